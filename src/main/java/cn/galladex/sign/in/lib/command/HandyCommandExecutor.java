package cn.galladex.sign.in.lib.command;

import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.exception.HandyException;
import cn.galladex.sign.in.lib.util.BaseUtil;
import cn.galladex.sign.in.lib.util.MessageUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/** 主指令执行器，args[0]为子指令 */
public class HandyCommandExecutor implements CommandExecutor, TabCompleter {

    /**
     * Keys are lowercased names, and insertion order drives tab completion order. Registering the
     * same name again replaces the earlier one.
     */
    private final Map<String, IHandyCommandEvent> commands = new LinkedHashMap<>();

    /** 注册子指令 */
    public void register(IHandyCommandEvent event) {
        commands.put(event.command().toLowerCase(), event);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // No arguments and an unknown sub-command both get paramFailureMsg.
        IHandyCommandEvent event = args.length > 0 ? commands.get(args[0].toLowerCase()) : null;
        if (event == null) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
            return true;
        }
        // Permission is checked before any sub-command code runs or is scheduled.
        if (!sender.hasPermission(event.permission())) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("noPermission"));
            return true;
        }
        Runnable task = () -> {
            try {
                event.onCommand(sender, cmd, label, args);
            } catch (HandyException e) {
                MessageUtil.sendMessage(sender, e.getMessage());
            }
        };
        if (event.isAsync()) {
            // Async commands run off the main thread, after this method has already returned true.
            Bukkit.getScheduler().runTaskAsynchronously(BaseConstants.PLUGIN, task);
        } else {
            task.run();
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        List<String> offers = new ArrayList<>();
        // For zero or one word, offer the permitted sub-command names that start with what was
        // typed.
        if (args.length <= 1) {
            String typed = args.length == 0 ? "" : args[0].toLowerCase();
            commands.values().stream().filter(event -> sender.hasPermission(event.permission()))
                    .map(IHandyCommandEvent::command).filter(name -> name.toLowerCase().startsWith(typed)).forEach(offers::add);
            return offers;
        }
        IHandyCommandEvent event = commands.get(args[0].toLowerCase());
        if (event != null && sender.hasPermission(event.permission())) {
            // Later words are left to the sub-command, which adds to offers through HandyTab.
            event.tab(new HandyTab(args, offers));
        }
        return offers;
    }

}
