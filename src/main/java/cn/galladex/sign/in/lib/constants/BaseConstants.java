package cn.galladex.sign.in.lib.constants;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/** 基础常量 */
public class BaseConstants {

    /** 插件实例 */
    public static JavaPlugin PLUGIN;

    /** config.yml */
    public static FileConfiguration CONFIG;

    /** 语言文件 */
    public static FileConfiguration LANG_CONFIG;

}
