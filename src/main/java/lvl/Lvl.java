/*
 * Tracks PvP levels, XP, kills and deaths for each player, per world, and hands out rewards on
 * level-up. The data lives in one YAML file per player, named after the player, under the plugin's
 * data folder. Bukkit events drive it. Mob deaths and player kills add XP and run the level-up
 * step: console command, messages, optional Vault money, level bump and XP reset. Chat events
 * rewrite the display name with the level, and the pvp command shows stats or lets staff reload,
 * set or add levels. Each handler loads the file fresh, edits it and saves it; the only state kept
 * between calls is the static economy handle filled by setupEconomy.
 */
package lvl;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.Locale;

import net.milkbowl.vault.economy.Economy;

import org.anjocaido.groupmanager.GroupManager;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * Serves as both the plugin and its own event listener, registered with itself in onEnable.
 */
public class Lvl extends JavaPlugin implements Listener {

    /**
     * Vault economy provider, set only by setupEconomy; deposits happen only when
     * Rewards.Money.enabled is true, the same case in which onEnable and reload require it to be
     * found.
     */
    public static Economy econ = null;
    private GroupManager groupManager;

    @Override
    public void onEnable() {
        try {
            // Starts the usage-statistics reporter; an IOException here is swallowed so a stats
            // failure never stops the plugin from enabling.
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
            // Failed to submit the stats :-(
        }

        // When money rewards are enabled and no economy is found, the plugin disables itself and
        // returns before any listener is registered, so no handler can reach a deposit.
        if (getConfig().getBoolean("Rewards.Money.enabled") && !setupEconomy()) {
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        PluginManager pm = this.getServer().getPluginManager();

        // Registers this class's @EventHandler methods; without it no XP, level or chat formatting
        // would ever happen.
        pm.registerEvents(this, this);

        getLogger().info("PVP LEVELS V3 [PLUGINHOST.EXAMPLE] ENABLED");
        // Writes the bundled config.yml into the data folder only when none exists there, so an
        // edited config is kept.
        saveDefaultConfig();

    }

    @Override
    public void onDisable() {
        getLogger().info("PVP LEVELS V3 [PLUGINHOST.EXAMPLE] DISABLED");
    }

    /**
     * Returns true only when the Vault plugin is present and a registered Economy service supplies
     * a non-null provider, which is stored in econ; econ is assigned only once a registration
     * exists.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        // Reads the live config on every death, so a reload takes effect at once.
        if (getConfig().getBoolean("Levels.Mobkill.enable")) {

            LivingEntity killed = e.getEntity();
            Player killer = killed.getKiller();

            // Only hostile mobs killed by a player count; animals and deaths with no player killer
            // leave the file untouched.
            if ((killed instanceof Monster) && (killer instanceof Player)) {


                // loadConfiguration yields an empty configuration when the file does not exist
                // yet, so every getInt on a new player starts at 0.
                File file = new File((getDataFolder() + File.separator + "players/" + killer.getName() + ".yml"));
                FileConfiguration config = YamlConfiguration.loadConfiguration(file);
                // The threshold is tested before this kill's 20 XP is added, so the level-up fires
                // on the kill after XP reaches Levels.XPNeded. With XPNeded 100 and stored xp 100,
                // this kill levels up, xp is reset to 0, then the +20 below leaves 20.
                if (config.getInt(killer.getWorld() + ".xp") == getConfig().getInt("Levels.XPNeded") || config.getInt(killer.getWorld() + ".xp") > getConfig().getInt("Levels.XPNeded")) {


                    // ExecuteCommand and ExecuteMessage are String.format templates; the killer's
                    // name fills the first %s, and a template with no placeholder just drops it.
                    String command = String.format(getConfig().getString("ExecuteCommand"), killer.getName());
                    String messageCommand = String.format(getConfig().getString("ExecuteMessage"), killer.getName());

                    //Reward disable check
                    if (config.getInt(killer.getWorld() + ".pvplevel") < getConfig().getInt("Levels.MaxLevel")) {
                        // Below MaxLevel the reward command always runs; at MaxLevel it runs only
                        // if Rewards.Money.EnableMaxLevelReward is true.
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                    } else if (getConfig().getBoolean("Rewards.Money.EnableMaxLevelReward") == true) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                    }

                    // With Global on, the announcement is sent as a console command; otherwise
                    // only the killer gets OfflineMessage, sent without colour-code translation.
                    if (getConfig().getBoolean("Global") == true) {

                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), messageCommand);

                    } else {


                        killer.sendMessage(getConfig().getString("OfflineMessage"));
                    }
                    // Every online player, the killer included, gets PublicMessage with the
                    // killer's name inserted and & codes turned into colours.
                    for (Player pl : Bukkit.getOnlinePlayers()) {
                        //public message
                        String publics = String.format(getConfig().getString("PublicMessage"), killer.getName());
                        pl.sendMessage(ChatColor.translateAlternateColorCodes('&', publics));
                    }
                    //Money check
                    if (getConfig().getBoolean("Rewards.Money.enabled") == true) {
                        //Check is last level
                        if (config.getInt(killer.getWorld() + ".pvplevel") < getConfig().getInt("Levels.MaxLevel")) {
                            //Next Level
                            killer.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.Money-Prize")));
                            // Deposits the configured amount through Vault.
                            econ.depositPlayer(killer, getConfig().getInt("Rewards.Money.value"));
                        } else if (getConfig().getBoolean("Rewards.Money.EnableMaxLevelReward") == true) {
                            //last Level

                            killer.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.Money-Prize")));
                            econ.depositPlayer(killer, getConfig().getInt("Rewards.Money.value"));

                        }

                    }

                    // The level stops at MaxLevel, but XP is still reset to 0, so a max-level
                    // player keeps passing the threshold and gets rewards again whenever
                    // EnableMaxLevelReward allows them.
                    if (config.getInt(killer.getWorld() + ".pvplevel") < getConfig().getInt("Levels.MaxLevel")) {
                        config.set(killer.getWorld() + ".pvplevel", config.getInt(killer.getWorld() + ".pvplevel") + 1);
                    }
                    config.set(killer.getWorld() + ".xp", 0);

                }
                //count everyone Kill
                config.set(killer.getPlayer().getWorld() + ".kills", config.getInt(killer.getPlayer().getWorld() + ".kills") + 1);


                //broadcast messages
                if (getConfig().getBoolean("Levels.Mobkill.broadcast") == true) {
                    killer.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.Mob-kill")));
                }
                // Each mob kill adds a fixed 20 XP after the level-up check, and the save below
                // also persists the kill count and any level-up changes made above.
                config.set(killer.getWorld() + ".xp", config.getInt(killer.getWorld() + ".xp") + 20);

                try {
                    // A failed save only prints the stack trace; the in-memory changes are dropped
                    // and the event carries on.
                    config.save(file);
                } catch (IOException e1) {

                    e1.printStackTrace();
                }

            }
        }

    }


    /**
     * Handles a player killed by another player: counts the killer's kill, takes XP or a level
     * from the victim, counts the victim's death, then grants the killer 20 XP and may level them
     * up.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        final Player killed = e.getEntity();
        Player killer = killed.getKiller();

        // Environmental deaths have a null killer, which fails instanceof, so only player kills go
        // on.
        if ((killer instanceof Player) && (killed instanceof Player) && (killed.getName() != killer.getName())) {


            // config holds the killer's file for the whole method; it may be saved here for the
            // kill count and is saved again at the end, and because the same object carries the
            // count, the later save keeps it.
            File file = new File((getDataFolder() + File.separator + "players/" + killer.getName() + ".yml"));
            FileConfiguration config = YamlConfiguration.loadConfiguration(file);
            //count kills
            if (getConfig().getBoolean("Stats.CountKills") == true) {
                config.set(killer.getPlayer().getWorld() + ".kills", config.getInt(killer.getPlayer().getWorld() + ".kills") + 1);
                try {
                    config.save(file);
                } catch (IOException e1) {

                    e1.printStackTrace();
                }
            }
            // XP loss applies only to victims whose level in their current world is not 0.
            if (getConfig().getBoolean("Levels.LossXP.enable") == true) {
                //for deaths and losing exp
                File loss = new File((getDataFolder() + File.separator + "players/" + killed.getName() + ".yml"));
                FileConfiguration cof = YamlConfiguration.loadConfiguration(loss);
                if (cof.getInt(killed.getWorld() + ".pvplevel") != 0) {
                    // Together the two tests mean xp greater than 0. With amount 20, xp 30 becomes
                    // 10, then -10 on the next death; at -10 the else branch runs, so xp becomes
                    // XPNeded and the level drops by one.
                    if (cof.getInt(killed.getWorld() + ".xp") != 0 && cof.getInt(killed.getWorld() + ".xp") >= 0) {

                        killed.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.Killed-LossXP")));
                        int LossAmount = getConfig().getInt("Levels.LossXP.amount");
                        cof.set(killed.getWorld() + ".xp", cof.getInt(killed.getWorld() + ".xp") - LossAmount);
                    } else {
                        // Dropping a level refills XP to the full threshold, not 0, so the
                        // victim's next kill of any kind meets the level-up test again.
                        cof.set(killed.getWorld() + ".xp", getConfig().getInt("Levels.XPNeded"));

                        cof.set(killed.getWorld() + ".pvplevel", cof.getInt(killed.getWorld() + ".pvplevel") - 1);
                        killed.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.Killed-LossLevel")));
                    }
                    try {
                        // Saved before the death count below reloads the same file, so that reload
                        // sees the XP change instead of overwriting it with older values.
                        cof.save(loss); //save
                    } catch (IOException e1) {

                        e1.printStackTrace();
                    }
                }
            }
            //add deaths  by 1
            if (getConfig().getBoolean("Stats.CountDeath") == true) {
                // The victim's file is read again from disk because cof exists only when XP loss
                // is enabled.
                File filex = new File((getDataFolder() + File.separator + "players/" + killed.getName() + ".yml"));
                FileConfiguration cf = YamlConfiguration.loadConfiguration(filex);
                killed.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.Death-Message")));
                cf.set(killed.getPlayer().getWorld() + ".deaths", cf.getInt(killed.getPlayer().getWorld() + ".deaths") + 1);
                try {
                    cf.save(filex);
                } catch (IOException e1) {

                    e1.printStackTrace();
                }
            }
            // getString returns null when the killer has no pvplevel key in this world yet, which
            // marks their first counted kill. In that case xp goes up 20, level goes from 0 to 1
            // and pvplevellast drops by 1, with no level-up check.
            if (config.getString(killer.getWorld() + ".pvplevel") == null) {
                //Counts First Kill
                killer.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.Xp-Increased")));
                config.set(killer.getWorld() + ".xp", config.getInt(killer.getWorld() + ".xp") + 20);
                config.set(killer.getWorld() + ".pvplevel", config.getInt(killer.getWorld() + ".pvplevel") + 1);
                config.set(killer.getWorld() + ".pvplevellast", config.getInt(killer.getWorld() + ".pvplevellast") - 1);

                try {
                    config.save(file);

                } catch (IOException e1) {

                    e1.printStackTrace();
                }
            } else {
                killer.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.Xp-Increased")));
                // Here the 20 XP is added before the threshold test, unlike the mob-kill path.
                // With XPNeded 100, xp 80 becomes 100, meets the test, and after the rewards is
                // reset to 0.
                config.set(killer.getWorld() + ".xp", config.getInt(killer.getWorld() + ".xp") + 20);

                if (config.getInt(killer.getWorld() + ".xp") == getConfig().getInt("Levels.XPNeded") || config.getInt(killer.getWorld() + ".xp") > getConfig().getInt("Levels.XPNeded")) {


                    String command = String.format(getConfig().getString("ExecuteCommand"), killer.getName());
                    String messageCommand = String.format(getConfig().getString("ExecuteMessage"), killer.getName());
                    // Same reward order as the mob-kill handler: command, announcement, public
                    // message, money, then level bump and XP reset.
                    if (config.getInt(killer.getWorld() + ".pvplevel") < getConfig().getInt("Levels.MaxLevel")) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                    } else if (getConfig().getBoolean("Rewards.Money.EnableMaxLevelReward") == true) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                    }

                    if (getConfig().getBoolean("Global") == true) {

                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), messageCommand);

                    } else {


                        killer.sendMessage(getConfig().getString("OfflineMessage"));
                    }


                    for (Player pl : Bukkit.getOnlinePlayers()) {

                        String publics = String.format(getConfig().getString("PublicMessage"), killer.getName());
                        pl.sendMessage(ChatColor.translateAlternateColorCodes('&', publics));
                    }


                    //Money check
                    if (getConfig().getBoolean("Rewards.Money.enabled") == true) {
                        //Check is last level
                        if (config.getInt(killer.getWorld() + ".pvplevel") < getConfig().getInt("Levels.MaxLevel")) {
                            //Next Level
                            killer.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.Money-Prize")));
                            econ.depositPlayer(killer, getConfig().getInt("Rewards.Money.value"));
                        } else if (getConfig().getBoolean("Rewards.Money.EnableMaxLevelReward") == true) {
                            //last Level

                            killer.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.Money-Prize")));
                            econ.depositPlayer(killer, getConfig().getInt("Rewards.Money.value"));

                        }
                    }


                    // The level stops at MaxLevel while XP still resets.
                    if (config.getInt(killer.getWorld() + ".pvplevel") < getConfig().getInt("Levels.MaxLevel")) {
                        config.set(killer.getWorld() + ".pvplevel", config.getInt(killer.getWorld() + ".pvplevel") + 1);
                    }
                    config.set(killer.getWorld() + ".xp", 0);

                }

                try {
                    // One save covers both the XP gain and any level-up.
                    config.save(file);

                } catch (IOException e1) {

                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs for each chat message when ChatFormatingEnabled is true. It rebuilds the sender's
     * display name with their level in their current world, then bumps pvplevellast.
     * AsyncPlayerChatEvent is normally fired off the main server thread, so this file work runs
     * there.
     */
    @EventHandler
    public void chat(final AsyncPlayerChatEvent e) {
        if (getConfig().getBoolean("ChatFormatingEnabled") == true) {
            final Player p = e.getPlayer();


            File file = new File((getDataFolder() + File.separator + "players/" + p.getName() + ".yml"));
            FileConfiguration config = YamlConfiguration.loadConfiguration(file);


            // A player with no file, or no entry for this world, reads as level 0.
            int level = config.getInt(p.getWorld() + ".pvplevel");
            // FormatStyle and FormatStyleClose wrap the level number; with [ and ], a level-3
            // player gets [3] in place of [LVL].
            String s = getConfig().getString("FormatStyle");
            String sc = getConfig().getString("FormatStyleClose");
            // ChatPlugin picks the prefix source: 1 is PermissionsEx, 2 is GroupManager's YAML
            // files, and 3 uses no prefix and no ChatStyle.
            if (getConfig().getInt("ChatPlugin") == 1) {
                String pref = PermissionsEx.getUser(p).getPrefix();
                String ChatStyle = getConfig().getString("ChatStyle");
                String isolate = pref;
                isolate.replaceAll("[^0-9.&]", "").replace("&", "&");


                // In ChatStyle, {PlayerName} becomes the name, [LVL] the wrapped level and
                // {PREFIX} the PermissionsEx prefix; & codes are translated afterwards.
                String repl = ChatStyle.replace("{PlayerName}", p.getName()).replace("[LVL]", s + level + sc).replace("{PREFIX}", pref);
                p.setDisplayName(ChatColor.translateAlternateColorCodes('&', repl));
            }
            if (getConfig().getInt("ChatPlugin") == 2) {
                //GroupManager Server support
                File filed = new File(Bukkit.getWorldContainer().getPath() + "/plugins/GroupManager/worlds/" + p.getWorld().getName() + "/users.yml");
                FileConfiguration configs = YamlConfiguration.loadConfiguration(filed);
                File fileds = new File(Bukkit.getWorldContainer().getPath() + "/plugins/GroupManager/worlds/" + p.getWorld().getName() + "/groups.yml");
                FileConfiguration cf = YamlConfiguration.loadConfiguration(fileds);
                String group = configs.getString("users." + p.getUniqueId() + ".group");
                String pref = cf.getString("groups." + group + ".info." + "prefix");
                String isolate = cf.getString("groups." + group + ".info." + "prefix");

                // npre keeps only digits, dots and & from the prefix, so numeric colour codes
                // survive and letters drop out. For example, "&4[Admin]" gives "&4", which is put
                // before the name; a missing prefix gives an empty string.
                String npre = isolate == null ? "" : isolate.replaceAll("[^0-9.&]", "").replace("&", "&");
                // A missing group or prefix becomes an empty string, because String.replace cannot
                // take null as the replacement.
                if (pref == null) {
                    pref = "";

                }
                String ChatStyle = getConfig().getString("ChatStyle");
                String repl = ChatStyle.replace("{PlayerName}", npre + p.getName()).replace("[LVL]", s + level + sc).replace("{PREFIX}", pref);
                p.setDisplayName(ChatColor.translateAlternateColorCodes('&', repl));
            }
            if (getConfig().getInt("ChatPlugin") == 3) {

                // Mode 3 ignores ChatStyle and just puts the wrapped level in front of the name.
                p.setDisplayName(ChatColor.translateAlternateColorCodes('&', s + level + sc + p.getName()));
            }
            // pvplevellast is bumped and saved on every formatted chat message, whatever the
            // ChatPlugin mode.
            config.set(p.getWorld() + ".pvplevellast", config.getInt(p.getWorld() + ".pvplevellast") + 1);
            try {
                config.save(file); //save
            } catch (IOException e1) {

                e1.printStackTrace();
            }
        }

    }

    /**
     * Reports whether s parses as a decimal int. "12" and "-3" give true; "12a", values past the
     * int range and null give false, since parseInt throws NumberFormatException for all of them.
     */
    public static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    //Commands
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The sender's own stats file is loaded by sender name for every command, though only the
        // bare /pvp form reads it.
        File file = new File((getDataFolder() + File.separator + "players/" + sender.getName() + ".yml"));
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        // p supplies the world key for the stats shown below; it is null for the console.
        Player p = sender instanceof OfflinePlayer ? ((OfflinePlayer) sender).getPlayer() : null; //Get user

        // Bare /pvp prints the sender's level and XP, plus the K/D if Stats.KDratio is on, for the
        // world they are in.
        if (cmd.getName().equalsIgnoreCase("pvp") && (args.length == 0)) {


            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c=========[PVPlevels V3]========"));


            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYour level: &a" + config.getInt(p.getWorld() + ".pvplevel")));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYour XP: &a" + config.getInt(p.getWorld() + ".xp")));


            if (getConfig().getBoolean("Stats.KDratio") == true) {
                int k = config.getInt(p.getWorld() + ".kills");
                int d = config.getInt(p.getWorld() + ".deaths");
                // One is added to both counts so a player with no deaths does not divide by zero.
                // With 3 kills and 1 death this gives 4/2 = 2.0; with 0 and 0 it gives 1.0.
                int ko = k + 1;
                int ds = d + 1;
                double kd = (float) ko / ds;
                // Locale.ROOT keeps a dot as the decimal separator so Double.valueOf can parse the
                // formatted text; #.## rounds to at most two places, so 2/3 shows as 0.67.
                DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                kd = Double.valueOf(df.format(kd));

                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cK/D ratio: &a" + kd + " %"));
            }


            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&bPVPLevels For 1.8.x Version"));
        }

        // Subcommands; an unknown one falls through and still returns true.
        if (args.length > 0) {

            if (cmd.getName().equalsIgnoreCase("pvp") && args[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission("pvpl.reload")) {
                    // Rereads config.yml from disk; handlers call getConfig on every event, so new
                    // values apply at once.
                    reloadConfig();
                    // As at start, money rewards need Vault's economy, else the plugin disables itself.
                    if (getConfig().getBoolean("Rewards.Money.enabled") && !setupEconomy()) {
                        getServer().getPluginManager().disablePlugin(this);
                    }

                    sender.sendMessage(ChatColor.GREEN + " ===================== PLUGIN CONFIG RELOADED =====================");
                } else {
                    //Error message
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.No-Permissions")));
                }
            } else if (cmd.getName().equalsIgnoreCase("pvp") && args[0].equalsIgnoreCase("set")) {
                if (sender.hasPermission("pvpl.set")) {

                    if (args.length <= 0) {

                        sender.sendMessage(ChatColor.RED + "Right usage /pvp set <player> <level(integer)(>0)>");


                    } else if (args.length == 3 && isInt(args[2])) {
                        // args[1] is the player name to match and args[2] the level; any other
                        // argument count, or a non-integer level, gets the usage message.
                        int level = Integer.parseInt(args[2]);

                        // Levels up to MaxLevel are accepted. With MaxLevel 10, 10 passes and 11 is
                        // refused.
                        if (level > getConfig().getInt("Levels.MaxLevel")) {

                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cLevel is to big! Max allowed level in cofing: " + getConfig().getInt("Levels.MaxLevel")));


                        } else {


                            try {
                                // Takes the first online player that matchPlayer returns for
                                // args[1]; an empty result makes get(0) throw
                                // IndexOutOfBoundsException, caught below.
                                LinkedList<Player> matches = new LinkedList<Player>(Bukkit.getServer().matchPlayer(args[1]));
                                Player target = matches.get(0);
                                String pname = target.getName();

                                File targetFile = new File((getDataFolder() + File.separator + "players/" + pname + ".yml"));
                                FileConfiguration targetConfig = YamlConfiguration.loadConfiguration(targetFile);
                                // The level is stored for the target's current world only; other
                                // worlds keep their own levels.
                                targetConfig.set(target.getPlayer().getWorld() + ".pvplevel", Integer.parseInt(args[2]));

                                sender.sendMessage(ChatColor.GREEN + "You just set a new Level (" + args[2] + ") For player (" + pname + ") - World (" + target.getPlayer().getWorld() + ")");

                                try {
                                    targetConfig.save(targetFile); //save
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (NullPointerException | IndexOutOfBoundsException e) {
                                // Both an empty match list and a null lookup are reported as no
                                // online player.
                                sender.sendMessage(ChatColor.RED + "No online player matches " + args[1]);
                            }
                        }
                    } else {

                        sender.sendMessage(ChatColor.RED + "Right usage /pvp set <player> <level(integer)(>0)>");

                    }
                } else {
                    //Error message
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.No-Permissions")));
                }

            } else if (cmd.getName().equalsIgnoreCase("pvp") && args[0].equalsIgnoreCase("add")) {
                if (sender.hasPermission("pvpl.add")) {

                    if (args.length <= 0) {

                        sender.sendMessage(ChatColor.RED + "Right usage /pvp add <player> <level(integer)(>0)>");


                    } else if (args.length == 3 && isInt(args[2])) {
                        int level = Integer.parseInt(args[2]);

                        // The MaxLevel test is on the amount being added, not on the result: with
                        // MaxLevel 10, a level-8 player given 5 ends at 13.
                        if (level > getConfig().getInt("Levels.MaxLevel")) {

                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cLevel is to big! Max allowed level in cofing: " + getConfig().getInt("Levels.MaxLevel")));


                        } else {
                            try {
                                LinkedList<Player> matches = new LinkedList<Player>(Bukkit.getServer().matchPlayer(args[1]));
                                Player target = matches.get(0);
                                String pname = target.getName();

                                File targetFile = new File((getDataFolder() + File.separator + "players/" + pname + ".yml"));
                                FileConfiguration targetConfig = YamlConfiguration.loadConfiguration(targetFile);
                                // Adds to whatever level is stored for the target's current world,
                                // treating a missing entry as 0.
                                targetConfig.set(target.getPlayer().getWorld() + ".pvplevel", targetConfig.getInt(target.getPlayer().getWorld() + ".pvplevel") + Integer.parseInt(args[2]));

                                sender.sendMessage(ChatColor.GREEN + "You just give user +Level");

                                try {
                                    targetConfig.save(targetFile); //save
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (NullPointerException | IndexOutOfBoundsException e) {
                                sender.sendMessage(ChatColor.RED + "No online player matches " + args[1]);
                            }
                        }
                    } else {

                        sender.sendMessage(ChatColor.RED + "Right usage /pvp add <player> <level(integer)(>0)>");


                    }
                } else {
                    //Error message
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Langugage.No-Permissions")));
                }
            }

        }

        // Always true, so Bukkit never prints the command's usage text from plugin.yml.
        return true;

    }

}
