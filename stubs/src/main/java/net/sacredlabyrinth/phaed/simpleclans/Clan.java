package net.sacredlabyrinth.phaed.simpleclans;

import standin.StandInServer;

/** Stand-in for SimpleClans' Clan: a clan of the stand-in server, by its tag. */
public class Clan {
    private final String tag;

    public Clan(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /** Sends the announcement to the clan's online members. */
    public void clanAnnounce(String playerName, String message) {
        StandInServer.get().tell(tag, message);
    }
}
