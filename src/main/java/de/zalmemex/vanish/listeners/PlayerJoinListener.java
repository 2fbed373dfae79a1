/*
 * On each join, a player without vanish.see has every currently vanished player hidden from view,
 * so vanish set by VanishCommand also applies to players joining later.
 */
package de.zalmemex.vanish.listeners;

import de.zalmemex.vanish.Vanish;
import de.zalmemex.vanish.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    /**
     * Read when the listener is constructed, so Utils must already exist then.
     */
    Utils utils = Vanish.getInstance().getUtils();

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {

        Player p = e.getPlayer();

        if(!p.hasPermission("vanish.see")) {
            for(Player all : utils.VANISH) {
                p.hidePlayer(all);
            }
        }
    }


}
