/*
 * Bukkit plugin entry point: on enable it stores itself in a static field, builds the shared
 * Utils, registers the vanish command and join listener, starts the action bar broadcast, then
 * saves the config. Other classes reach the plugin and its Utils through getInstance, which stays
 * null until onEnable has run.
 */
package de.zalmemex.vanish;

import de.zalmemex.vanish.commands.VanishCommand;
import de.zalmemex.vanish.listeners.PlayerJoinListener;
import de.zalmemex.vanish.utils.Utils;

import org.bukkit.plugin.java.JavaPlugin;

public class Vanish extends JavaPlugin {

    private static Vanish instance;

    private Utils utils;

    @Override
    public void onEnable() {
        init();
        loadConfig();
        getLogger().info("Das System konnte geladen werden.");
    }

    @Override
    public void onDisable() {

    }

    private void init() {
        instance = this;

        // Must come before the listener is built below, since PlayerJoinListener reads getUtils in
        // its field initializer.
        utils = new Utils(this);

        getCommand("vanish").setExecutor(new VanishCommand());

        getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);

        getUtils().startSendingActionbarBroadcast();
    }

    private void loadConfig() {
        if(!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }
        // Copies defaults from the bundled config into the loaded one; saveConfig then writes it
        // to the data folder.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    public static Vanish getInstance() {
        return instance;
    }

    public Utils getUtils() {
        return utils;
    }
}
