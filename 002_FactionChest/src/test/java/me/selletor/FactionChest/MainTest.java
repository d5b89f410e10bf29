/*
 * Runs the plugin under each supported faction plugin and checks the config defaults it chooses,
 * /fac access by role, grants made with permadd and permremove, and chest removal on disband.
 * Loops repeat a test for Massive and FactionsUUID and tell them apart by the number of installed
 * plugins.
 */
package me.selletor.FactionChest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainTest extends ServerTest {
    private static final String NO_RANK = "§7You have no rank being enough for opening the chest of your faction\n";

    private String startIn(String... installed) throws Exception {
        // A fresh folder for each start keeps one run's config.yml from feeding the next. The
        // method returns empty text when no config was written.
        root = folder.newFolder();
        start(installed);
        return file("config.yml").exists() ? read("config.yml") : "";
    }

    @Test
    public void compactChoosesTheFactionPluginAndItsRoleDefaults() throws Exception {
        assertTrue(startIn("Factions", "MassiveCore").contains("Chest_Command_Access_Role:\n- LEADER\n- OFFICER\n- -MEMBER\n- -RECRUIT\n"));
        assertTrue(startIn("Factions").contains("Chest_Command_Access_Role:\n- admin\n- moderator\n- -normal member\n"));
        String simpleClans = startIn("SimpleClans");
        // SimpleClans gets no role list defaults, so no key containing Role appears.
        assertTrue(simpleClans, simpleClans.contains("No_Rank_msg") && !simpleClans.contains("Role"));
        // With no faction plugin, no config is written.
        assertEquals("", startIn());
        assertTrue(type("join a factionchest.use", "a /fac").contains("FactionChest is disabled"));
    }

    @Test
    public void facUnderFactionsUUIDKeysTheChestByTag() throws Exception {
        start("Factions");
        type("join a factionchest.use", "join n factionchest.use", "faction Red a ADMIN", "faction Red n NORMAL");
        assertEquals("", type("a /fac", "put a 2 STONE 7"));
        // A NORMAL member is refused under the FactionsUUID defaults.
        assertEquals("[n] " + NO_RANK, type("n /fac"));
        type("stop");
        // The file is named by the faction tag, and stop writes it.
        assertTrue(read("chests/Red.yml").contains("STONE"));
    }

    @Test
    public void facUnderSimpleClansTakesTheRanksOfConfig() throws Exception {
        // This list, written before start, is kept. NoAlerte_Role_Receive gets no default and
        // stays empty, so b is alerted when a opens the chest.
        write("config.yml", "Chest_Command_Access_Role: [leader]\n");
        start("SimpleClans");
        type("join a factionchest.use", "join b factionchest.use", "faction Blu a leader", "faction Blu b member");
        assertTrue(type("a /fac", "put a 0 DIAMOND 1").contains("[b] §6a §7open the chest of the faction\n"));
        assertEquals("[b] " + NO_RANK, type("b /fac"));
        // An admin opens a clan's chest by its tag.
        assertEquals("0: DIAMOND x1\n", type("join s factionchest.admin", "s /fac Blu", "show s"));
        write("config.yml", read("config.yml").replace("- leader\n", "- leader\n- member\n"));
        // After reload, member is in the list and b reaches the same diamond.
        assertTrue(type("s /fac reload", "b /fac", "show b").contains("0: DIAMOND x1\n"));
    }

    @Test
    public void permaddAndPermremoveGrantTheFactionChestAcrossARestart() throws Exception {
        for (String[] installed : new String[][] {{"Factions", "MassiveCore"}, {"Factions"}}) {
            // Two installed plugins means MassiveCore, whose top role is LEADER; under
            // FactionsUUID it is ADMIN.
            String leader = "faction Red a " + (installed.length == 2 ? "LEADER" : "ADMIN");
            startIn(installed);
            type("join a factionchest.use factionchest.perm", "join b factionchest.use", leader, "a /fac", "put a 0 DIAMOND 2");
            assertEquals("[b] " + NO_RANK, type("b /fac Red"));
            // permadd prints the players now granted Red's chest.
            assertEquals("[a] permadd [b]\n", type("a /fac permadd b"));
            type("stop");
            start(installed);
            type("join a factionchest.use factionchest.perm", "join b factionchest.use", leader);
            // After a restart b still opens Red's chest, so the grant was stored.
            assertEquals("0: DIAMOND x2\n", type("b /fac Red", "show b"));
            assertEquals("[a] permremove []\n", type("a /fac permremove b"));
            assertEquals("[b] " + NO_RANK, type("join b factionchest.use", "b /fac Red"));
            assertTrue(type("a /fac Red clear").contains("<factionchest.perm>"));
            type("stop");
            // Red's grant list ends empty in factions.yml.
            assertEquals("Red: []\n", read("factions.yml"));
        }
    }

    @Test
    public void bothDisbandEventsEraseTheChest() throws Exception {
        for (String[] installed : new String[][] {{"Factions", "MassiveCore"}, {"Factions"}}) {
            startIn(installed);
            type("join a factionchest.use factionchest.admin", "faction Red a " + (installed.length == 2 ? "LEADER" : "ADMIN"),
                    "a /fac", "put a 0 STONE 1", "a /fac Red save");
            assertTrue(file("chests/Red.yml").exists());
            // A disband under either plugin deletes the saved file and the chest.
            type("disband Red", "join a factionchest.admin", "a /fac Red");
            assertFalse(file("chests/Red.yml").exists());
            assertTrue(type("show a").contains("no inventory open"));
        }
    }
}
