/*
 * Keeps the shared list of vanished players and small chat helpers; the repeating broadcast reads
 * that list every 20 ticks.
 */
package de.zalmemex.vanish.utils;

import de.zalmemex.vanish.Vanish;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import java.util.ArrayList;

public class Utils {

    private Vanish plugin;

    /**
     * Read afresh on every broadcast run, so adding or removing a player here starts or stops
     * their action bar.
     */
    public ArrayList<Player> VANISH = new ArrayList<>();

    public Utils(Vanish plugin) {
        this.plugin = plugin;
    }

    public String translateColorCode(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public void sendTitle(Player p, int fadeIn, int stay, int fadeOut, String title, String subTitle) {
        p.sendTitle(title, subTitle, fadeIn, stay, fadeOut);
    }

    public void startSendingActionbarBroadcast() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            for(Player p : VANISH) {
                // The config is fetched on each run, so a reload changes the text without
                // restarting the task.
                p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(translateColorCode(plugin.getConfig().getString("Messages.Actionbar").replace("%player%", p.getName()))));
            }
        }, 0, 20);
    }
}
