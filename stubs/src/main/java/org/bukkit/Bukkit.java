// Stand-in for Bukkit's static entry point: every call is handed to the stand-in Server.
package org.bukkit;

import java.util.Collection;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.getPlayer(name);
    }

    public static Player getPlayerExact(String name) {
        Player player = server.getPlayer(name);
        return player.isOnline() ? player : null;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static boolean isPrimaryThread() {
        return server.isPrimaryThread();
    }

    public static String getBukkitVersion() {
        return "1.21.4-R0.1-SNAPSHOT";
    }

    /**
     * Same fixed text as getBukkitVersion; Bukkit instead reports the server implementation's
     * version.
     */
    public static String getVersion() {
        return "1.21.4-R0.1-SNAPSHOT";
    }

    public static String getName() {
        return "StandIn";
    }

    /**
     * Fixed false here; Bukkit returns the server's configured online mode.
     */
    public static boolean getOnlineMode() {
        return false;
    }
}
