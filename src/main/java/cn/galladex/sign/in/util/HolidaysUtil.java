/*
 * Builds the list of days, with festival names and almanac fields, that the sign-in calendar
 * shows. getHolidays either generates the current month locally, naming each day by its weekday,
 * or fetches a list from a remote API and caches it in SignInConstants.HOLIDAYS. It reuses the
 * cache while that holds an entry for today with non-empty fitness. Fetched or cached lists pass
 * through applyDisabledFestival and then applyCustomFestival; the local list only through the
 * latter, since its names are already weekdays. getTodayHoliday picks today's entry out of
 * whichever list getHolidays returns.
 */
package cn.galladex.sign.in.util;

import cn.galladex.sign.in.constants.SignInConstants;
import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.core.CollUtil;
import cn.galladex.sign.in.lib.core.DateUtil;
import cn.galladex.sign.in.lib.core.HttpUtil;
import cn.galladex.sign.in.lib.core.JsonUtil;
import cn.galladex.sign.in.lib.core.MapUtil;
import cn.galladex.sign.in.lib.core.StrUtil;
import cn.galladex.sign.in.lib.util.HandyConfigUtil;
import cn.galladex.sign.in.lib.util.MessageUtil;
import cn.galladex.sign.in.param.Holidays;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HolidaysUtil {

    /**
     * 获取今日节日
     *
     * @return 今日节日
     */
    @Nullable
    public static Holidays getTodayHoliday() {
        List<Holidays> holidaysList = getHolidays();
        // Collectors.toMap throws IllegalStateException if two entries share the same Date. The
        // lookup needs a Date exactly equal to DateUtil.getToday(), time of day included.
        Map<Date, Holidays> holidaysMap = holidaysList.stream().collect(Collectors.toMap(Holidays::getDate, v -> v));
        // Yields null when no entry matches today, for example when the fetch failed and the list
        // is empty.
        return holidaysMap.get(DateUtil.getToday());
    }

    /**
     * 获取节假日
     *
     * @return 节假日
     */
    @NotNull
    public static List<Holidays> getHolidays() {
        // A missing enableFestival key counts as true, so the network path is the default.
        if (!BaseConstants.CONFIG.getBoolean("enableFestival", true)) {
            // 如果不启用节日，则直接使用本地生成的月份数据
            return applyCustomFestival(createMonthHolidays());
        }
        // Dates are compared as yyyy-MM-dd strings, so differing times of day on the same date
        // still match.
        String today = DateUtil.format(DateUtil.getToday(), "yyyy-MM-dd");
        if (CollUtil.isNotEmpty(SignInConstants.HOLIDAYS)) {
            for (Holidays holidays : SignInConstants.HOLIDAYS) {
                String holidaysDate = DateUtil.format(holidays.getDate(), "yyyy-MM-dd");
                // A cache without today's date, for instance after the month changes, or whose
                // today entry has empty fitness, falls through to a new fetch.
                if (today.equals(holidaysDate)
                        && StrUtil.isNotEmpty(holidays.getFitness())) {
                    // fitness不为空说明今日已缓存
                    return applyCustomFestival(applyDisabledFestival(SignInConstants.HOLIDAYS));
                }
            }
        }
        try {
            // A holidaysApi key in config.yml replaces the built-in address.
            String json = HttpUtil.get(BaseConstants.CONFIG.getString("holidaysApi", "https://admin.example/api/public/holidays/month"));
            // The cache is replaced only after parsing succeeds, and it holds the unfiltered list.
            // The filters are applied on every read, so edits to the disabled or custom festival
            // settings take effect without a refetch.
            SignInConstants.HOLIDAYS = JsonUtil.toList(json, Holidays.class);
            return applyCustomFestival(applyDisabledFestival(SignInConstants.HOLIDAYS));
        } catch (Exception e) {
            // On failure the old cache stays as it was and an empty list is returned; the next
            // call tries the network again.
            MessageUtil.sendConsoleMessage("获取节假日数据失败：" + e.getMessage());
        }
        // 网络获取失败时返回空列表
        return new ArrayList<>();
    }

    /**
     * 创建默认月份节假日
     *
     * @return 默认节假日
     */
    @NotNull
    private static List<Holidays> createMonthHolidays() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The calendar starts at the month's first day and keeps that time of day; only the day
        // field changes in the loop.
        calendar.setTime(DateUtil.getFirstDayOfMonth());
        // Gives the real length of this month, for example 28 for February in a non-leap year or
        // 30 for April.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> weekNames = BaseConstants.LANG_CONFIG.getStringList("weekNames");
        String defaultFitness = BaseConstants.LANG_CONFIG.getString("defaultFitness", "诸事皆宜");
        String defaultTaboo = BaseConstants.LANG_CONFIG.getString("defaultTaboo", "诸事皆宜");
        List<Holidays> list = new ArrayList<>(days);
        for (int i = 1; i <= days; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
            // weekNames; a Wednesday gives 4, index 3, which is 周三 in the default list. A list
            // with fewer than seven names throws IndexOutOfBoundsException.
            list.add(Holidays.builder()
                    .date(calendar.getTime())
                    .name(weekNames.get(calendar.get(Calendar.DAY_OF_WEEK) - 1))
                    .fitness(defaultFitness)
                    .taboo(defaultTaboo)
                    .build());
        }
        return list;
    }

    /**
     * 应用禁用节日配置
     *
     * @param list 原始节假日列表
     * @return 处理后的节假日列表
     */
    @NotNull
    private static List<Holidays> applyDisabledFestival(@NotNull List<Holidays> list) {
        List<String> disabledFestivalList = BaseConstants.CONFIG.getStringList("disabledFestival");
        // With nothing disabled, the same list instance is returned without copying.
        if (CollUtil.isEmpty(disabledFestivalList)) {
            return list;
        }
        List<String> weekNames = BaseConstants.LANG_CONFIG.getStringList("weekNames");
        List<Holidays> result = new ArrayList<>(list.size());
        for (Holidays holidays : list) {
            // Matching is exact and case-sensitive on the festival name.
            if (!disabledFestivalList.contains(holidays.getName())) {
                result.add(holidays);
                continue;
            }
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTime(holidays.getDate());
            // A disabled festival keeps its date, fitness and taboo; only its name becomes the
            // weekday, chosen the same way as in createMonthHolidays.
            result.add(Holidays.builder()
                    .date(holidays.getDate())
                    .name(weekNames.get(calendar.get(Calendar.DAY_OF_WEEK) - 1))
                    .fitness(holidays.getFitness())
                    .taboo(holidays.getTaboo())
                    .build());
        }
        return result;
    }

    /**
     * 应用自定义节日配置
     *
     * @param list 原始节假日列表
     * @return 处理后的节假日列表
     */
    @NotNull
    private static List<Holidays> applyCustomFestival(@NotNull List<Holidays> list) {
        Map<String, String> customFestivalMap = HandyConfigUtil.getStringMapChild(BaseConstants.CONFIG, "customFestival");
        // With no custom festivals, the input list is returned as is.
        if (MapUtil.isEmpty(customFestivalMap)) {
            return list;
        }
        List<Holidays> result = new ArrayList<>(list.size());
        for (Holidays holidays : list) {
            // 将 Date 转换为 MM-dd 格式的字符串进行匹配
            String monthDay = DateUtil.format(holidays.getDate(), "MM-dd");
            // An entry dated 1 October looks up "10-01". Since this filter runs last, a custom
            // name overrides both fetched names and weekday replacements.
            String customName = customFestivalMap.get(monthDay);
            // A key mapped to an empty string leaves that day unchanged.
            if (StrUtil.isEmpty(customName)) {
                result.add(holidays);
                continue;
            }
            result.add(Holidays.builder()
                    .date(holidays.getDate())
                    .name(customName)
                    .fitness(holidays.getFitness())
                    .taboo(holidays.getTaboo())
                    .build());
        }
        return result;
    }

}
