package cn.galladex.sign.in.lib.command;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** 指令补全，位置按已输入的词计算，1为子指令 */
public class HandyTab {

    private final String[] args;
    /**
     * Positions are 1-based, so word n is args[n - 1] and 1 is the sub-command.
     */
    private final int position;
    private final boolean active;
    private final List<String> offers;

    /**
     * @param args   输入的参数
     * @param offers 收集补全结果
     */
    public HandyTab(String[] args, List<String> offers) {
        this(args, 1, true, offers);
    }

    private HandyTab(String[] args, int position, boolean active, List<String> offers) {
        this.args = args;
        this.position = position;
        this.active = active;
        this.offers = offers;
    }

    /** 下一位置补全列表 */
    public HandyTab next(List<String> list) {
        HandyTab nextTab = new HandyTab(args, position + 1, active, offers);
        // Offers only for the word being typed. For example, args {"card", "gi"} with next(list)
        // from position 1 reaches position 2 == length 2 and filters by "gi".
        if (active && nextTab.position == args.length) {
            String typed = args[args.length - 1].toLowerCase();
            list.stream().filter(s -> s.toLowerCase().startsWith(typed)).forEach(offers::add);
        }
        return nextTab;
    }

    /** 下一位置补全内容 */
    public HandyTab next(String text) {
        return next(Collections.singletonList(text));
    }

    /** 下一位置补全在线玩家 */
    public HandyTab nextNull() {
        return next(Bukkit.getOnlinePlayers().stream().map(Player::getName).collect(Collectors.toList()));
    }

    /** 当前位置的词在列表中时，后续补全才生效 */
    public HandyTab when(List<String> list) {
        return whenAt(position, list);
    }

    /** 第n个位置的词在列表中时，后续补全才生效 */
    public HandyTab whenAt(int n, List<String> list) {
        // Turns inactive when word n is not typed yet or not in the list (case-sensitive). Once
        // inactive, every later step stays inactive.
        return new HandyTab(args, position, active && n <= args.length && list.contains(args[n - 1]), offers);
    }

}
