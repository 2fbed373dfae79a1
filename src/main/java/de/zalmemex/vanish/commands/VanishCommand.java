/*
 * Handles /vanish for players. With no arguments it toggles the sender's own vanish state, "help"
 * and "reload" print usage or reload the config, and "change <player>" toggles a named online
 * player. Vanish state is membership in the shared Utils.VANISH collection, which
 * PlayerJoinListener also reads; each toggle updates that collection and then calls hidePlayer and
 * showPlayer across all online players to set who sees whom. Texts come from config keys, with
 * %player% replaced and colour codes translated.
 */
package de.zalmemex.vanish.commands;

import de.zalmemex.vanish.Vanish;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VanishCommand implements CommandExecutor {

    /**
     * Reassigned at the start of every call, so it reflects the current static instance rather
     * than one captured at construction.
     */
    private Vanish plugin;

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        plugin = Vanish.getInstance();

        // Read from the config on every call, so a reload takes effect on the next command.
        String prefix =  plugin.getUtils().translateColorCode(plugin.getConfig().getString("Messages.Prefix"));
        // The console and other non-player senders get only a fixed line; returning true keeps
        // Bukkit from also sending the usage text.
        if(!(sender instanceof Player)) {
            sender.sendMessage("§7Plugin by ExampleDev - v0.2");
            return true;
        }
        Player p = (Player)sender;
        // Without vanish.use nothing is changed; prefix and message are joined before translation,
        // then %player% is replaced.
        if(!p.hasPermission("vanish.use")) {
            p.sendMessage(plugin.getUtils().translateColorCode(prefix + Vanish.getInstance().getConfig().getString("Messages.NoPermission")).replace("%player%" , p.getName()));
            return true;
        }

        if(args.length == 0) {
            // Absence from VANISH means the player is visible, so this branch turns vanish on.
            if(!(plugin.getUtils().VANISH.contains(p))) {
                p.sendMessage(prefix + plugin.getUtils().translateColorCode(Vanish.getInstance().getConfig().getString("Messages.VanishEnabled").replace("%player%", p.getName())));
                plugin.getUtils().VANISH.add(p);
                // Flight is enabled while vanished, whatever the game mode.
                p.setAllowFlight(true);
                if(plugin.getConfig().getBoolean("Features.Title.TitleNotification")) {
                    plugin.getUtils().sendTitle(p, 10, 30, 10, plugin.getUtils().translateColorCode(plugin.getConfig().getString("Features.Title.VanishEnabledTitle").replace("%player%", p.getName())), plugin.getUtils().translateColorCode(plugin.getConfig().getString("Features.Title.VanishEnabledSubTitle").replace("%player%", p.getName())));
                }
                // Every online player, including p and other vanished players, gets the fake quit
                // message.
                for(Player all : Bukkit.getOnlinePlayers()) {
                    all.sendMessage(plugin.getUtils().translateColorCode(plugin.getConfig().getString("Messages.AllegedlyQuitMessage")).replace("%player%", p.getName()));
                    // The toggled player is hidden from everyone, then shown again to every
                    // vanished player, so vanished players keep seeing each other.
                    all.hidePlayer(p);
                    // Holders of vanish.see, other than the toggled player, get the notice once and
                    // also see every vanished player.
                    if(all.hasPermission("vanish.see") && all != p) {
                        all.sendMessage(prefix + plugin.getUtils().translateColorCode(plugin.getConfig().getString("Messages.PlayerIsNowInVanish").replace("%player%", p.getName())));
                    }
                    // This loop runs once per online player, so with 3 online and 2 vanished
                    // players its body runs 6 times.
                    for(Player players : plugin.getUtils().VANISH) {
                        players.showPlayer(p);
                        if(all.hasPermission("vanish.see") && all != p) {
                            all.showPlayer(players);
                        }
                        // When this option is false, p's current view of other vanished players is
                        // left as it is rather than hidden.
                        if(plugin.getConfig().getBoolean("CanSeeOtherPlayersInVanish")) {
                            p.showPlayer(players);
                        }
                    }
                }

            }
            else {

                p.sendMessage(prefix +plugin.getUtils().translateColorCode(Vanish.getInstance().getConfig().getString("Messages.VanishDisabled").replace("%player%" , p.getName())));

                // Removing p here means the loops below treat p as visible and no longer iterate
                // over p.
                plugin.getUtils().VANISH.remove(p);
                // Creative and spectator modes keep flight; in the other modes it is turned off
                // again.
                if(p.getGameMode() != GameMode.CREATIVE && p.getGameMode() != GameMode.SPECTATOR) {
                    p.setAllowFlight(false);
                }
                for(Player all : Bukkit.getOnlinePlayers()) {
                    // Every online player gets the fake join message, then sees p again.
                    all.sendMessage(plugin.getUtils().translateColorCode(plugin.getConfig().getString("Messages.AllegedlyJoinMessage")).replace("%player%", p.getName()));
                    all.showPlayer(p);
                    // The check depends only on p, so a p without vanish.see ends up unable to see
                    // any still-vanished player.
                    for(Player players : plugin.getUtils().VANISH) {
                        if(!p.hasPermission("vanish.see")) {
                            p.hidePlayer(players);
                        }
                    }
                    if(all.hasPermission("vanish.see") && all != p) {
                        all.sendMessage(prefix + plugin.getUtils().translateColorCode(plugin.getConfig().getString("Messages.PlayerIsNotLongerInVanish").replace("%player%", p.getName())));
                    }
                }
                // Unlike enabling, the title is sent after the broadcast loop here.
                if(plugin.getConfig().getBoolean("Features.Title.TitleNotification")) {
                    plugin.getUtils().sendTitle(p, 10, 30, 10, plugin.getUtils().translateColorCode(plugin.getConfig().getString("Features.Title.VanishDisabledTitle").replace("%player%" , p.getName())), plugin.getUtils().translateColorCode(plugin.getConfig().getString("Features.Title.VanishDisabledSubTitle").replace("%player%" , p.getName())));
                }

            }
            return true;
        }
        // args.length decides which block applies, so the blocks never overlap.
        if(args.length == 1) {
            // equalsIgnoreCase makes "HELP" or "Help" match too; any other single argument falls
            // through to return false.
            if(args[0].equalsIgnoreCase("help")) {
                p.sendMessage(prefix +"Commands");
                p.sendMessage("§8➟ §e/vanish change <player>");
                p.sendMessage("§8➟ §e/vanish reload");
                p.sendMessage("§7§ov0.2 by ExampleDev");
                return true;
            }
            if(args[0].equalsIgnoreCase("reload")) {
                // The message is sent before the reload, so it still uses the prefix from the old
                // config.
                p.sendMessage(prefix + "§ahas reloaded.");
                plugin.reloadConfig();
                return true;
            }
        }
        else if(args.length == 2) {
            // Repeats the self-toggle logic for target t.
            if(args[0].equalsIgnoreCase("change")) {
                // Null when no online player matches the name.
                Player t = Bukkit.getPlayer(args[1]);
                if(t != null) {
                    // All messages and the title go to t; p receives nothing back unless the
                    // player is not found.
                    if (!(plugin.getUtils().VANISH.contains(t))) {
                        // Here t is added before the enable message is sent, while the self toggle
                        // sends first; the result is the same.
                        plugin.getUtils().VANISH.add(t);
                        t.sendMessage(prefix + plugin.getUtils().translateColorCode(Vanish.getInstance().getConfig().getString("Messages.VanishEnabled").replace("%player%", t.getName())));
                        t.setAllowFlight(true);
                        if(plugin.getConfig().getBoolean("Features.Title.TitleNotification")) {
                            plugin.getUtils().sendTitle(t, 10, 30, 10, plugin.getUtils().translateColorCode(plugin.getConfig().getString("Features.Title.VanishEnabledTitle").replace("%player%", t.getName())), plugin.getUtils().translateColorCode(plugin.getConfig().getString("Features.Title.VanishEnabledSubTitle").replace("%player%", t.getName())));
                        }
                        for(Player all : Bukkit.getOnlinePlayers()) {
                            all.sendMessage(plugin.getUtils().translateColorCode(plugin.getConfig().getString("Messages.AllegedlyQuitMessage")).replace("%player%", t.getName()));
                            all.hidePlayer(t);
                            if(all.hasPermission("vanish.see") && all != t) {
                                all.sendMessage(prefix + plugin.getUtils().translateColorCode(plugin.getConfig().getString("Messages.PlayerIsNowInVanish").replace("%player%", t.getName())));
                            }
                            for(Player players : plugin.getUtils().VANISH) {
                                players.showPlayer(t);
                                if(all.hasPermission("vanish.see") && all != t) {
                                    all.showPlayer(players);
                                }
                                if(plugin.getConfig().getBoolean("CanSeeOtherPlayersInVanish")) {
                                    t.showPlayer(players);
                                }
                            }
                        }
                    } else {
                        t.sendMessage(prefix+plugin.getUtils().translateColorCode(Vanish.getInstance().getConfig().getString("Messages.VanishDisabled").replace("%player%", t.getName())));
                        plugin.getUtils().VANISH.remove(t);
                        // Same game mode rule as the self toggle: only survival and adventure lose
                        // flight.
                        if(t.getGameMode() != GameMode.CREATIVE && t.getGameMode() != GameMode.SPECTATOR) {
                            t.setAllowFlight(false);
                        }
                        for(Player all : Bukkit.getOnlinePlayers()) {
                            all.sendMessage(plugin.getUtils().translateColorCode(plugin.getConfig().getString("Messages.AllegedlyJoinMessage")).replace("%player%", t.getName()));
                            all.showPlayer(t);
                            for(Player players : plugin.getUtils().VANISH) {
                                if(!t.hasPermission("vanish.see")) {
                                    t.hidePlayer(players);
                                }
                            }
                            if(all.hasPermission("vanish.see") && all != t) {
                                all.sendMessage(prefix + plugin.getUtils().translateColorCode(plugin.getConfig().getString("Messages.PlayerIsNotLongerInVanish").replace("%player%", t.getName())));
                            }
                        }
                        if(plugin.getConfig().getBoolean("Features.Title.TitleNotification")) {
                            plugin.getUtils().sendTitle(t, 10, 30, 10, plugin.getUtils().translateColorCode(plugin.getConfig().getString("Features.Title.VanishDisabledTitle").replace("%player%", t.getName())), plugin.getUtils().translateColorCode(plugin.getConfig().getString("Features.Title.VanishDisabledSubTitle").replace("%player%", t.getName())));
                        }

                    }
                }
                else {
                    // No %player% replacement is applied to this message.
                    p.sendMessage(prefix + plugin.getUtils().translateColorCode(plugin.getConfig().getString("Messages.PlayerNotFound")));
                }
                // Every "change" call ends here with true, whether or not a player was found.
                return true;
            }
        }
        // An unknown subcommand or argument count: returning false makes Bukkit send the usage.
        return false;
    }
}
