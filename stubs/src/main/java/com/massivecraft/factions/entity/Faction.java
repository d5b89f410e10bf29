package com.massivecraft.factions.entity;

import standin.StandInServer;

/** Stand-in for Factions-on-MassiveCore's Faction: a faction of the stand-in server, by name. */
public class Faction {
    private final String name;

    public Faction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Sends the message to the faction's online members. */
    public void sendMessage(String message) {
        StandInServer.get().tell(name, message);
    }
}
