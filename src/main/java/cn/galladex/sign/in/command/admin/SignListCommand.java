/*
 * Admin subcommand that lists who signed in on a given date, ten per page, as clickable chat text.
 * It checks the required date in args[1] and the optional page in args[2] (default 1), then
 * fetches that page from PlayerSignInService.pageByDate. It rejects pages past the end and writes
 * a title plus one ranked line per record. Previous and next links run the same command with the
 * neighbouring page number.
 */
package cn.galladex.sign.in.command.admin;

import cn.galladex.sign.in.enter.PlayerSignInEnter;
import cn.galladex.sign.in.lib.command.HandyTab;
import cn.galladex.sign.in.lib.command.IHandyCommandEvent;
import cn.galladex.sign.in.lib.core.DateUtil;
import cn.galladex.sign.in.lib.core.MapUtil;
import cn.galladex.sign.in.lib.core.PatternUtil;
import cn.galladex.sign.in.lib.db.Page;
import cn.galladex.sign.in.lib.util.AssertUtil;
import cn.galladex.sign.in.lib.util.BaseUtil;
import cn.galladex.sign.in.lib.util.MessageUtil;
import cn.galladex.sign.in.lib.util.RgbTextUtil;
import cn.galladex.sign.in.service.PlayerSignInService;

import java.util.Date;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

/**
 * 查看签到列表
 */
public class SignListCommand implements IHandyCommandEvent {

    /**
     * Shared by the query, the rank numbering and the total-page count, so changing it keeps all
     * three consistent.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    public String command() {
        return "signList";
    }

    @Override
    public String permission() {
        return "playerSignIn.signList";
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void tab(HandyTab handyTab) {
        handyTab.next(DateUtil.format(DateUtil.getToday(), "yyyy-MM-dd")).next("1");
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String dateStr = getArg(args, 1, BaseUtil.getLangMsg("paramFailureMsg"));
        Date signInDate = parseDate(dateStr);
        String pageNumStr = getArg(args, 2).orElse("1");
        int pageNum = AssertUtil.isPositiveToInt(pageNumStr, BaseUtil.getLangMsg("signList.pageFailureMsg"));

        Page<PlayerSignInEnter> page = PlayerSignInService.getInstance().pageByDate(signInDate, pageNum, PAGE_SIZE);
        // An empty day is reported before the page count is computed, so the range check below
        // never runs with zero records.
        if (page.getTotal() < 1) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("signList.noDataMsg", MapUtil.of("date", dateStr)));
            return;
        }
        int totalPages = page.getTotalPages(PAGE_SIZE);
        // Requests past the last page are rejected; with 3 total pages, asking for page 4 stops
        // here.
        AssertUtil.notTrue(pageNum > totalPages, BaseUtil.getLangMsg("signList.pageFailureMsg"));

        String title = BaseUtil.getLangMsg("signList.titleFormat", MapUtil.of(
                "date", dateStr,
                "page", String.valueOf(pageNum),
                "totalPage", String.valueOf(totalPages),
                "total", String.valueOf(page.getTotal())
        ));

        RgbTextUtil text = RgbTextUtil.init(title + "\n");

        for (int i = 0; i < page.getRecords().size(); i++) {
            PlayerSignInEnter record = page.getRecords().get(i);
            // Rank counts across pages: on page 3 the first record (i = 0) is ranked (3 - 1) * 10
            // + 0 + 1 = 21.
            String item = BaseUtil.getLangMsg("signList.itemFormat", MapUtil.of(
                    "rank", String.valueOf((pageNum - 1) * PAGE_SIZE + i + 1),
                    "player", record.getPlayerName(),
                    "time", DateUtil.format(record.getSignInDate(), "yyyy-MM-dd HH:mm:ss")
            ));
            text.addExtra(item + "\n");
        }

        addNavigation(text, dateStr, pageNum, totalPages);
        text.send(sender);
    }

    @NotNull
    private Date parseDate(@NotNull String dateStr) {
        String failureMsg = BaseUtil.getLangMsg("signList.dateFailureMsg");
        AssertUtil.isTrue(PatternUtil.isMatch("\\d{4}-\\d{2}-\\d{2}", dateStr), failureMsg);
        Date date = DateUtil.parse(dateStr, "yyyy-MM-dd");
        AssertUtil.isTrue(date != null && dateStr.equals(DateUtil.format(date, "yyyy-MM-dd")), failureMsg);
        AssertUtil.notTrue(date.after(DateUtil.getToday()), BaseUtil.getLangMsg("signList.futureDateFailureMsg"));
        return date;
    }

    /**
     * The previous link appears only after page 1 and the next link only before the last page,
     * with a space only when both are present. Page 1 of 1 gets no links; page 2 of 3 gets both.
     */
    private void addNavigation(@NotNull RgbTextUtil text, @NotNull String dateStr, int pageNum, int totalPages) {
        if (pageNum > 1) {
            text.addExtra(RgbTextUtil.init(BaseUtil.getLangMsg("signList.previousPageText"))
                    .addClickCommand("/psi signList " + dateStr + " " + (pageNum - 1)));
        }

        if (pageNum > 1 && pageNum < totalPages) {
            text.addExtra(" ");
        }

        if (pageNum < totalPages) {
            text.addExtra(RgbTextUtil.init(BaseUtil.getLangMsg("signList.nextPageText"))
                    .addClickCommand("/psi signList " + dateStr + " " + (pageNum + 1)));
        }
    }
}
