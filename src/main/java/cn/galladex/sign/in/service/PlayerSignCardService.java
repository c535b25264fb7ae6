/*
 * Keeps per-player counts of virtual make-up cards in player_sign_card, in rows keyed by player
 * UUID and type. Every read goes through findTypeAmount. It treats a row of any type other than
 * FOREVER as empty when its update_time falls before the first day of the current month. Every
 * write goes through save, which stamps update_time with now. The mutating methods are
 * synchronized, so their read-then-write steps don't interleave on the shared instance.
 */
package cn.galladex.sign.in.service;

import cn.galladex.sign.in.enter.PlayerSignCardEnter;
import cn.galladex.sign.in.lib.core.DateUtil;
import cn.galladex.sign.in.lib.db.Db;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

/** 虚拟补签卡，MONTH 卡只在给予或设置的当月有效，FOREVER 卡永久有效 */
public class PlayerSignCardService {

    private static final String MONTH = "MONTH";
    private static final String FOREVER = "FOREVER";
    private static final PlayerSignCardService INSTANCE = new PlayerSignCardService();

    private PlayerSignCardService() {
    }

    /** 实例 */
    public static PlayerSignCardService getInstance() {
        return INSTANCE;
    }

    /** 给予 */
    public synchronized boolean give(OfflinePlayer offlinePlayer, int amount, String type) {
        // Adds to the valid amount, not the stored one. A MONTH row last written in an earlier
        // month restarts from 0, e.g. 2 expired plus 1 stores 1, and the save moves the row into
        // this month.
        return save(offlinePlayer.getUniqueId(), offlinePlayer.getName(), type, findTypeAmount(offlinePlayer.getUniqueId(), type) + amount);
    }

    /** 设置 */
    public synchronized boolean set(OfflinePlayer offlinePlayer, int amount, String type) {
        return save(offlinePlayer.getUniqueId(), offlinePlayer.getName(), type, amount);
    }

    /** 扣除 */
    public synchronized boolean take(OfflinePlayer offlinePlayer, int amount, String type) {
        int current = findTypeAmount(offlinePlayer.getUniqueId(), type);
        // Returns false without writing when fewer valid cards than amount remain.
        return current >= amount && save(offlinePlayer.getUniqueId(), offlinePlayer.getName(), type, current - amount);
    }

    /** 某类型的有效数量 */
    public int findTypeAmount(UUID playerUuid, String type) {
        List<PlayerSignCardEnter> list = Db.list(PlayerSignCardEnter.class, "WHERE player_uuid = ? AND type = ?", playerUuid, type);
        if (list.isEmpty()) {
            return 0;
        }
        PlayerSignCardEnter card = list.get(0);
        // Any type string other than FOREVER gets the monthly expiry check.
        boolean valid = FOREVER.equals(type) || !card.getUpdateTime().before(DateUtil.getFirstDayOfMonth());
        return valid ? card.getAmount() : 0;
    }

    /** 有效数量：本月的 MONTH 卡加 FOREVER 卡 */
    public int findValidAmount(UUID playerUuid) {
        return findTypeAmount(playerUuid, MONTH) + findTypeAmount(playerUuid, FOREVER);
    }

    /** 下一张要使用的类型，优先 MONTH */
    public String nextType(UUID playerUuid) {
        // MONTH cards are spent first. With none valid it answers FOREVER, even when that count is
        // also 0.
        return findTypeAmount(playerUuid, MONTH) > 0 ? MONTH : FOREVER;
    }

    /** 使用一张有效补签卡，类型见 nextType */
    public synchronized boolean removeOne(UUID playerUuid) {
        String type = nextType(playerUuid);
        int current = findTypeAmount(playerUuid, type);
        // Passes a null name. An updated row keeps its stored name, but a row inserted here has
        // none.
        return current > 0 && save(playerUuid, null, type, current - 1);
    }

    private boolean save(UUID playerUuid, String playerName, String type, int amount) {
        // Tries an update first. A count above 0 means a row existed; only when none matched is a
        // new row inserted.
        int updated = Db.execute("UPDATE player_sign_card SET amount = ?, update_time = ? WHERE player_uuid = ? AND type = ?",
                amount, new Date(), playerUuid, type);
        if (updated > 0) {
            return true;
        }
        PlayerSignCardEnter card = new PlayerSignCardEnter();
        card.setPlayerName(playerName);
        card.setPlayerUuid(playerUuid);
        card.setType(type);
        card.setAmount(amount);
        card.setUpdateTime(new Date());
        return Db.insert(card);
    }

}
