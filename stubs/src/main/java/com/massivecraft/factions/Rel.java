package com.massivecraft.factions;

/** Stand-in for Factions-on-MassiveCore's roles in a faction. */
public enum Rel {
    LEADER, OFFICER, MEMBER, RECRUIT
}
