// Stand-in for the Bukkit/Spigot server API: no registry serves it; only the members this plug-in calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    boolean copyDefaults;

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
