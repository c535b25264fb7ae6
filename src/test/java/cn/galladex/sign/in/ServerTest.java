/*
 * Base class for the plugin tests. Each test gets a fresh server in a temporary directory, and run
 * and msg let it compare command output with language messages. Startup switches bStats off
 * through its config file and keeps the plugin's start output. It then clears the cached holidays
 * and turns festivals off, so each test begins with the local month unless it changes that.
 */
package cn.galladex.sign.in;

import cn.galladex.sign.in.constants.SignInConstants;
import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.util.BaseUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with the plug-in from the test classpath, bStats off and the local month of days.
 */
abstract class ServerTest {
    @TempDir
    File dir;
    Server server;
    List<String> startOutput;

    @BeforeEach
    void start() throws IOException {
        start(true);
    }

    void start(boolean placeholderApi) throws IOException {
        File bStats = new File(dir, "plugins/bStats/config.yml");
        bStats.getParentFile().mkdirs();
        // Written before Server.start, so the file exists before the plugin loads.
        Files.writeString(bStats.toPath(), "enabled: false\n");
        server = Server.start(dir, placeholderApi);
        startOutput = server.load(getClass().getClassLoader());
        // HOLIDAYS is static and would otherwise carry over from one test to the next.
        SignInConstants.HOLIDAYS = null;
        BaseConstants.CONFIG.set("enableFestival", false);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    String run(String line) {
        // Output lines are joined with newlines, so multi-line replies are compared as one string.
        return String.join("\n", server.run(line));
    }

    /**
     * keyValues alternate between name and value, replacing ${name}. Colours are translated and
     * then stripped so the text matches the plain output of run.
     */
    static String msg(String key, String... keyValues) {
        String text = BaseUtil.getLangMsg(key);
        for (int i = 0; i < keyValues.length; i += 2) {
            text = text.replace("${" + keyValues[i] + "}", keyValues[i + 1]);
        }
        return ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', text));
    }
}
