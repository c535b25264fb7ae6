/*
 * Records sign-ins for today and paid make-up sign-ins for past dates, then runs reward commands
 * from the reward config the player is permitted to use. signToday looks up today's Holidays entry
 * and hands it to signIn, which checks the date, rejects a duplicate, takes a sign card for a past
 * date, saves the record and returns the card if saving fails. A sign-in for today runs every
 * reward category, while a make-up runs only the categories enabled under reSignReward. getStreak
 * counts consecutive days back from the newest record, and that count picks the streak reward and
 * fills the success tip.
 */
package cn.galladex.sign.in.util;

import cn.galladex.sign.in.enter.PlayerSignInEnter;
import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.core.CollUtil;
import cn.galladex.sign.in.lib.core.DateUtil;
import cn.galladex.sign.in.lib.core.StrUtil;
import cn.galladex.sign.in.lib.internal.PlayerSchedulerUtil;
import cn.galladex.sign.in.lib.util.BaseUtil;
import cn.galladex.sign.in.lib.util.MessageUtil;
import cn.galladex.sign.in.lib.util.RgbTextUtil;
import cn.galladex.sign.in.param.Holidays;
import cn.galladex.sign.in.service.PlayerSignCardService;
import cn.galladex.sign.in.service.PlayerSignInService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SignInUtil {

    private SignInUtil() {
    }

    /**
     * 签到
     *
     * @param player 当前玩家对象
     */
    public static boolean signToday(@NotNull Player player) {
        Holidays holidays = HolidaysUtil.getTodayHoliday();
        // A null result means no Holidays entry exists for today, so the player only gets errorMsg
        // and nothing is saved.
        if (holidays == null) {
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("errorMsg"));
            return false;
        }
        return signIn(player, holidays);
    }


    /**
     * 签到
     *
     * @param player   当前玩家对象
     * @param holidays 签到日期
     */
    public synchronized static boolean signIn(@NotNull Player player, @NotNull Holidays holidays) {
        // Because the method is static synchronized, one sign-in runs at a time across all
        // players, so another call cannot slip in between the duplicate lookup and the save.
        if (!player.isOnline()) {
            return false;
        }
        // Both dates are formatted as yyyy-MM-dd, so isToday ignores the time of day, and the same
        // string is the key checked in the sign-in map below.
        String today = DateUtil.format(DateUtil.getToday(), "yyyy-MM-dd");
        String holidaysDate = DateUtil.format(holidays.getDate(), "yyyy-MM-dd");
        // 是否是当前日期
        boolean isToday = today.equals(holidaysDate);
        // 是否是过去的日期
        boolean isPast = DateUtil.getToday().getTime() > holidays.getDate().getTime();
        // A future date leaves both flags false and returns false without any message to the
        // player.
        if (!isToday && !isPast) {
            //未来的日子没法补签
            return false;
        }
        // The query covers only the target day, from its start to its end, so any record found
        // there counts as a duplicate.
        Map<String, PlayerSignInEnter> playerSignInMap = PlayerSignInService.getInstance().findSignInByPlayer(player.getUniqueId(), DateUtil.beginOfDay(holidays.getDate()), DateUtil.endOfDay(holidays.getDate()));
        if (playerSignInMap.get(holidaysDate) != null) {
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("alreadySigned"));
            return false;
        }
        // 补签需要消耗补签卡
        String cardType = isToday ? null : PlayerSignCardService.getInstance().nextType(player.getUniqueId());
        // cardType is read before the card is removed so that the same type can be handed back if
        // saving fails. Only past dates cost a card, and the method stops here if no card can be
        // taken.
        if (!isToday && !removeSignCard(player)) {
            return false;
        }
        PlayerSignInEnter playerSignInEnter = createSignIn(player, holidays, isToday);
        boolean result = PlayerSignInService.getInstance().add(playerSignInEnter);
        // On a failed save the card taken for a make-up is returned, so the player loses nothing.
        if (!result) {
            // 保存失败时退还补签卡
            if (!isToday) {
                SignCardUtil.giveBackSignCard(player, cardType);
            }
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("errorMsg"));
            return false;
        }
        // 是否执行奖励命令
        boolean shouldReward = isToday || hasReSignReward();
        // A make-up sign-in gets rewards only if at least one reSignReward flag is enabled, using
        // the same defaults that rewardCommands checks.
        if (shouldReward) {
            FileConfiguration configuration = getRewardConfig(player);
            // A null config means no permitted reward file has a priority above zero.
            if (configuration == null) {
                MessageUtil.sendMessage(player, BaseUtil.getLangMsg("notConfigRewardMsg"));
            } else {
                // 奖励命令
                rewardCommands(player, holidays, configuration, isToday, playerSignInEnter.getRank());
            }
        }
        if (!isToday) {
            // 补签成功提示
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("reSignSuccess"));
        }
        return true;
    }


    /**
     * 获取连续签到天数
     *
     * @param playerSignInList 时间正序的签到列表
     * @return 连续签到天数
     */
    public static int getStreak(@NotNull List<PlayerSignInEnter> playerSignInList) {
        // No records gives a streak of 0; otherwise the newest record alone counts as 1.
        if (CollUtil.isEmpty(playerSignInList)) {
            return 0;
        }
        int streak = 1;
        // The loop walks from the newest record backwards and needs the list in ascending date
        // order. A gap of 0 days, such as two records on one day, neither counts nor stops the
        // run. Example: days 1,2,2,3 give diffs 1,0,1 and a streak of 3.
        for (int i = playerSignInList.size() - 1; i > 0; i--) {
            // 当前日期
            Date currentDay = DateUtil.beginOfDay(playerSignInList.get(i).getSignInDate());
            // 上一个日期
            Date previousDay = DateUtil.beginOfDay(playerSignInList.get(i - 1).getSignInDate());
            // 获取连续日期
            long diff = (currentDay.getTime() - previousDay.getTime()) / TimeUnit.DAYS.toMillis(1);
            // 天数连续
            if (diff == 1) {
                streak++;
            } else if (diff > 1) {
                // A gap of more than one day ends the run, so days 1,2,5,6 give 2.
                break;
            }
        }
        return streak;
    }

    private static boolean removeSignCard(@NotNull Player player) {
        // The && means removal is tried only when the player holds a card, and either check
        // failing sends noReSignCard.
        if (SignCardUtil.hasSignCard(player) && SignCardUtil.removeSignCard(player)) {
            return true;
        } else {
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("noReSignCard"));
            return false;
        }
    }

    private static PlayerSignInEnter createSignIn(@NotNull Player player, @NotNull Holidays holidays, boolean isToday) {
        PlayerSignInEnter playerSignInEnter = new PlayerSignInEnter();
        playerSignInEnter.setPlayerName(player.getName());
        playerSignInEnter.setPlayerUuid(player.getUniqueId());
        // Today's record gets the current time and a rank one above findSignInCount. A make-up is
        // stamped at the end of its own day and ranked one above the highest rank already on that
        // date.
        if (isToday) {
            playerSignInEnter.setSignInDate(new Date());
            playerSignInEnter.setRank(PlayerSignInService.getInstance().findSignInCount() + 1);
        } else {
            playerSignInEnter.setSignInDate(DateUtil.endOfDay(holidays.getDate()));
            playerSignInEnter.setRank(PlayerSignInService.getInstance().findMaxRank(holidays.getDate()) + 1);
        }
        return playerSignInEnter;
    }

    private static boolean hasReSignReward() {
        // The defaults (daily and festival on, rank and streak off) match those in rewardCommands.
        return BaseConstants.CONFIG.getBoolean("reSignReward.daily", true) || BaseConstants.CONFIG.getBoolean("reSignReward.rank", false)
                || BaseConstants.CONFIG.getBoolean("reSignReward.streak", false) || BaseConstants.CONFIG.getBoolean("reSignReward.festival", true);
    }

    private static void rewardCommands(@NotNull Player player, @NotNull Holidays holidays, @NotNull FileConfiguration config, boolean isToday, Integer rank) {
        // 执行每日签到命令
        if (isToday || BaseConstants.CONFIG.getBoolean("reSignReward.daily", true)) {
            runCommands(player, config.getStringList("daily"));
        }
        // 执行签到个数奖励命令
        if ((isToday || BaseConstants.CONFIG.getBoolean("reSignReward.rank", false)) && rank != null && rank > 0) {
            // The rank selects a list key such as "rank.3" for rank 3. A rank with no key gives an
            // empty list, which runCommands ignores.
            runCommands(player, config.getStringList("rank." + rank));
        }
        // 执行连续签到命令
        int streak = 0;
        if (isToday || BaseConstants.CONFIG.getBoolean("reSignReward.streak", false)) {
            List<Holidays> holidaysList = HolidaysUtil.getHolidays();
            Date queryEnd = isToday ? DateUtil.getTodayEnd() : DateUtil.endOfDay(holidays.getDate());
            // 多月连续
            Date startDate = BaseConstants.CONFIG.getBoolean("crossMonthStreak", false) ? new Date(0) : holidaysList.get(0).getDate();
            List<PlayerSignInEnter> playerSignInList = PlayerSignInService.getInstance().findSignInListByPlayer(player.getUniqueId(), startDate, queryEnd);
            streak = getStreak(playerSignInList);
            // 以当月最早的一天为基准
            Date monthStart = holidaysList.get(0).getDate();
            // 获取当月的签到天数
            long monthCount = playerSignInList.stream().filter(s -> !s.getSignInDate().before(monthStart)).count();
            // If the records since the month start are at least as many as the listed days, the
            // key is "streak.max". Example: 30 listed days and 30 records select "streak.max",
            // otherwise a streak of 5 selects "streak.5".
            String streakStr = monthCount >= holidaysList.size() ? "max" : String.valueOf(streak);
            runCommands(player, config.getStringList("streak." + streakStr));
        }
        // 执行节日签到命令
        if (isToday || BaseConstants.CONFIG.getBoolean("reSignReward.festival", true)) {
            // The festival reward key is the holiday's name, e.g. "festival." plus that name.
            runCommands(player, config.getStringList("festival." + holidays.getName()));
        }
        // 签到成功提示
        if (isToday) {
            // For today the streak block always runs, so the tip gets the computed streak. The
            // rank is read again from the service, with 0 when no record is found.
            Optional<PlayerSignInEnter> playerSignInOpt = PlayerSignInService.getInstance().findSignInByPlayer(player.getUniqueId());
            tip(player, streak, playerSignInOpt.isPresent() ? playerSignInOpt.get().getRank() : 0);
        }
    }

    /**
     * 签到成功提示
     *
     * @param streak 连续天数
     * @param rank   签到位次
     */
    private static void tip(@NotNull Player player, Integer streak, Integer rank) {
        List<String> signInSuccessList = BaseConstants.LANG_CONFIG.getStringList("signInSuccess");
        RgbTextUtil rgbTextUtil = null;
        // In each line the streak and rank placeholders are replaced and a newline is added. Later
        // lines are attached as extras to the first, so the player gets one message, and an empty
        // list sends nothing.
        for (String signInSuccess : signInSuccessList) {
            signInSuccess = StrUtil.replace(signInSuccess, "streak", streak.toString());
            signInSuccess = StrUtil.replace(signInSuccess, "rank", rank.toString());
            signInSuccess = signInSuccess + "\n";
            if (rgbTextUtil == null) {
                rgbTextUtil = RgbTextUtil.init(signInSuccess);
                continue;
            }
            rgbTextUtil.addExtra(RgbTextUtil.init(signInSuccess));
        }
        if (rgbTextUtil != null) {
            rgbTextUtil.send(player);
        }
    }

    /**
     * 获取奖励命令配置文件
     *
     * @param player 玩家
     */
    private static FileConfiguration getRewardConfig(@NotNull Player player) {
        FileConfiguration configuration = null;
        // Starting maxPriority at 0 means files with priority 0 or below are never chosen. On
        // equal priorities the first file met in key order wins.
        int maxPriority = 0;
        for (String fileName : ConfigUtil.REWARDS_CONFIG_MAP.keySet()) {
            FileConfiguration fileConfiguration = ConfigUtil.REWARDS_CONFIG_MAP.get(fileName);
            String permission = fileConfiguration.getString("permission");
            MessageUtil.sendConsoleDebugMessage(player.getName() + "检查权限:" + permission + "结果:" + player.hasPermission(permission));
            if (!player.hasPermission(permission)) {
                continue;
            }
            int priority = fileConfiguration.getInt("priority");
            if (priority > maxPriority) {
                configuration = fileConfiguration;
                maxPriority = priority;
            }
        }
        return configuration;
    }

    /**
     * 执行命令
     *
     * @param commands 命令
     * @param player   玩家
     */
    private static void runCommands(@NotNull Player player, @NotNull List<String> commands) {
        if (CollUtil.isEmpty(commands)) {
            return;
        }
        for (String command : commands) {
            MessageUtil.sendConsoleDebugMessage(player.getName() + "签到奖励命令:" + command);
            // Blank entries are still written to the debug log before they are skipped.
            if (StrUtil.isEmpty(command)) {
                continue;
            }
            PlayerSchedulerUtil.performReplaceCommand(player, command);
        }
    }

}
