// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    // The server calls this by reflection before onEnable().
    final void init(Server server, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Logger getLogger() {
        // Named after the data folder; Bukkit gives a plug-in logger that prefixes records with
        // the plug-in's name.
        return Logger.getLogger(dataFolder.getName());
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public FileConfiguration getConfig() {
        if(config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch(IOException e) {
            // Throws on a failed write, where Bukkit only logs the error.
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        File file = new File(dataFolder, "config.yml");
        try(InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
            config = new FileConfiguration(file.exists() ? new Yaml().load(String.join("\n", Files.readAllLines(file.toPath()))) : new HashMap<>(), new Yaml().load(defaults));
        } catch(IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
