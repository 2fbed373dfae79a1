// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.plugin;

public interface Plugin {
}
