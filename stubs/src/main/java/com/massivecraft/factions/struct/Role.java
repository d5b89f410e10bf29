package com.massivecraft.factions.struct;

/** Stand-in for FactionsUUID's roles, each with the name players read. */
public enum Role {
    ADMIN("admin"), MODERATOR("moderator"), NORMAL("normal member");

    public final String nicename;

    Role(String nicename) {
        this.nicename = nicename;
    }
}
