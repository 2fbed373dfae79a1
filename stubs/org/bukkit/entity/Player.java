// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    void hidePlayer(Player player);
    void showPlayer(Player player);
    void setAllowFlight(boolean flight);
    GameMode getGameMode();
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    Player.Spigot spigot();

    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException();
        }
    }
}
