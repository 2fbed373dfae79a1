// Part of the stand-in server (stubs/): loads the plug-in as a Spigot server does and takes typed lines; no registry serves a server.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Console implements Server, PluginManager, BukkitScheduler {

    static final String USAGE = "Type: join <name> [permission...] [gamemode] | <name> /<command> [args...] | console <command> [args...] | tick <n> | who | quit";

    public final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    public final Sender console = new Sender("console");
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private final JavaPlugin plugin;
    private long currentTick;

    @SuppressWarnings("unchecked")
    public Console(File folder) throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> description;
        try(InputStream in = Console.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> commands = new HashMap<>();
        for(Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
            Object usage = entry.getValue().get("usage");
            commands.put(entry.getKey(), new PluginCommand(entry.getKey(), usage == null ? "" : usage.toString()));
        }
        plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getConstructor().newInstance();
        Method init = JavaPlugin.class.getDeclaredMethod("init", Server.class, File.class, Map.class);
        init.setAccessible(true);
        init.invoke(plugin, this, new File(folder, "plugins/" + description.get("name")), commands);
        System.out.println("Enabling " + description.get("name") + " v" + description.get("version"));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Console server = new Console(new File("."));
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for(String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            server.run(line);
        }
    }

    public void run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
        ConsolePlayer player = players.get(words[0].toLowerCase());
        if(words[0].equals("join") && words.length > 1) {
            join(words[1], Arrays.copyOfRange(words, 2, words.length));
        } else if(words[0].equals("tick") && words.length == 2 && words[1].matches("\\d+")) {
            for(long i = Long.parseLong(words[1]); i > 0; i--) {
                currentTick++;
                for(Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
                    if(currentTick >= task.getValue()[0]) {
                        task.getValue()[0] += task.getValue()[1];
                        task.getKey().run();
                    }
                }
            }
        } else if(words[0].equals("who")) {
            for(ConsolePlayer p : players.values()) {
                System.out.println(p.name + ": " + p.gameMode + ", flight " + (p.allowFlight ? "allowed" : "not allowed") + ", cannot see " + p.hidden.stream().map(Player::getName).collect(Collectors.toList()));
            }
        } else if(words[0].equals("console") && words.length > 1) {
            dispatch(console, words[1], rest);
        } else if(player != null && words.length > 1 && words[1].startsWith("/")) {
            dispatch(player, words[1].substring(1), rest);
        } else {
            System.out.println(USAGE);
        }
    }

    private void join(String name, String[] options) throws Exception {
        ConsolePlayer player = new ConsolePlayer(name);
        for(String option : options) {
            try {
                player.gameMode = GameMode.valueOf(option.toUpperCase());
            } catch(IllegalArgumentException e) {
                player.permissions.add(option);
            }
        }
        players.put(name.toLowerCase(), player);
        System.out.println(name + " joined the game");
        PlayerJoinEvent event = new PlayerJoinEvent(player);
        for(Listener listener : listeners) {
            for(Method method : listener.getClass().getMethods()) {
                if(method.isAnnotationPresent(EventHandler.class) && Arrays.equals(method.getParameterTypes(), new Class<?>[] {PlayerJoinEvent.class})) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        PluginCommand command = plugin.getCommand(label);
        if(command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, label, args);
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + Math.max(1, delay), period});
        return tasks.size();
    }

    // The console, and the base of each player: prints and keeps what it is sent.
    public static class Sender implements CommandSender {

        public final String name;
        public final Set<String> permissions = new HashSet<>();
        public final List<String> received = new ArrayList<>();

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            received.add(message);
            System.out.println("[" + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String name) {
            return permissions.contains(name);
        }
    }

    public static class ConsolePlayer extends Sender implements Player {

        public GameMode gameMode = GameMode.SURVIVAL;
        public boolean allowFlight;
        public final Set<Player> hidden = new LinkedHashSet<>();

        ConsolePlayer(String name) {
            super(name);
        }

        @Override
        public void hidePlayer(Player player) {
            hidden.add(player);
        }

        @Override
        public void showPlayer(Player player) {
            hidden.remove(player);
        }

        @Override
        public void setAllowFlight(boolean flight) {
            allowFlight = flight;
        }

        @Override
        public GameMode getGameMode() {
            return gameMode;
        }

        @Override
        public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
            sendMessage("title: " + title + " / " + subtitle);
        }

        @Override
        public Player.Spigot spigot() {
            return new Player.Spigot() {
                @Override
                public void sendMessage(ChatMessageType position, BaseComponent... components) {
                    ConsolePlayer.this.sendMessage("action bar: " + BaseComponent.toLegacyText(components));
                }
            };
        }
    }
}
