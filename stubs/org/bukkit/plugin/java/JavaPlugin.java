/*
 * Stand-in for the Bukkit server's JavaPlugin, which no reachable registry serves: only the members
 * this plug-in calls. The server itself is not rebuilt, and the plug-in jar leaves this class out.
 */
package org.bukkit.plugin.java;

import java.util.logging.Logger;

public abstract class JavaPlugin {
    private final Logger logger = Logger.getLogger(getClass().getName());

    /** The plug-in's own logger; its records reach the root logger. */
    public Logger getLogger() {
        return logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
