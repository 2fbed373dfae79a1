// Stand-in server (stubs/): loads the plug-in as a Spigot server does and runs the lines typed to it.
package server;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Console implements Server, PluginManager, BukkitScheduler {

    static final String USAGE = "Type: join <name> [permission...] [gamemode] | <name> /<command> [args] | console <command> [args] | tick <n> | who | quit";

    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private final JavaPlugin plugin;
    private long currentTick;

    public Console(File folder) throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
        Map<String, PluginCommand> commands = new HashMap<>();
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) -> commands.put(name, new PluginCommand(name, String.valueOf(command.getOrDefault("usage", "")))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        Method init = JavaPlugin.class.getDeclaredMethod("init", Server.class, File.class, Map.class);
        init.setAccessible(true);
        init.invoke(plugin, this, new File(folder, "plugins/" + description.get("name")), commands);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Console server = new Console(new File("."));
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for(String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            server.run(line);
        }
    }

    public void run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
        String label = words[words.length > 1 ? 1 : 0].replaceFirst("^/", "");
        CommandSender sender = words[0].equals("console") ? new Sender("console") : players.get(words[0].toLowerCase());
        if(words[0].equals("join") && words.length > 1) {
            ConsolePlayer player = new ConsolePlayer(words[1]);
            for(String option : rest) {
                try {
                    player.gameMode = GameMode.valueOf(option.toUpperCase());
                } catch(IllegalArgumentException e) {
                    player.permissions.add(option);
                }
            }
            players.put(player.name.toLowerCase(), player);
            System.out.println(player + " joined the game");
            for(Listener listener : listeners) {
                // Finds only public handler methods; Bukkit also registers non-public ones
                // declared in the listener class.
                for(Method method : listener.getClass().getMethods()) {
                    if(method.isAnnotationPresent(EventHandler.class) && Arrays.equals(method.getParameterTypes(), new Class<?>[] {PlayerJoinEvent.class})) {
                        method.invoke(listener, new PlayerJoinEvent(player));
                    }
                }
            }
        } else if(words[0].equals("tick") && words.length == 2 && words[1].matches("\\d+")) {
            for(long i = Long.parseLong(words[1]); i > 0; i--) {
                currentTick++;
                tasks.forEach((task, time) -> {
                    if(currentTick >= time[0]) {
                        time[0] += time[1];
                        task.run();
                    }
                });
            }
        } else if(words[0].equals("who")) {
            for(ConsolePlayer p : players.values()) {
                System.out.println(p + ": " + p.gameMode + ", flight " + p.allowFlight + ", cannot see " + p.hidden);
            }
        } else if(sender != null && words.length > 1 && plugin.getCommand(label) != null) {
            plugin.getCommand(label).execute(sender, label, rest);
        } else {
            System.out.println(USAGE);
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(String name) {
        // Exact name match ignoring case; Spigot's getPlayer also accepts a name prefix.
        return players.get(name.toLowerCase());
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Stored listeners only ever receive join events, unlike Bukkit, which dispatches every
        // event type a handler takes.
        listeners.add(listener);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + Math.max(1, delay), period});
        return tasks.size();
    }

    // The console, and each player: prints what it is sent, with its name.
    static class Sender implements CommandSender {

        final String name;
        final Set<String> permissions = new HashSet<>();

        Sender(String name) {
            this.name = name;
        }

        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + message);
        }

        public String getName() {
            return name;
        }

        public boolean hasPermission(String name) {
            return permissions.contains(name);
        }

        public String toString() {
            return name;
        }
    }

    static class ConsolePlayer extends Sender implements Player {

        GameMode gameMode = GameMode.SURVIVAL;
        boolean allowFlight;
        final Set<Player> hidden = new LinkedHashSet<>();

        ConsolePlayer(String name) {
            super(name);
        }

        public void hidePlayer(Player player) {
            hidden.add(player);
        }

        public void showPlayer(Player player) {
            hidden.remove(player);
        }

        public void setAllowFlight(boolean flight) {
            allowFlight = flight;
        }

        public GameMode getGameMode() {
            return gameMode;
        }

        /**
         * Fade-in, stay and fade-out times are dropped; only the two texts are printed.
         */
        public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
            sendMessage("title: " + title + " / " + subtitle);
        }

        public Player.Spigot spigot() {
            return new Player.Spigot() {
                public void sendMessage(ChatMessageType position, BaseComponent... components) {
                    ConsolePlayer.this.sendMessage("action bar: " + BaseComponent.toLegacyText(components));
                }
            };
        }
    }
}
