/*
 * Checks the signList command's per-day listing: page headers, numbering, click links, and errors
 * for bad, future, empty or missing dates. It also checks that pageByDate keeps the order rows
 * were added, even when their times run the other way.
 */
package cn.galladex.sign.in;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.galladex.sign.in.enter.PlayerSignInEnter;
import cn.galladex.sign.in.lib.core.DateUtil;
import cn.galladex.sign.in.lib.db.Page;
import cn.galladex.sign.in.service.PlayerSignInService;

import java.util.Date;

import org.junit.jupiter.api.Test;

class SignListTest extends ServerTest {

    @Test
    void signListPagesADaysSignIns() {
        String today = DateUtil.format(new Date(), "yyyy-MM-dd");
        // Twelve sign-ins today make a full page of 10 and a second page of 2.
        for (int i = 1; i <= 12; i++) {
            run("join P" + i);
            run("psi signPlayer P" + i);
        }
        String page = run("psi signList " + today);
        // The header shows page and page count, then the day's total, and numbering starts at 1.
        assertTrue(page.startsWith("----- " + today + " 签到记录 (1/2) -----\n共 12 人签到\n1. P1 - " + today), page);
        assertTrue(page.contains("\n10. P10 - ") && !page.contains("11. ") && page.endsWith("[下一页] <click: /psi signList " + today + " 2>"), page);
        page = run("psi signList " + today + " 2");
        assertTrue(page.contains("\n11. P11 - ") && page.contains("\n12. P12 - ") && page.endsWith("[上一页] <click: /psi signList " + today + " 1>"), page);
        // A page past the last and page 0 are both rejected.
        assertEquals(msg("signList.pageFailureMsg"), run("psi signList " + today + " 3"));
        assertEquals(msg("signList.pageFailureMsg"), run("psi signList " + today + " 0"));
        assertEquals(msg("signList.noDataMsg", "date", "2024-01-01"), run("psi signList 2024-01-01"));
        // February 30 is reported as a bad date rather than rolled into March.
        assertEquals(msg("signList.dateFailureMsg"), run("psi signList 2023-02-30"));
        assertEquals(msg("signList.futureDateFailureMsg"), run("psi signList 2999-01-01"));
        assertEquals(msg("paramFailureMsg"), run("psi signList"));
        assertEquals("[" + today + "]", run("tab psi signList "));
    }

    @Test
    void pagesKeepTheOrderSignInsWereMade() {
        Date day = DateUtil.parse("2024-01-01", "yyyy-MM-dd");
        for (String name : new String[]{"A", "B", "C"}) {
            PlayerSignInEnter signIn = new PlayerSignInEnter();
            signIn.setPlayerName(name);
            // Each time is endOfDay minus the letter's character code in minutes, so A is the
            // latest and C the earliest, the reverse of insertion order.
            signIn.setSignInDate(new Date(DateUtil.endOfDay(day).getTime() - name.charAt(0) * 60000L));
            PlayerSignInService.getInstance().add(signIn);
        }
        // Page 2 of size 2 holds just the third row. Ordering by id puts C there and B second on
        // page 1.
        Page<PlayerSignInEnter> page = PlayerSignInService.getInstance().pageByDate(day, 2, 2);
        assertEquals(3, page.getTotal());
        // 3 rows at 2 per page round up to 2 pages.
        assertEquals(2, page.getTotalPages(2));
        assertEquals("C", page.getRecords().get(0).getPlayerName());
        assertEquals("B", PlayerSignInService.getInstance().pageByDate(day, 1, 2).getRecords().get(1).getPlayerName());
    }
}
