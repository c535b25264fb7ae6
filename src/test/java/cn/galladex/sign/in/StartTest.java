/*
 * Checks plugin startup: the console lines for the PlaceholderAPI hook and a finished load, the
 * data files and SQLite tables it creates, and keys that must be present in the saved config,
 * language and GUI files. It also checks the placeholders the plugin answers and that it still
 * loads without PlaceholderAPI.
 */
package cn.galladex.sign.in;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.galladex.sign.in.lib.db.Db;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void startSavesFilesUpgradesThemAndCreatesTables() throws Exception {
        assertTrue(startOutput.containsAll(List.of("已成功挂钩 PlaceholderAPI", "已成功载入服务器！")), startOutput.toString());
        File data = new File(dir, "plugins/PlayerSignIn");
        for (String file : List.of("languages/zh_CN.yml", "gui/signIn.yml", "rewards/default.yml", "rewards/vip.yml", "PlayerSignIn.db")) {
            assertTrue(new File(data, file).isFile(), file);
        }
        // Each check looks for a key the saved file must hold once startup is done.
        assertTrue(Files.readString(data.toPath().resolve("config.yml")).contains("# 补签是否发放每日奖励\n  daily: true"));
        assertTrue(Files.readString(data.toPath().resolve("languages/zh_CN.yml")).contains("nextPageText"));
        assertTrue(Files.readString(data.toPath().resolve("gui/signIn.yml")).contains("festivalPastNotMaterial: PAPER"));
        // Both tables must be present in sqlite_master once startup is done.
        assertEquals(2, Db.queryLong("SELECT COUNT(*) FROM sqlite_master WHERE name IN ('player_sign_in', 'player_sign_card')"));
    }

    @Test
    void placeholdersAnswerCardsSignInAndStreak() {
        run("join Steve");
        run("psi card give Steve 3");
        // Three MONTH cards are held, and Steve hasn't signed in yet.
        assertEquals("3 false", run("papi parse Steve %playerSignIn_signCard% %playerSignIn_signIn%"));
        run("psi signPlayer Steve");
        // An unknown placeholder is left as written.
        assertEquals("true 1 %playerSignIn_foo%", run("papi parse Steve %playerSignIn_signIn% %playerSignIn_streak% %playerSignIn_foo%"));
    }

    @Test
    void startsWithoutPlaceholderApi() throws Exception {
        // Stops the server started by the @BeforeEach method and starts a new one without
        // PlaceholderAPI; @AfterEach then stops this second server.
        server.stop();
        start(false);
        assertFalse(PlayerSignIn.USE_PAPI);
        assertTrue(startOutput.contains("已成功载入服务器！"));
    }
}
