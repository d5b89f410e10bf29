/*
 * Drives the plugin on a ServerTest server, mostly with Factions and MassiveCore installed. Each
 * test types player commands and checks the printed output and the files under the plugin folder.
 * Players are set up with join, which gives permissions, and with faction, which gives a faction
 * and role. As the assertions show, output for a player starts with that name in brackets. The
 * tests cover config defaults, disabling without Factions, help by permission, role checks on
 * /fac, admin subcommands, reload, disband and saving.
 */
package me.selletor.FactionChest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.event.EventFactionsDisband;

import org.junit.Test;

public class MainTest extends ServerTest {
    /**
     * The default No_Rank_msg with & turned into §, plus a trailing newline.
     */
    private static final String NO_RANK = "§7You have no rank being enough for opening the chest of your faction\n";

    /** Red: OFFICER o, MEMBER m, RECRUIT r, and n without permission; admin a. */
    private void startRed() throws Exception {
        start("Factions", "MassiveCore");
        // n is a faction MEMBER without factionchest.use, so its refusal in the /fac test comes
        // from the permission, not from the role.
        type("join o factionchest.use", "join m factionchest.use", "join r factionchest.use", "join n",
                "join a factionchest.admin", "faction Red o OFFICER", "faction Red m MEMBER",
                "faction Red r RECRUIT", "faction Red n MEMBER");
    }

    @Test
    public void startWritesMissingDefaultsAndKeepsSetValues() throws Exception {
        // Only No_Rank_msg is set beforehand, so start must add the other six keys and keep Mine.
        write("config.yml", "No_Rank_msg: Mine\n");
        start("Factions", "MassiveCore");
        String config = read("config.yml");
        // Added keys follow the existing one in updateConfig's order, which puts version right
        // before Chest_Faction_slots. The version is quoted because it is stored as a string.
        assertTrue(config, config.contains("version: '1.0'\nChest_Faction_slots: 6\n"));
        assertTrue(config, config.contains("No_Rank_msg: Mine\n"));
        assertTrue(config, config.contains("Chest_Command_Access_Role:\n- LEADER\n- OFFICER\n- MEMBER\n- -RECRUIT\n"));
        // Seven keys give seven lines, and list items start with - so they are left out. This also
        // shows No_Rank_msg was not written twice.
        assertEquals(7, config.lines().filter(line -> !line.startsWith("-")).count());
    }

    @Test
    public void withoutFactionsDisablesItself() throws Exception {
        // Without Factions the plugin is disabled: /fac reports it, stopping prints nothing and
        // config.yml is never written.
        start("MassiveCore");
        assertTrue(type("join o factionchest.use", "o /fac").contains("FactionChest is disabled"));
        assertEquals("", type("stop"));
        assertFalse(file("config.yml").exists());
    }

    @Test
    public void helpByPermission() throws Exception {
        start("Factions", "MassiveCore");
        type("join u factionchest.use", "join p factionchest.use factionchest.perm", "join n",
                "join a factionchest.use factionchest.perm factionchest.admin");
        // factionchest.use alone gives a two-line help.
        assertEquals(2, type("u /FactionChest").split("\n").length);
        String perm = type("p /FactionChest");
        assertTrue(perm, perm.contains("/fchest permadd") && !perm.contains("reload"));
        assertTrue(type("a /FactionChest").contains("[a] §3/fchest reload"));
        // Without factionchest.use the help prints nothing at all.
        assertEquals("", type("n /FactionChest"));
    }

    @Test
    public void facOpensTheFactionChestByRole() throws Exception {
        startRed();
        // OFFICER may open the chest and is in NoAlerte_Role_Receive, so no alert is printed.
        assertEquals("", type("o /fac", "put o 0 DIAMOND 5"));
        String opened = type("m /fac", "show m");
        // MEMBER is listed as -MEMBER, which matches no role, so the faction gets the alert with
        // <p> replaced. o sees §6m §7open the chest of the faction.
        assertTrue(opened, opened.contains("[o] §6m §7open the chest of the faction\n"));
        // m sees the diamonds o put in, so both open the same faction chest.
        assertTrue(opened, opened.endsWith("0: DIAMOND x5\n"));
        // The access list holds -RECRUIT, not RECRUIT, so a RECRUIT is refused.
        assertEquals("[r] " + NO_RANK, type("r /fac"));
        assertTrue(type("n /fac").contains("<factionchest.use>"));
        // A permitted player with no faction gets nothing printed.
        assertEquals("", type("join x factionchest.use", "x /fac"));
    }

    @Test
    public void adminCommands() throws Exception {
        startRed();
        type("o /fac", "put o 4 STONE 2");
        // With factionchest.admin, /fac Red opens Red's chest from outside the faction.
        assertEquals("4: STONE x2\n", type("a /fac Red", "show a"));
        assertTrue(type("a /fac Red save").contains("Red§8§l chests save!"));
        assertTrue(read("chests/Red.yml").contains("STONE"));
        // Blue has no chest in memory, so saving it gives this message.
        assertTrue(type("a /fac Blue save").contains("Unknown or already save faction!"));
        assertTrue(type("a /fac Red clear", "show a").contains("chest clear!\n"));
        // clear empties the chest in place, so the open view shows no items.
        assertEquals("", type("show a"));
        type("a /fac Red debug", "join a factionchest.admin", "a /fac Red");
        // debug deletes chests/Red.yml and drops the chest, so reopening Red opens nothing.
        assertFalse(file("chests/Red.yml").exists());
        assertTrue(type("show a").contains("a has no inventory open"));
    }

    @Test
    public void reloadTakesAnEditedValue() throws Exception {
        startRed();
        write("config.yml", read("config.yml").replace("&7You have no rank", "&7Edited"));
        type("a /fac reload");
        assertEquals("[r] §7Edited being enough for opening the chest of your faction\n", type("r /fac"));
    }

    @Test
    public void disbandErasesTheChestUnlessCancelled() throws Exception {
        startRed();
        // Saved first, so the file exists and its removal can be checked.
        type("o /fac", "put o 0 DIAMOND 1", "a /fac Red save");
        EventFactionsDisband cancelled = new EventFactionsDisband(new Faction("Red"));
        cancelled.setCancelled(true);
        // The cancelled event reaches the plugin, yet Red's items remain.
        server.getPluginManager().callEvent(cancelled);
        assertEquals("0: DIAMOND x1\n", type("a /fac Red", "show a"));
        // An uncancelled disband deletes the saved file and the chest.
        type("disband Red", "join a factionchest.admin", "a /fac Red");
        assertFalse(file("chests/Red.yml").exists());
        assertTrue(type("show a").contains("no inventory open"));
    }

    @Test
    public void itemsSurviveTheAutoSaveAndStop() throws Exception {
        startRed();
        // After 11999 ticks nothing is saved yet, and the next tick, number 12000, writes the
        // file.
        type("o /fac", "put o 0 DIAMOND 3", "tick 11999");
        assertFalse(file("chests/Red.yml").exists());
        type("tick 1");
        // A new server starts on the same folder without stop, so the three diamonds come back
        // from the autosaved file.
        start("Factions", "MassiveCore");
        type("join a factionchest.admin", "a /fac Red", "put a 1 GOLD_INGOT 1", "stop");
        // stop saves the gold added after the autosave, so both items load on the next start.
        start("Factions", "MassiveCore");
        assertEquals("0: DIAMOND x3\n1: GOLD_INGOT x1\n", type("join a factionchest.admin", "a /fac Red", "show a"));
    }
}
