/*
 * Each test writes config and player YAML into a fresh folder, runs console lines through the
 * Server, then checks the captured output and the per-world stats saved under plugins/Lvl/players;
 * commands the plug-in hands to the console, such as give or say, appear only as printed [console]
 * lines.
 */
package lvl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives Lvl through the stand-in server's console, as the start command does. */
class LvlTest {

    /**
     * A new folder per test, so files never leak between tests, while runs within one test share
     * it.
     */
    @TempDir
    File dir;

    /** Feeds the console lines to a stand-in server started in dir and returns what it printed. */
    private String run(boolean vault, BufferedReader lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The server, players and economy all report by printing, so System.out is captured; the
        // finally keeps a failing run from leaving it swapped.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            new Server(dir, vault).run(lines);
        } finally {
            System.setOut(out);
        }
        // § becomes & so expectations can be written as, for example, &aLvl 0.
        return printed.toString("UTF-8").replace('\u00A7', '&');
    }

    /**
     * Runs with Vault; without a stop line, end of input still disables the plug-in.
     */
    private String run(String... lines) throws Exception {
        return run(true, new BufferedReader(new StringReader(String.join("\n", lines))));
    }

    private void write(String path, String yaml) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
    }

    private void config(String yaml) throws IOException {
        write("plugins/Lvl/config.yml", yaml);
    }

    /**
     * A missing file or path reads as 0, so a 0 expectation also holds when nothing was saved.
     */
    private int stat(String player, String path) {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/Lvl/players/" + player + ".yml")).getInt(path);
    }

    private static int count(String text, String part) {
        // Quoting makes [ and . literal, and limit -1 keeps a trailing empty piece: "a,b," split
        // on "," gives three pieces, so 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void startEnablesThenDisablesAndNeedsVaultForMoney() throws Exception {
        List<String> log = new ArrayList<String>();
        // The plug-in's logger is named after its data folder, Lvl, so this handler sees its
        // records.
        Logger logger = Logger.getLogger("Lvl");
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        run("join alice", "mob alice", "stop");
        assertTrue(log.get(0).endsWith("ENABLED") && log.get(1).endsWith("DISABLED"), log.toString());
        assertTrue(new File(dir, "plugins/Lvl/config.yml").isFile());
        assertEquals(1, stat("alice", "world.kills"));

        // Deleted first, so the absence checked below comes from the Vault-less run with money
        // rewards on.
        new File(dir, "plugins/Lvl/players/alice.yml").delete();
        config("Rewards: {Money: {enabled: true}}");
        run(false, new BufferedReader(new StringReader("join alice\nmob alice")));
        assertFalse(new File(dir, "plugins/Lvl/players/alice.yml").exists());
    }

    @Test
    void monsterKillAddsKillAndXpInTheKillersWorld() throws Exception {
        // One kill in world, then two after rejoining in nether: world gets 1 kill and 20 XP,
        // nether 2 kills and 40 XP, and each kill prints the 20 XP message.
        String out = run("join alice", "mob alice", "join alice nether", "mob alice", "mob alice");
        assertEquals(1, stat("alice", "world.kills"));
        assertEquals(20, stat("alice", "world.xp"));
        assertEquals(2, stat("alice", "nether.kills"));
        assertEquals(40, stat("alice", "nether.xp"));
        assertEquals(3, count(out, "[alice] &aMonster killed: +20 XP"));
    }

    @Test
    void pvpKillCountsKillAndDeathAndLevelsTheKiller() throws Exception {
        // With XPNeded 40 each PvP kill is expected to complete a level, leaving alice at level 2
        // with 0 XP.
        config("Levels: {XPNeded: 40}");
        String out = run("join alice", "join bob", "kill alice bob", "kill alice bob");
        assertEquals(2, stat("alice", "world.kills"));
        assertEquals(2, stat("alice", "world.pvplevel"));
        assertEquals(0, stat("alice", "world.xp"));
        assertEquals(2, stat("bob", "world.deaths"));
        assertEquals(2, count(out, "[bob] &cYou died"));
        assertTrue(out.contains("[console] /give alice diamond 1"), out);
    }

    @Test
    void levelUpRewardsBelowMaxLevelOnlyAndStopsThere() throws Exception {
        // Three 20 XP kills with MaxLevel 1: the level stops at 1 with 20 XP over; the level-up
        // messages come twice but the diamond and the 50 money once, and with Global unset no /say
        // is expected.
        config("Levels: {XPNeded: 20, MaxLevel: 1}\nRewards: {Money: {enabled: true, value: 50}}");
        String out = run("join alice", "join bob", "mob alice", "mob alice", "mob alice");
        assertEquals(1, stat("alice", "world.pvplevel"));
        assertEquals(20, stat("alice", "world.xp"));
        assertEquals(1, count(out, "[console] /give alice diamond 1"));
        assertEquals(2, count(out, "[alice] You reached a new PvP level!"));
        assertEquals(2, count(out, "[bob] &6alice reached a new PvP level!"));
        assertEquals(1, count(out, "[alice] &aYou got a money prize!"));
        assertTrue(out.contains("[economy] alice +50.0 = 50.0"), out);
        assertEquals(0, count(out, "[console] /say"));
    }

    @Test
    void maxLevelRewardAndGlobalMessageWhenSwitchedOn() throws Exception {
        // MaxLevel 0 keeps the level at 0 while the max-level reward comes twice in three kills;
        // '+100.0 = 200.0' is the second deposit of 100.
        config("Levels: {XPNeded: 20, MaxLevel: 0}\nGlobal: true\nRewards: {Money: {enabled: true, EnableMaxLevelReward: true}}");
        String out = run("join alice", "mob alice", "mob alice", "mob alice");
        assertEquals(0, stat("alice", "world.pvplevel"));
        assertEquals(2, count(out, "[console] /give alice diamond 1"));
        assertEquals(2, count(out, "[console] /say alice reached a new PvP level!"));
        assertTrue(out.contains("[economy] alice +100.0 = 200.0"), out);
    }

    @Test
    void victimLosesXpThenALevelButNothingAtLevelZero() throws Exception {
        config("Levels: {XPNeded: 40}");
        // bob starts at level 2 with 20 XP: the first death is expected to cost XP, the second a
        // level, leaving level 1 and 40 XP; carol, at 0, loses nothing.
        write("plugins/Lvl/players/bob.yml", "world: {pvplevel: 2, xp: 20}");
        String out = run("join alice", "join bob", "join carol", "kill alice bob", "kill alice bob", "kill alice carol");
        assertEquals(1, stat("bob", "world.pvplevel"));
        assertEquals(40, stat("bob", "world.xp"));
        assertTrue(out.contains("[bob] &cYou were killed and lost XP"), out);
        assertTrue(out.contains("[bob] &cYou were killed and lost a level"), out);
        assertEquals(0, stat("carol", "world.xp"));
        assertEquals(1, stat("carol", "world.deaths"));
        assertFalse(out.contains("[carol] &cYou were killed and lost"), out);
    }

    @Test
    void chatShowsTheLevelBeforeTheName() throws Exception {
        // The server prints the display name after the chat event, so the level prefix shows the
        // plug-in set it; alice has no file and shows level 0.
        write("plugins/Lvl/players/bob.yml", "world: {pvplevel: 4}");
        String out = run("join alice", "join bob", "chat alice hi all", "chat bob hello");
        assertTrue(out.contains("<&7[&aLvl 0&7] alice> hi all"), out);
        assertTrue(out.contains("<&7[&aLvl 4&7] bob> hello"), out);
        assertEquals(1, stat("alice", "world.pvplevellast"));
    }

    @Test
    void chatPrefixComesFromPermissionsExOrGroupManager() throws Exception {
        write("plugins/Lvl/players/bob.yml", "world: {pvplevel: 4}");
        write("plugins/PermissionsEx/permissions.yml", "users: {alice: {prefix: '&e[VIP]'}}");
        config("ChatPlugin: 1");
        String out = run("join alice", "join bob", "chat alice hi", "chat bob hi");
        assertTrue(out.contains("<&e[VIP]&7[&aLvl 0&7] &falice> hi"), out);
        assertTrue(out.contains("<&7[&aLvl 4&7] &fbob> hi"), out);

        config("ChatPlugin: 2");
        // GroupManager users are keyed by UUID; the server derives it from the name, so alice's
        // printed UUID holds in the second run too.
        String uuid = out.split("alice joined world, UUID ")[1].split("\n")[0];
        write("plugins/GroupManager/worlds/world/users.yml", "users: {" + uuid + ": {group: Admin}}");
        write("plugins/GroupManager/worlds/world/groups.yml", "groups: {Admin: {info: {prefix: '&4[Admin]'}}}");
        out = run("join alice", "join bob", "chat alice hi", "chat bob hi");
        assertTrue(out.contains("<&4[Admin]&7[&aLvl 0&7] &f&4alice> hi"), out);
        assertTrue(out.contains("<&7[&aLvl 4&7] &fbob> hi"), out);
    }

    @Test
    void pvpShowsLevelXpAndKillDeathRatio() throws Exception {
        write("plugins/Lvl/players/bob.yml", "world: {pvplevel: 3, xp: 40, kills: 4, deaths: 1}");
        Locale locale = Locale.getDefault();
        // German formatting would print a decimal comma, so this checks the ratio keeps its dot;
        // finally restores the default for later tests.
        Locale.setDefault(Locale.GERMANY);
        String out;
        try {
            out = run("join alice", "join bob", "cmd bob pvp", "cmd alice pvp");
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(out.contains("[bob] &cYour level: &a3\n[bob] &cYour XP: &a40\n[bob] &cK/D ratio: &a2.5 %"), out);
        assertTrue(out.contains("[alice] &cYour level: &a0\n[alice] &cYour XP: &a0\n[alice] &cK/D ratio: &a1.0 %"), out);
    }

    @Test
    void reloadNeedsPermissionAndReadsTheConfigAgain() throws Exception {
        // The config is rewritten as the console's pvp reload line is read, so it changes after
        // alice's refused attempt and before the console's reload.
        String out = run(true, new BufferedReader(new StringReader("join alice\ncmd alice pvp reload\npvp reload\nmob alice\nmob alice")) {
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                if ("pvp reload".equals(line)) {
                    config("Levels: {XPNeded: 20}\nRewards: {Money: {enabled: true}}");
                }
                return line;
            }
        });
        assertTrue(out.contains("[alice] &cYou do not have permission\n"), out);
        assertTrue(out.contains("[console] &a ===================== PLUGIN CONFIG RELOADED"), out);
        assertTrue(out.contains("[economy] alice +100.0 = 100.0"), out);
    }

    @Test
    void setAndAddLevelOfAMatchedPlayer() throws Exception {
        // bob is in nether; set and add each fail once before the permissions are granted, bo
        // matches bob, and the level goes 3 then 5, while adding 12 is refused.
        String out = run("join alice", "join bob nether", "cmd alice pvp set bo 3", "perm alice pvpl.set", "cmd alice pvp set bo 3",
                "cmd alice pvp add bob 2", "perm alice pvpl.add", "cmd alice pvp add bob 2", "cmd alice pvp add bob 12",
                "cmd alice pvp set bob", "cmd alice pvp set bob x", "cmd alice pvp add nobody 2");
        assertEquals(5, stat("bob", "nether.pvplevel"));
        assertEquals(2, count(out, "[alice] &cYou do not have permission"));
        assertTrue(out.contains("[alice] &aYou just set a new Level (3) For player (bob) - World (nether)"), out);
        assertTrue(out.contains("[alice] &aYou just give user +Level"), out);
        assertTrue(out.contains("[alice] &cLevel is to big! Max allowed level in cofing: 10"), out);
        assertEquals(2, count(out, "[alice] &cRight usage /pvp set <player> <level(integer)(>0)>"));
        assertTrue(out.contains("[alice] &cNo online player matches nobody"), out);
        // The missing and non-number levels and the unknown player are expected to be answered by
        // messages, so no exception may reach the console loop's error print.
        assertFalse(out.contains("error:"), out);
    }

    @Test
    void isIntTakesOnlyWholeIntegers() {
        // 2147483648 is one past Integer.MAX_VALUE, so values that overflow int are expected to
        // fail.
        assertTrue(Lvl.isInt("-12"));
        assertFalse(Lvl.isInt("1.5"));
        assertFalse(Lvl.isInt("2147483648"));
    }
}
