// Stand-in for the Bukkit/Spigot server API: no registry serves it; only the members this plug-in calls.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
