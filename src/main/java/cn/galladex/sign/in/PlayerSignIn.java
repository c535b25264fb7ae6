/*
 * Plugin entry point: on enable it gets the shared InitApi bound to this plugin and loads the
 * configuration. It registers the placeholder expansion only when the PlaceholderAPI hook
 * succeeds. It then scans fixed packages for commands, listeners, SQL entities and GUI click
 * handlers before announcing the load on the console. On disable it hands shutdown to InitApi.
 */
package cn.galladex.sign.in;

import cn.galladex.sign.in.hook.PlaceholderUtil;
import cn.galladex.sign.in.lib.InitApi;
import cn.galladex.sign.in.lib.constants.HookPluginEnum;
import cn.galladex.sign.in.lib.util.HookPluginUtil;
import cn.galladex.sign.in.lib.util.MessageUtil;
import cn.galladex.sign.in.util.ConfigUtil;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * 插件入口
 */
public class PlayerSignIn extends JavaPlugin {

    /**
     * 是否开启PLACEHOLDER
     */
    public static boolean USE_PAPI;

    @Override
    public void onEnable() {
        InitApi initApi = InitApi.getInstance(this);
        // 配置读取
        ConfigUtil.init();
        // Static and public so other classes can check it; until onEnable runs it holds Java's
        // default false.
        USE_PAPI = HookPluginUtil.hook(HookPluginEnum.PLACEHOLDER_API);
        if (USE_PAPI) {
            // 初始化扩展
            new PlaceholderUtil(this).register();
        }
        // Each package is named as a string, so moving command, listener, entity or GUI classes
        // out of these packages keeps them from being picked up.
        initApi.initCommand("cn.galladex.sign.in.command")
                .initListener("cn.galladex.sign.in.listener")
                .enableSql("cn.galladex.sign.in.enter")
                .initClickEvent("cn.galladex.sign.in.listener.gui")
                .addMetrics(27093)
                .checkVersion();
        MessageUtil.sendConsoleMessage("&a已成功载入服务器！");
        MessageUtil.sendConsoleMessage("&aAuthor:someone WIKI: https://wiki.example/PlayerSignIn/README");
    }

    @Override
    public void onDisable() {
        InitApi.disable();
    }
}
