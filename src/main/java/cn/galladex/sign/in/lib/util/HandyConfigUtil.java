package cn.galladex.sign.in.lib.util;

import cn.galladex.sign.in.lib.constants.BaseConstants;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/** 配置文件工具类，路径相对插件数据目录 */
public class HandyConfigUtil {

    private HandyConfigUtil() {
    }

    /** 加载config.yml */
    public static void loadConfig() {
        BaseConstants.CONFIG = load("config.yml");
    }

    /** 加载 languages/语言.yml */
    public static void loadLangConfig(boolean replace) {
        // language is read from config.yml, so loadConfig must run first; the default is zh_CN.
        String path = "languages/" + BaseConstants.CONFIG.getString("language", "zh_CN") + ".yml";
        if (replace) {
            // When replace is true, the bundled file overwrites the one in the data folder.
            BaseConstants.PLUGIN.saveResource(path, true);
        }
        BaseConstants.LANG_CONFIG = load(path);
    }

    /** 加载文件，不存在时保存内置文件 */
    public static FileConfiguration load(String path) {
        File file = new File(BaseConstants.PLUGIN.getDataFolder(), path);
        if (!file.exists()) {
            // saveResource throws if the jar has no resource at this path.
            BaseConstants.PLUGIN.saveResource(path, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    /** 文件或目录是否存在 */
    public static boolean exists(String path) {
        return new File(BaseConstants.PLUGIN.getDataFolder(), path).exists();
    }

    /** 加载目录下的全部yml */
    public static Map<String, FileConfiguration> loadDirectory(String path) {
        Map<String, FileConfiguration> map = new HashMap<>();
        // A missing directory makes listFiles return null, giving an empty map. Keys are file
        // names including ".yml".
        File[] files = new File(BaseConstants.PLUGIN.getDataFolder(), path).listFiles((dir, name) -> name.endsWith(".yml"));
        if (files != null) {
            for (File file : files) {
                map.put(file.getName(), YamlConfiguration.loadConfiguration(file));
            }
        }
        return map;
    }

    /** 节点不存在时设置并保存 */
    public static void setPathIsNotContains(FileConfiguration config, String path, Object value, List<String> comments, String file) {
        // An existing value is never overwritten, so user edits survive.
        if (config.contains(path)) {
            return;
        }
        config.set(path, value);
        if (comments != null) {
            config.setComments(path, comments);
        }
        try {
            // Saving writes the whole config back to the given file.
            config.save(new File(BaseConstants.PLUGIN.getDataFolder(), file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** 子节点及其文本值 */
    public static Map<String, String> getStringMapChild(FileConfiguration config, String path) {
        Map<String, String> map = new LinkedHashMap<>();
        ConfigurationSection section = config.getConfigurationSection(path);
        if (section != null) {
            // Only direct children are read.
            for (String key : section.getKeys(false)) {
                map.put(key, section.getString(key));
            }
        }
        return map;
    }

}
