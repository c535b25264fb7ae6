/*
 * Runs the psi card and giveSignCard commands on the test server, and calls the card service and
 * item helpers directly. It covers give, set, take and look output, argument errors and tab
 * completion. It also covers MONTH cards expiring and being spent first, and checks that only
 * items similar to the sign card item are counted and removed.
 */
package cn.galladex.sign.in;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.galladex.sign.in.lib.core.DateUtil;
import cn.galladex.sign.in.lib.db.Db;
import cn.galladex.sign.in.lib.util.ItemStackUtil;
import cn.galladex.sign.in.service.PlayerSignCardService;
import cn.galladex.sign.in.util.SignCardUtil;

import java.util.Date;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CardCommandTest extends ServerTest {

    @Test
    void cardGivesSetsTakesAndLooks() {
        // No type is given, and look later reports these 3 in the monthly count, so the default
        // type is MONTH.
        run("psi card give Steve 3");
        run("psi card give Steve 2 forever");
        assertEquals("玩家 Steve 补签卡: 本月 3 张, 永久 2 张, 合计 5 张", run("psi card look Steve"));
        run("psi card set Steve 0 MONTH");
        // Only 2 FOREVER cards exist, so taking 3 fails and changes nothing.
        assertEquals(msg("virtualSignCardFailure"), run("psi card take Steve 3 FOREVER"));
        run("psi card take Steve 1 FOREVER");
        assertEquals("玩家 Steve 补签卡: 本月 0 张, 永久 1 张, 合计 1 张", run("psi card look Steve"));
        assertEquals(msg("signCardAmountFailureMsg"), run("psi card give Steve x"));
        assertEquals(msg("signCardAmountFailureMsg"), run("psi card give Steve 0"));
        assertEquals(msg("signCardAvailableTypeFailureMsg"), run("psi card give Steve 1 WEEK"));
        assertEquals(msg("paramFailureMsg"), run("psi card foo Steve"));
        assertEquals(msg("paramFailureMsg"), run("psi nothing"));
        // Amount completion is a fixed list, and look offers nothing after the player name.
        assertEquals("[1, 2, 3, 4, 5, 64]", run("tab psi card give Steve "));
        assertEquals("[]", run("tab psi card look Steve "));
        assertEquals("[card]", run("tab psi ca"));
    }

    @Test
    void monthCardsExpireWithTheirMonthAndAreSpentFirst() {
        run("psi card give Steve 2 MONTH");
        run("psi card give Steve 1 FOREVER");
        UUID uuid = server.getPlayer("Steve").getUniqueId();
        // Dates the MONTH row 1 ms before this month began, so only the FOREVER card stays valid.
        Db.execute("UPDATE player_sign_card SET update_time = ? WHERE type = 'MONTH'", new Date(DateUtil.getFirstDayOfMonth().getTime() - 1));
        assertEquals(1, PlayerSignCardService.getInstance().findValidAmount(uuid));
        // Giving adds to the valid 0, not the stale 2, which leaves 1 MONTH plus 1 FOREVER.
        run("psi card give Steve 1 MONTH");
        assertEquals(2, PlayerSignCardService.getInstance().findValidAmount(uuid));
        // The first removal spends the MONTH card and the second the FOREVER card; with nothing
        // left, the third returns false.
        assertTrue(PlayerSignCardService.getInstance().removeOne(uuid));
        assertEquals("玩家 Steve 补签卡: 本月 0 张, 永久 1 张, 合计 1 张", run("psi card look Steve"));
        assertTrue(PlayerSignCardService.getInstance().removeOne(uuid));
        assertFalse(PlayerSignCardService.getInstance().removeOne(uuid));
    }

    @Test
    void giveSignCardPutsCardsInTheInventory() {
        run("join Steve");
        // The output joins the command reply and the message Steve receives.
        assertEquals("已给予玩家 Steve 补签卡 2 张\n[Steve] 你收到了补签卡 2 张", run("psi giveSignCard Steve 2"));
        Inventory inventory = server.getPlayer("Steve").getInventory();
        assertTrue(ItemStackUtil.containsItem(inventory, SignCardUtil.getSignCardItem(), 2, false));
        assertEquals(msg("playerNotFound"), run("psi giveSignCard Bob 2"));
        assertEquals("[Steve]", run("tab psi giveSignCard "));
    }

    @Test
    void onlySimilarItemsCountAsCards() {
        Player steve = server.getPlayer("Steve");
        ItemStack card = SignCardUtil.getSignCardItem();
        // The paper goes in first, and since it isn't similar to the card it is never counted.
        steve.getInventory().addItem(new ItemStack(Material.PAPER, 5));
        // 63 plus 2 makes 65 cards in all.
        ItemStackUtil.addItem(steve, card, 63);
        ItemStackUtil.addItem(steve, card, 2);
        // Asking for 66 fails and removes nothing. Taking 64 then leaves 1, fewer than the 2
        // checked next, while the paper keeps all 5.
        assertFalse(ItemStackUtil.removeItem(steve, card, 66, false));
        assertTrue(ItemStackUtil.removeItem(steve, card, 64, false));
        assertFalse(ItemStackUtil.containsItem(steve.getInventory(), card, 2, false));
        assertEquals(5, steve.getInventory().getContents()[0].getAmount());
    }
}
