/*
 * Tests the signPlayer command end to end. It covers today's sign-in with streak, rank and reward
 * commands; repeated, unknown-player and bad-date attempts; make-up days paid by item or virtual
 * cards; the reSignReward switches; and the op reward set. It also checks SignInUtil.getStreak on
 * hand-built records. Before each test Steve joins and crossMonthStreak is turned on.
 */
package cn.galladex.sign.in;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.galladex.sign.in.enter.PlayerSignInEnter;
import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.core.DateUtil;
import cn.galladex.sign.in.lib.db.Db;
import cn.galladex.sign.in.service.PlayerSignInService;
import cn.galladex.sign.in.util.SignInUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SignPlayerTest extends ServerTest {

    static String daysAgo(int days) {
        // A negative count gives a future date, e.g. daysAgo(-1) is tomorrow.
        return DateUtil.format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)), "yyyy-MM-dd");
    }

    @BeforeEach
    void joinSteve() {
        run("join Steve");
        BaseConstants.CONFIG.set("crossMonthStreak", true);
    }

    @Test
    void signPlayerSignsInTodayAndRunsRewards() {
        String out = run("psi signPlayer Steve");
        // The first sign-in of the day gives a streak of 1 and rank 1.
        assertTrue(out.contains("[Steve] [✔] 签到成功\n已连续签到 1 天, 今日第 1 位"), out);
        for (String line : List.of("give Steve diamond 1", "give Steve emerald 3", "give Steve bread 1", msg("signPlayerSuccess", "player", "Steve"))) {
            assertTrue(out.contains(line), out);
        }
        // A second sign-in today is refused with the already-signed message.
        assertEquals("[Steve] " + msg("alreadySigned") + "\n" + msg("signPlayerFailure", "player", "Steve"), run("psi signPlayer Steve"));
        assertEquals(msg("playerNotFound"), run("psi signPlayer Bob"));
        assertEquals(msg("signPlayerDateFailureMsg"), run("psi signPlayer Steve 2023-02-30"));
        // A future date fails without a specific reason.
        assertEquals(msg("signPlayerFailure", "player", "Steve"), run("psi signPlayer Steve " + daysAgo(-1)));
    }

    @Test
    void itemCardPaysForAMakeUpDay() {
        run("psi signPlayer Steve");
        // A make-up for yesterday needs a card, and Steve holds none yet.
        assertEquals("[Steve] " + msg("noReSignCard") + "\n" + msg("signPlayerFailure", "player", "Steve"), run("psi signPlayer Steve " + daysAgo(1)));
        run("psi giveSignCard Steve 1");
        String out = run("psi signPlayer Steve " + daysAgo(1));
        // With the default switches a make-up day gives the diamond reward but not the emerald
        // one.
        assertTrue(out.contains("[Steve] " + msg("reSignSuccess")) && out.contains("give Steve diamond 1") && !out.contains("emerald"), out);
        // Yesterday plus today make a streak of 2.
        assertEquals("2", run("papi parse Steve %playerSignIn_streak%"));
        // The only card was spent, so another make-up day fails.
        assertTrue(run("psi signPlayer Steve " + daysAgo(2)).startsWith("[Steve] " + msg("noReSignCard")));
    }

    @Test
    void virtualCardsPayMakeUpDaysMonthFirstRankedAfterThatDay() {
        // Switches card payment from inventory items to the virtual counts in player_sign_card.
        BaseConstants.CONFIG.set("signCard.type", "VIRTUAL");
        run("join Alex");
        run("psi card give Alex 1 FOREVER");
        // Alex signs in on that day first, so Steve's make-up ranks second there.
        run("psi signPlayer Alex " + daysAgo(3));
        run("psi card give Steve 1 FOREVER");
        // With one card of each type, the MONTH card is spent first.
        run("psi card give Steve 1 MONTH");
        assertTrue(run("psi signPlayer Steve " + daysAgo(3)).contains(msg("reSignSuccess")));
        // The trigger aborts every insert into player_sign_in, so the next sign-in write fails.
        Db.execute("CREATE TRIGGER fail BEFORE INSERT ON player_sign_in BEGIN SELECT RAISE(ABORT, 'full'); END");
        assertTrue(run("psi signPlayer Steve " + daysAgo(4)).startsWith("[Steve] " + msg("errorMsg")));
        // The failed make-up leaves the FOREVER card unspent.
        assertEquals("玩家 Steve 补签卡: 本月 0 张, 永久 1 张, 合计 1 张", run("psi card look Steve"));
        Date day = DateUtil.parse(daysAgo(3), "yyyy-MM-dd");
        assertEquals(2, PlayerSignInService.getInstance().findMaxRank(day));
    }

    @Test
    void reSignRewardSwitchesChooseMakeUpRewards() {
        BaseConstants.CONFIG.set("signCard.type", "VIRTUAL");
        run("psi card give Steve 2 FOREVER");
        // Daily off and rank on change the reward to emerald 3, with no diamond.
        BaseConstants.CONFIG.set("reSignReward.daily", false);
        BaseConstants.CONFIG.set("reSignReward.rank", true);
        String out = run("psi signPlayer Steve " + daysAgo(1));
        assertTrue(out.contains("[Steve] " + msg("reSignSuccess")) && out.contains("give Steve emerald 3") && !out.contains("diamond"), out);
        BaseConstants.CONFIG.set("reSignReward.rank", false);
        BaseConstants.CONFIG.set("reSignReward.festival", false);
        // With daily, rank and festival rewards all off, only the success lines remain.
        assertEquals("[Steve] " + msg("reSignSuccess") + "\n" + msg("signPlayerSuccess", "player", "Steve"), run("psi signPlayer Steve " + daysAgo(2)));
    }

    @Test
    void opGetsVipRewards() {
        run("op Steve");
        String out = run("psi signPlayer Steve");
        // The op's rewards replace the default diamond 1 rather than adding to it.
        assertTrue(out.contains("give Steve diamond 2") && out.contains("give Steve emerald 6") && !out.contains("diamond 1"), out);
    }

    @Test
    void streakCountsBackFromTheLastDayToTheFirstGap() {
        // An empty list gives 0. Counting back from 5, the gap before 4 stops the run at 2, and
        // the repeated day 2 neither breaks nor doubles the run 1, 2, 3.
        assertEquals(0, SignInUtil.getStreak(new ArrayList<>()));
        assertEquals(2, SignInUtil.getStreak(signIns(1, 2, 4, 5)));
        assertEquals(3, SignInUtil.getStreak(signIns(1, 2, 2, 3)));
    }

    static List<PlayerSignInEnter> signIns(int... days) {
        List<PlayerSignInEnter> list = new ArrayList<>();
        for (int day : days) {
            PlayerSignInEnter signIn = new PlayerSignInEnter();
            // Each record sits that many days plus that many hours after the epoch, e.g. day 2 is
            // 2 days 2 hours in.
            signIn.setSignInDate(new Date(TimeUnit.DAYS.toMillis(day) + TimeUnit.HOURS.toMillis(day)));
            list.add(signIn);
        }
        return list;
    }
}
