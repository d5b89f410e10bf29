/*
 * Detects which supported faction plugin is installed and records one tag, "Massive", "FUUID" or
 * "SimpleClans", in the shared FactionHook.implemented collection. Config.updateConfig later reads
 * that tag to choose default role lists, and Main reads it to register the matching disband
 * listener. When none of these plugins is present, it logs a warning banner and disables this
 * plugin.
 */
package me.selletor.FactionChest;

import org.bukkit.Bukkit;

/**
 * Picks which faction plugin to work with and records it in FactionHook.implemented. Main.onEnable
 * does its setup only when this returns true.
 */
public class Compatibility {
	
	public static boolean findPlugin() {
		// Removes any tag left from an earlier call, so after a successful call the collection
		// holds exactly the one tag added below.
		if (!FactionHook.implemented.isEmpty()) {
	           FactionHook.implemented.clear();
	        }
	        // The order of checks decides the variant. Factions together with MassiveCore means
	        // Massive, and Factions without MassiveCore is treated as FactionsUUID. SimpleClans is
	        // checked only when Factions is absent, so a server with both Factions and SimpleClans
	        // gets a Factions tag.
	        if (Bukkit.getServer().getPluginManager().getPlugin("Factions") != null
	                && Bukkit.getServer().getPluginManager().getPlugin("MassiveCore") != null) {
	            FactionHook.implemented.add("Massive");
	            Main.logger.info("FactionsChests implented Factions-MassiveCore");
	            return true;
	        } else if (Bukkit.getServer().getPluginManager().getPlugin("Factions") != null
	                && Bukkit.getServer().getPluginManager().getPlugin("MassiveCore") == null) {
	            FactionHook.implemented.add("FUUID");
	            Main.logger.info("FactionsChests implented FactionsUUID");
	            return true;
	        } else if (Bukkit.getServer().getPluginManager().getPlugin("SimpleClans") != null) {
	            FactionHook.implemented.add("SimpleClans");
	            Main.logger.info("FactionsChests implented SimpleClans");
	            return true;
	        } else {
	            Main.logger.warning("---------------------------------------------------------------------------------------------");
	            Main.logger.warning("------------------------------------------------------------------------------------------");
	            Main.logger.warning("---------------------------------------------------------------------------------------");
	            Main.logger.warning("------------------------------------------------------------------------------------");
	            Main.logger.warning("---------------------------------------------------------------------------------");
	            Main.logger.warning("------------------------------------------------------------------------------");
	            Main.logger.warning(" FactionChest disable because FACTIONS or MCCORE or FactionsUUID not found");
	            Main.logger.warning("----------------------------------------------------------------------------- ");
	            Main.logger.warning("---------------------------------------------------------------------------------");
	            Main.logger.warning("------------------------------------------------------------------------------------");
	            Main.logger.warning("---------------------------------------------------------------------------------------");
	            Main.logger.warning("------------------------------------------------------------------------------------------");
	            Main.logger.warning("---------------------------------------------------------------------------------------------");
	            // After disabling, control falls through to return false, so onEnable skips all of
	            // its setup.
	            Main.plugins.getServer().getPluginManager().disablePlugin(Main.plugins);
	        }
		// Reached only from the else branch, because each successful branch returns true.
		return false;
	}

}
