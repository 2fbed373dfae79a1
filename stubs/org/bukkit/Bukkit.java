// Stand-in for the Bukkit/Spigot server API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    public static void setServer(Server server) {
        // Overwrites any earlier server; Bukkit throws on a second call.
        Bukkit.server = server;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
