/*
 * Tests how the month of day entries is built. It covers fetching from a local HTTP API and
 * reusing the cached result, failing when the API is unreachable and nothing is cached, disabled
 * and custom festival names from the config, and weekday names with default texts when festivals
 * are off. Before each test Steve joins, festivals are switched on and today's week name is read
 * from the language file.
 */
package cn.galladex.sign.in;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.galladex.sign.in.constants.SignInConstants;
import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.core.DateUtil;
import cn.galladex.sign.in.param.Holidays;
import cn.galladex.sign.in.util.HolidaysUtil;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stub.HolidaysApi;

class HolidaysUtilTest extends ServerTest {
    String weekName;

    @BeforeEach
    void joinSteve() {
        run("join Steve");
        // DAY_OF_WEEK is 1 for Sunday, so weekNames index 0 stands for Sunday.
        weekName = BaseConstants.LANG_CONFIG.getStringList("weekNames").get(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        BaseConstants.CONFIG.set("enableFestival", true);
    }

    @Test
    void apiFillsTheMonthAndIsCached() throws Exception {
        HttpServer api = HolidaysApi.start(0);
        // The URL uses the port the local server actually bound.
        BaseConstants.CONFIG.set("holidaysApi", "http://127.0.0.1:" + api.getAddress().getPort() + "/api/public/holidays/month");
        List<Holidays> month = HolidaysUtil.getHolidays();
        // Stopping the API before the second call shows that call is served from the cache.
        api.stop(0);
        assertEquals(LocalDate.now().lengthOfMonth(), month.size());
        assertEquals(month, HolidaysUtil.getHolidays());
        assertTrue(run("psi signPlayer Steve").contains(msg("signPlayerSuccess", "player", "Steve")));
    }

    @Test
    void signInFailsWithoutApiOrCache() {
        // ServerTest cleared HOLIDAYS, and nothing is expected to answer on port 1, so there is
        // neither API nor cache.
        BaseConstants.CONFIG.set("holidaysApi", "http://127.0.0.1:1/api/public/holidays/month");
        String out = run("psi signPlayer Steve");
        assertTrue(out.startsWith("获取节假日数据失败") && out.contains("[Steve] " + msg("errorMsg")), out);
    }

    @Test
    void disabledThenCustomFestivalsRenameDays() {
        // Seeds the cache directly with today as a festival, so no API call is needed.
        SignInConstants.HOLIDAYS = List.of(Holidays.builder().date(DateUtil.getToday()).name("春节").fitness("祭祀").taboo("动土").build());
        BaseConstants.CONFIG.set("disabledFestival", List.of("春节"));
        // A disabled festival falls back to today's week name.
        assertEquals(weekName, HolidaysUtil.getTodayHoliday().getName());
        // Custom festivals are keyed by MM-dd and win over the seeded name.
        BaseConstants.CONFIG.set("customFestival." + DateUtil.format(DateUtil.getToday(), "MM-dd"), "周年庆");
        assertEquals("周年庆", HolidaysUtil.getTodayHoliday().getName());
        // Signing in on the festival day runs the cake give command.
        assertTrue(run("psi signPlayer Steve").contains("give Steve cake 1"));
    }

    @Test
    void localMonthUsesWeekNamesAndDefaults() {
        BaseConstants.CONFIG.set("enableFestival", false);
        assertEquals(LocalDate.now().lengthOfMonth(), HolidaysUtil.getHolidays().size());
        Holidays today = HolidaysUtil.getTodayHoliday();
        assertEquals(List.of(weekName, "诸事皆宜", "诸事皆宜"), List.of(today.getName(), today.getFitness(), today.getTaboo()));
    }
}
