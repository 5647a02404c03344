// Stand-in for a Minecraft (Bukkit 1.12) server with PlaceholderAPI installed: it does the host's part for TaltaRex
// and no more. It loads the plug-in that plugin.yml names, with the data folder <plugins folder>/<name>, calls onLoad
// and onEnable, then takes one line at a time from standard input:
//   TaltaRex give Steve vip 30     a console command (any line that is none of those below)
//   join Steve [op]                a player joins
//   quit Steve                     a player leaves
//   player Steve TaltaRex open     a player's command
//   click Steve 4                  a click on a slot of the chest the player has open
//   tab Steve TaltaRex give        tab completion of a command line, by a player or by "console"
//   papi Steve %TaltaRex_group%    placeholders filled for a player who has joined, online or not
//   stop                           onDisable, then exit
// What the console and each player receive is printed, each line behind whom it went to.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {
    /** Permission nodes that plugin.yml gives to every player (default: true). */
    public static final Set<String> defaultPermissions = new HashSet<>();
    public static final Set<String> plugins = new HashSet<>();
    private static final ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor();
    private static final List<ScheduledFuture<?>> tasks = new ArrayList<>();
    private static JavaPlugin plugin;

    private StandInServer() {
    }

    /** Takes the plugins folder as its argument, ./plugins by default. */
    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && run(line)) {
            // each line runs on the server thread
        }
        System.exit(0);
    }

    @SuppressWarnings("unchecked")
    public static void start(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = (String) description.get("name");
        Bukkit.players.clear();
        Bukkit.known.clear();
        Bukkit.pluginManager = new PluginManager();
        plugins.clear();
        plugins.add("PlaceholderAPI");
        defaultPermissions.clear();
        ((Map<String, Map<String, Object>>) description.get("permissions")).forEach((node, permission) -> {
            if (Boolean.TRUE.equals(permission.get("default"))) {
                defaultPermissions.add(node);
            }
        });
        Map.Entry<String, Map<String, Object>> command = ((Map<String, Map<String, Object>>) description.get("commands")).entrySet().iterator().next();
        Bukkit.command = new PluginCommand(command.getKey(), (List<String>) command.getValue().getOrDefault("aliases", Collections.emptyList()));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        serverThread.submit(() -> {
            try {
                plugin.onLoad();
            } catch (Throwable e) {
                // as a server does: the error is printed and the plug-in is still enabled
                print("Error initializing " + name + ":");
                e.printStackTrace();
            }
            plugin.onEnable();
            plugins.add(name);
        }).get();
    }

    /** Handles one input line on the server thread; false after stop. */
    public static boolean run(String line) throws Exception {
        return serverThread.submit(() -> {
            try {
                return handle(line);
            } catch (Throwable e) {
                print("Exception while handling '" + line + "':");
                e.printStackTrace();
                return true;
            }
        }).get();
    }

    private static boolean handle(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "":
                return true;
            case "stop":
                tasks.forEach(task -> task.cancel(false));
                tasks.clear();
                plugin.onDisable();
                return false;
            case "join":
                Player joined = new Player(words[1], words.length > 2 && words[2].equals("op"));
                Bukkit.players.put(words[1].toLowerCase(), joined);
                Bukkit.known.put(words[1].toLowerCase(), joined);
                print(words[1] + " joined the game");
                Bukkit.pluginManager.callEvent(new PlayerJoinEvent(joined));
                return true;
            case "quit":
                // No PlayerQuitEvent is called here, unlike a Bukkit server.
                if (Bukkit.players.remove(words[1].toLowerCase()) != null) {
                    print(words[1] + " left the game");
                }
                return true;
            case "tab":
                CommandSender sender = words[1].equals("console") ? Bukkit.getConsoleSender() : online(words[1]);
                print("[" + words[1] + "] tab: " + tab(sender, words.length > 2 ? words[2] : ""));
                return true;
            case "player":
            case "click":
            case "papi":
                Player player = words[0].equals("papi") ? Bukkit.known.get(words[1].toLowerCase()) : online(words[1]);
                if (player == null || words.length < 3) {
                    print("usage: " + words[0] + (words[0].equals("papi") ? " <player who has joined>" : " <online player>") + " <...>");
                } else if (words[0].equals("player")) {
                    if (!command(player, words[2])) {
                        player.sendMessage("Unknown command. Type \"/help\" for help.");
                    }
                } else if (words[0].equals("papi")) {
                    print("[" + player.getName() + "] " + PlaceholderAPI.setPlaceholders(player, words[2]));
                } else if (player.getOpenInventory() == null) {
                    print(player.getName() + " has no chest open");
                } else {
                    InventoryClickEvent click = new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2].trim()));
                    Bukkit.pluginManager.callEvent(click);
                    print("[" + player.getName() + "] click on slot " + click.getSlot() + (click.isCancelled() ? " cancelled" : " not cancelled"));
                }
                return true;
            default:
                if (!command(Bukkit.getConsoleSender(), line)) {
                    print("Unknown command. Type \"help\" for help.");
                }
                return true;
        }
    }

    private static Player online(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) {
            print("No player " + name + " is online");
        }
        return player;
    }

    private static boolean isPluginCommand(String label) {
        PluginCommand command = Bukkit.command;
        return command.getName().equalsIgnoreCase(label) || command.getAliases().contains(label.toLowerCase());
    }

    /** Runs a command line of the plug-in's command; false for any other command. */
    public static boolean command(CommandSender sender, String line) {
        String[] words = line.split(" ");
        if (!isPluginCommand(words[0])) {
            return false;
        }
        // The executor's result is dropped: where it gives false, Bukkit sends the command's
        // usage, this server sends nothing.
        Bukkit.command.getExecutor().onCommand(sender, Bukkit.command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** The executor's completions; where it gives null, the names of online players, as a server does. */
    private static List<String> tab(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        if (sender == null || !isPluginCommand(words[0]) || words.length < 2) {
            return Collections.emptyList();
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> completions = Bukkit.command.getExecutor().onTabComplete(sender, Bukkit.command, words[0], args);
        if (completions == null) {
            completions = new ArrayList<>();
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName().toLowerCase().startsWith(args[args.length - 1].toLowerCase())) {
                    completions.add(player.getName());
                }
            }
        }
        return completions;
    }

    /** Runs a task on the server thread after the delay, a tick being 50 ms; what it throws is printed. */
    public static void later(Runnable task, long ticks) {
        tasks.add(serverThread.schedule(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                print("Exception in a task of " + plugin.getClass().getName() + ":");
                e.printStackTrace();
            }
        }, ticks * 50, TimeUnit.MILLISECONDS));
    }

    public static synchronized void print(String line) {
        System.out.println(line);
    }
}
