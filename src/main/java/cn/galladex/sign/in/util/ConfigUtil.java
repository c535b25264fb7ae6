/*
 * Loads the plugin's configuration files at startup and brings older copies up to date with keys
 * that newer features read. init loads the main config, the language file, the sign-in GUI file
 * and the rewards directory, keeping the GUI file and the rewards map in public static fields. It
 * then runs upConfig, which passes key and default pairs to setPathIsNotContains for the language
 * file, the GUI file and config.yml in turn. After each group it reloads that file, so the static
 * references see the written values. Other code reads SIGN_IN_CONFIG, REWARDS_CONFIG_MAP and
 * BaseConstants.CONFIG directly, so init must run before any of them is used.
 */
package cn.galladex.sign.in.util;

import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.util.HandyConfigUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * 配置工具类
 *
 */
public class ConfigUtil {

    /**
     * 签到奖励Config
     */
    public static Map<String, FileConfiguration> REWARDS_CONFIG_MAP;

    /**
     * 签到GUI Config
     */
    public static FileConfiguration SIGN_IN_CONFIG;

    /**
     * 初始化数据文件
     *
     */
    public static void init() {
        // The main config is loaded first because upConfig reads the language key from
        // BaseConstants.CONFIG to decide which language file it writes to.
        HandyConfigUtil.loadConfig();
        HandyConfigUtil.loadLangConfig(false);
        SIGN_IN_CONFIG = HandyConfigUtil.load("gui/signIn.yml");
        // The default and vip reward files are loaded only when rewards/ does not exist yet; with
        // an existing directory, even an empty one, loadDirectory sees only what is already there.
        if(!HandyConfigUtil.exists("rewards/")){
            HandyConfigUtil.load("rewards/default.yml");
            HandyConfigUtil.load("rewards/vip.yml");
        }
        // The map is replaced as a whole on every init call, so code that kept the previous map
        // reference keeps reading the old contents.
        REWARDS_CONFIG_MAP = HandyConfigUtil.loadDirectory("rewards/");
        // upConfig runs last because it writes into LANG_CONFIG, SIGN_IN_CONFIG and CONFIG, which
        // must already be loaded above.
        upConfig();
    }

    /**
     * 版本更新配置
     */
    private static void upConfig() {
        // For example, a language value of zh_CN gives "languages/zh_CN.yml", the file every
        // language write below targets.
        String language = "languages/" + BaseConstants.CONFIG.getString("language") + ".yml";
        // 补签卡相关提示
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "noReSignCard", "&8[&c✘&8] &7你没有补签卡", null, language);
        // Each call passes the config object, a dotted key, the default value, optional comment
        // lines (null here, so none) and the file name to write.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signCardAmountFailureMsg", "&8[&c✘&8] &7补签卡数量必须为正整数", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signCardAvailableTypeFailureMsg", "&8[&c✘&8] &7可用类型只能为 MONTH 或 FOREVER", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "reSignCardExpire", "&7, &a${type}", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "virtualSignCardGiveSuccess", "&7已给予玩家 &a${player} &7补签卡 &a${amount} &7张, &a${type}", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "virtualSignCardSetSuccess", "&7已设置玩家 &a${player} &7补签卡为 &a${amount} &7张, &a${type}", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "virtualSignCardTakeSuccess", "&7已扣除玩家 &a${player} &7补签卡 &a${amount} &7张, &a${type}", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "virtualSignCardLook", "&7玩家 &a${player} &7补签卡: 本月 &a${month} &7张, 永久 &a${forever} &7张, 合计 &a${total} &7张", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "virtualSignCardFailure", "&8[&c✘&8] &7补签卡操作失败", null, language);

        // lang 升级数据
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signPlayerSuccess", "&8[&a✔&8] &7已帮助玩家 &a${player} &7完成今日签到", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signPlayerFailure", "&8[&c✘&8] &7玩家 &c${player} &7今日签到失败", null, language);

        // 自动签到及默认黄历字段
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "autoSignIn", "&a自动签到", null, language);
        // HolidaysUtil indexes this list with Calendar.DAY_OF_WEEK minus one, so it must hold
        // seven names starting with Sunday, as this default does.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "weekNames", Arrays.asList("周日", "周一", "周二", "周三", "周四", "周五", "周六"), null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "defaultFitness", "诸事皆宜", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "defaultTaboo", "诸事皆宜", null, language);

        // signList 国际化
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signList.dateFailureMsg", "&8[&c✘&8] &7日期格式错误,请输入 yyyy-MM-dd", null, language);
        // Dotted keys such as signList.futureDateFailureMsg place these messages under one
        // signList section.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signList.futureDateFailureMsg", "&8[&c✘&8] &7不能查询未来日期", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signList.pageFailureMsg", "&8[&c✘&8] &7页码必须是有效的正整数", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signList.noDataMsg", "&7${date} 没有玩家签到", null, language);
        // The embedded \n splits this title into two chat lines: the date and page header, then
        // the total count.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signList.titleFormat", "&f----- &a${date} 签到记录 &7(&f${page}/${totalPage}&7) &f-----\n&7共 &a${total} &7人签到", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signList.itemFormat", "&6${rank}. &f${player} &7- &a${time}", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signList.previousPageText", "&8[&a上一页&8]", null, language);
        // This is the last language key; the language file is reloaded right after, so LANG_CONFIG
        // sees the written keys before the GUI file is updated.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "signList.nextPageText", "&8[&a下一页&8]", null, language);

        // reload Language File
        HandyConfigUtil.loadLangConfig(false);

        // signIn.yml 升级补签Lore配置
        HandyConfigUtil.setPathIsNotContains(SIGN_IN_CONFIG, "signIn.reSignLore", Arrays.asList("", "&a可补签"), null, "gui/signIn.yml");
        // signIn.yml 升级过去已签到节日签到物品配置
        HandyConfigUtil.setPathIsNotContains(SIGN_IN_CONFIG, "signIn.festivalPastDoneMaterial", "WRITABLE_BOOK",
                Collections.singletonList("节日过去已签到"), "gui/signIn.yml");
        // signIn.yml 升级过去未签到节日签到物品配置
        HandyConfigUtil.setPathIsNotContains(SIGN_IN_CONFIG, "signIn.festivalPastNotMaterial", "PAPER",
                Collections.singletonList("节日过去未签到"), "gui/signIn.yml");
        // reload Gui Config
        SIGN_IN_CONFIG = HandyConfigUtil.load("gui/signIn.yml");

        // config.yml 升级补签卡配置
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "signCard.type", "ITEM", Collections.singletonList("补签卡类型: ITEM实体卡,VIRTUAL虚拟卡"), "config.yml");
        // The name, material, lore and model keys in this group are what
        // SignCardUtil.getSignCardItem builds the physical card from, so changing them changes
        // which inventory items count as cards.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "signCard.name", "&a补签卡", Collections.singletonList("补签卡名称"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "signCard.material", "PAPER", Collections.singletonList("物品材质"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "signCard.lore", Collections.singletonList("&7用于补签断签"), Collections.singletonList("Lore"), "config.yml");
        // A default of 0 matches what getInt returns for a missing key, so both paths give the
        // card the same model data value.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "signCard.customModelDataId", 0, Collections.singletonList("自定义模型id"), "config.yml");
        // tooltipStyle and itemModel default to empty strings rather than being left absent.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "signCard.tooltipStyle", "", Collections.singletonList("工具提示样式"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "signCard.itemModel", "", Collections.singletonList("自定义模型"), "config.yml");
        // SignCardUtil.getDefaultVirtualCardType maps any value other than FOREVER, in any case,
        // to MONTH, so this default and an invalid value behave the same.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "signCard.virtualCardType", "MONTH", Collections.singletonList("虚拟补签卡默认可用类型: MONTH本月可用,FOREVER永久可用"), "config.yml");

        // config.yml 升级节日及连续签到配置
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "enableFestival", true, Collections.singletonList("是否从网络获取节日和黄历数据"), "config.yml");
        // HolidaysUtil matches these names exactly against fetched festival names and replaces
        // each match with the weekday name.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "disabledFestival", Collections.emptyList(), Arrays.asList("禁用网络节日名称列表", "名称需与网络返回的节日名称一致"), "config.yml");
        // Keys are MM-dd strings such as "10-01". HolidaysUtil applies them after the disabled
        // list, so a custom name wins on that day.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "customFestival", Collections.emptyMap(), Arrays.asList("自定义节日，日期格式为 MM-dd，每年重复生效", "同一天存在默认节日时，优先使用自定义节日名称"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "crossMonthStreak", false, Collections.singletonList("连续签到是否跨月计算"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "loginMessageDelay", 1, Collections.singletonList("玩家进服后发送签到提醒的延迟时间，单位秒"), "config.yml");

        // 补签发放配置
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "reSignReward.daily", true, Collections.singletonList("补签是否发放每日奖励"), "config.yml");
        // Of the four re-sign reward flags, only daily and festival default to true; rank and
        // streak rewards are off unless enabled.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "reSignReward.rank", false, Collections.singletonList("补签是否发放排名奖励"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "reSignReward.streak", false, Collections.singletonList("补签是否发放连续签到奖励"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "reSignReward.festival", true, Collections.singletonList("补签是否发放节日奖励"), "config.yml");

        // reload Config
        BaseConstants.CONFIG = HandyConfigUtil.load("config.yml");
    }
    
}
