/*
 * Keeps no state: the constructor ignores its plugin and start returns at once.
 */
package lvl;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the plug-in stats client that onEnable starts. No stats server can be reached here, so
 * it collects and sends nothing.
 */
public class Metrics {

    public Metrics(Plugin plugin) throws IOException {
    }

    public void start() {
    }
}
