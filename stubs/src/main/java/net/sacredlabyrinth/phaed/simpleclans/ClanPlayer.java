package net.sacredlabyrinth.phaed.simpleclans;

/** Stand-in for SimpleClans' ClanPlayer: a player's clan and rank. */
public class ClanPlayer {
    private final Clan clan;
    private final String rank;

    public ClanPlayer(String tag, String rank) {
        this.clan = new Clan(tag);
        this.rank = rank;
    }

    public Clan getClan() {
        return clan;
    }

    public String getRank() {
        return rank;
    }
}
