package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the game server that loads this plug-in. The folder it is given is its world
 * container. It loads the plug-in that plugin.yml on the classpath names, with data folder
 * plugins/<name>/, enables it, and then takes console lines (join, perm, mob, kill, chat, cmd, stop,
 * else a command that the console runs; see README.md) until stop or the end of input, when it
 * disables the plug-in. Vault is a plug-in whose economy keeps balances in memory; the start
 * argument --no-vault leaves it out.
 */
public class Server {

    private final File worldContainer;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        @Override
        public String getName() {
            return "console";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private FileConfiguration description;
    private JavaPlugin plugin;

    public Server(File worldContainer, boolean vault) {
        this.worldContainer = worldContainer;
        Bukkit.server = this;
        if (vault) {
            Map<String, Double> balances = new HashMap<String, Double>();
            pluginManager.enablePlugin(() -> "Vault");
            // Vault here is an anonymous plug-in and an economy that prints each deposit with an
            // in-memory running total: two deposits of 100 for alice print '+100.0 = 100.0' then
            // '+100.0 = 200.0'.
            servicesManager.register(Economy.class, (player, amount) -> System.out.println("[economy] " + player.getName()
                    + " +" + amount + " = " + balances.merge(player.getName(), amount, Double::sum)));
        }
    }

    public static void main(String[] args) throws Exception {
        new Server(new File("."), !Arrays.asList(args).contains("--no-vault"))
                .run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public void run(BufferedReader lines) throws Exception {
        description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(worldContainer, "plugins/" + description.getString("name")));
        pluginManager.enablePlugin(plugin);
        for (String line; (line = lines.readLine()) != null && !line.equals("stop"); ) {
            try {
                handle(line.split(" ", 3));
            } catch (Exception e) {
                // as a server does, a failing handler or command is reported and the console goes on
                System.out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
        }
        pluginManager.disablePlugin(plugin);
    }

    private void handle(String[] words) throws Exception {
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            // No join event fires here, unlike a server's PlayerJoinEvent, and a second join of a
            // name replaces the earlier player.
            case "join":
                player = new Player(words[1], new World(words.length > 2 ? words[2] : "world"));
                players.put(words[1], player);
                System.out.println(words[1] + " joined " + player.getWorld() + ", UUID " + player.getUniqueId());
                break;
            case "perm":
                player.permissions.add(words[2]);
                break;
            case "mob":
                Monster monster = new Monster();
                monster.killer = player;
                pluginManager.callEvent(new EntityDeathEvent(monster));
                break;
            case "kill":
                Player victim = players.get(words[2]);
                victim.killer = player;
                pluginManager.callEvent(new PlayerDeathEvent(victim));
                break;
            case "chat":
                pluginManager.callEvent(new AsyncPlayerChatEvent(player));
                System.out.println("<" + player.getDisplayName() + "> " + words[2]);
                break;
            case "cmd":
                dispatchCommand(player, words[2]);
                break;
            default:
                // any other line is a command that the console runs, as on a server's console
                dispatchCommand(console, String.join(" ", words));
        }
    }

    /** Runs a command line (no slash) as the sender; one that no enabled plug-in owns is printed. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Only the loaded plug-in's own commands run here; any other, even a game command such as
        // give or say, is just printed and returns false, where a server would run it or report it
        // unknown.
        if (pluginManager.getPlugin(plugin.getName()) == plugin && description.get("commands." + words[0]) != null) {
            return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        System.out.println("[" + sender.getName() + "] /" + commandLine);
        return false;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public File getWorldContainer() {
        return worldContainer;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /** The player of that name, else every online player whose name holds it, ignoring case. */
    public List<Player> matchPlayer(String partialName) {
        List<Player> matches = new ArrayList<Player>();
        for (Player player : players.values()) {
            if (player.getName().equalsIgnoreCase(partialName)) {
                return Collections.singletonList(player);
            }
            if (player.getName().toLowerCase().contains(partialName.toLowerCase())) {
                matches.add(player);
            }
        }
        return matches;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }
}
