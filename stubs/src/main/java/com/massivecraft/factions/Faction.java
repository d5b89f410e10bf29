package com.massivecraft.factions;

import standin.StandInServer;

/** Stand-in for FactionsUUID's Faction: a faction of the stand-in server, by its tag. */
public class Faction {
    private final String tag;

    public Faction(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /** Sends the message to the faction's online members. */
    public void sendMessage(String message) {
        StandInServer.get().tell(tag, message);
    }
}
