/*
 * The plug-in's start: the server calls onEnable, which starts the owner console's log capture, and
 * onDisable, which stops it.
 */
package me.pelroLia;

import org.bukkit.plugin.java.JavaPlugin;

import me.pelroLia.services.ServerConsoleLogService;

public final class OwnerConsolePlugin extends JavaPlugin {
    private ServerConsoleLogService consoleLogService;

    @Override
    public void onEnable() {
        consoleLogService = new ServerConsoleLogService(this);
    }

    @Override
    public void onDisable() {
        consoleLogService.close();
    }

    public ServerConsoleLogService getConsoleLogService() {
        return consoleLogService;
    }
}
