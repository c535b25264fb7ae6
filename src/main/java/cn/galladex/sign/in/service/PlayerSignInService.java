/*
 * Reads and writes player_sign_in rows. Day queries run from beginOfDay to endOfDay, and BETWEEN
 * includes both ends. One player's records come back ordered by sign_in_date, while a day's page
 * is ordered by id rather than by time. Totals come from the same date range, so a page and its
 * count always agree on which rows belong to the day.
 */
package cn.galladex.sign.in.service;

import cn.galladex.sign.in.enter.PlayerSignInEnter;
import cn.galladex.sign.in.lib.core.DateUtil;
import cn.galladex.sign.in.lib.db.Db;
import cn.galladex.sign.in.lib.db.Page;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** 签到记录 */
public class PlayerSignInService {

    private static final PlayerSignInService INSTANCE = new PlayerSignInService();

    private PlayerSignInService() {
    }

    /** 实例 */
    public static PlayerSignInService getInstance() {
        return INSTANCE;
    }

    /** 新增 */
    public boolean add(PlayerSignInEnter playerSignInEnter) {
        return Db.insert(playerSignInEnter);
    }

    /** 玩家在时间段内的签到 */
    public Map<String, PlayerSignInEnter> findSignInByPlayer(UUID playerUuid, Date begin, Date end) {
        Map<String, PlayerSignInEnter> map = new LinkedHashMap<>();
        // The list is time-ordered, so putIfAbsent keeps each day's earliest record, and the
        // LinkedHashMap keeps the days ascending.
        findSignInListByPlayer(playerUuid, begin, end).forEach(e -> map.putIfAbsent(DateUtil.format(e.getSignInDate(), "yyyy-MM-dd"), e));
        return map;
    }

    /** 玩家今日的签到 */
    public Optional<PlayerSignInEnter> findSignInByPlayer(UUID playerUuid) {
        // Empty when today has no row; otherwise it gives the earliest one.
        return findSignInListByPlayer(playerUuid, DateUtil.getToday(), DateUtil.getTodayEnd()).stream().findFirst();
    }

    /** 今日签到人数 */
    public int findSignInCount() {
        // Counts rows, not distinct players, then narrows the long to int.
        return (int) countBetween(DateUtil.getToday(), DateUtil.getTodayEnd());
    }

    private long countBetween(Date begin, Date end) {
        return Db.queryLong("SELECT COUNT(*) FROM player_sign_in WHERE sign_in_date BETWEEN ? AND ?", begin, end);
    }

    /** 某日的最大位次 */
    public int findMaxRank(Date date) {
        // Takes the largest stored rank for that calendar day, not the row count.
        return (int) Db.queryLong("SELECT MAX(rank) FROM player_sign_in WHERE sign_in_date BETWEEN ? AND ?", DateUtil.beginOfDay(date), DateUtil.endOfDay(date));
    }

    /** 玩家在时间段内的签到，时间正序 */
    public List<PlayerSignInEnter> findSignInListByPlayer(UUID playerUuid, Date start, Date end) {
        return Db.list(PlayerSignInEnter.class, "WHERE player_uuid = ? AND sign_in_date BETWEEN ? AND ? ORDER BY sign_in_date", playerUuid, start, end);
    }

    /** 某日的签到，按签到先后分页 */
    public Page<PlayerSignInEnter> pageByDate(Date date, int pageNum, int pageSize) {
        Date begin = DateUtil.beginOfDay(date);
        Date end = DateUtil.endOfDay(date);
        // OFFSET is (pageNum - 1) * pageSize, so page 2 of size 10 skips the first 10 rows.
        List<PlayerSignInEnter> records = Db.list(PlayerSignInEnter.class, "WHERE sign_in_date BETWEEN ? AND ? ORDER BY id LIMIT ? OFFSET ?",
                begin, end, pageSize, (pageNum - 1) * pageSize);
        // The total covers the whole day, not just this page, so the number of pages can be worked
        // out from it.
        return new Page<>(records, countBetween(begin, end));
    }

}
