package cn.galladex.sign.in.lib;

import cn.galladex.sign.in.lib.command.HandyCommandExecutor;
import cn.galladex.sign.in.lib.command.IHandyCommandEvent;
import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.core.ClassUtil;
import cn.galladex.sign.in.lib.db.Db;
import cn.galladex.sign.in.lib.util.MessageUtil;

import java.io.File;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** 插件初始化 */
public class InitApi {

    private static Metrics metrics;

    private InitApi() {
    }

    /** 初始化 */
    public static InitApi getInstance(JavaPlugin plugin) {
        // This must run before the other steps, since all of them read BaseConstants.PLUGIN.
        BaseConstants.PLUGIN = plugin;
        return new InitApi();
    }

    /** 注册包下的子指令到 plugin.yml 的 playerSignIn 指令 */
    public InitApi initCommand(String packageName) {
        HandyCommandExecutor executor = new HandyCommandExecutor();
        for (Class<?> clazz : ClassUtil.getClasses(packageName)) {
            // Interfaces are skipped. Each remaining match is built with its no-arg constructor.
            if (IHandyCommandEvent.class.isAssignableFrom(clazz) && !clazz.isInterface()) {
                executor.register((IHandyCommandEvent) newInstance(clazz));
            }
        }
        // getCommand returns null when playerSignIn is not declared in plugin.yml, and the next
        // line then throws.
        PluginCommand command = BaseConstants.PLUGIN.getCommand("playerSignIn");
        command.setExecutor(executor);
        command.setTabCompleter(executor);
        return this;
    }

    /** 注册包下的监听器 */
    public InitApi initListener(String packageName) {
        for (Class<?> clazz : ClassUtil.getClasses(packageName)) {
            if (Listener.class.isAssignableFrom(clazz)) {
                Bukkit.getPluginManager().registerEvents((Listener) newInstance(clazz), BaseConstants.PLUGIN);
            }
        }
        return this;
    }

    /** 注册包下的点击事件监听器 */
    public InitApi initClickEvent(String packageName) {
        // Click listeners are ordinary Listeners, so this reuses initListener.
        return initListener(packageName);
    }

    /** 打开数据库，为包下的实体类建表 */
    public InitApi enableSql(String packageName) {
        // The file is <plugin name>.db in the data folder. It must be open before any createTable
        // call.
        Db.open(new File(BaseConstants.PLUGIN.getDataFolder(), BaseConstants.PLUGIN.getName() + ".db"));
        // Every class found in the package gets a table, whatever its name.
        ClassUtil.getClasses(packageName).forEach(Db::createTable);
        return this;
    }

    /** 启用 bStats */
    public InitApi addMetrics(int pluginId) {
        metrics = new Metrics(BaseConstants.PLUGIN, pluginId);
        return this;
    }

    /** 服务器版本低于 api-version 时提示 */
    public void checkVersion() {
        String apiVersion = BaseConstants.PLUGIN.getDescription().getAPIVersion();
        // Keeps the text before the first '-', e.g. "1.20.4-R0.1-SNAPSHOT" gives "1.20.4".
        String serverVersion = Bukkit.getBukkitVersion().split("-")[0];
        if (apiVersion != null && compareVersion(serverVersion, apiVersion) < 0) {
            MessageUtil.sendConsoleMessage("&c服务器版本 " + serverVersion + " 低于插件要求的 " + apiVersion + "，部分功能可能无法使用");
        }
    }

    /** 关闭 bStats 和数据库 */
    public static void disable() {
        if (metrics != null) {
            metrics.shutdown();
            metrics = null;
        }
        Db.close();
    }

    private static int compareVersion(String version, String other) {
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            // Missing parts count as 0, so "1.20" equals "1.20.0" and is below "1.20.1". A
            // non-numeric part throws NumberFormatException.
            int diff = (i < parts.length ? Integer.parseInt(parts[i]) : 0) - (i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked, so the calling init step stops.
            throw new IllegalStateException(e);
        }
    }

}
