package cn.galladex.sign.in.lib.command;

import cn.galladex.sign.in.lib.exception.HandyException;

import java.util.Optional;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/** 子指令 */
public interface IHandyCommandEvent {

    /** 子指令名称 */
    String command();

    /** 所需权限 */
    String permission();

    /** 是否异步执行 */
    default boolean isAsync() {
        // Override to return true to run through the scheduler's async pool.
        return false;
    }

    /** 补全配置 */
    default void tab(HandyTab handyTab) {
    }

    /** 执行指令 */
    void onCommand(CommandSender sender, Command cmd, String label, String[] args);

    /** 获取参数 */
    default Optional<String> getArg(String[] args, int index) {
        // index counts all args, so index 0 is the sub-command name itself.
        return index < args.length ? Optional.of(args[index]) : Optional.empty();
    }

    /** 获取必填参数 */
    default String getArg(String[] args, int index, String failureMsg) {
        // A missing argument throws a HandyException whose failureMsg the executor sends to the
        // sender.
        return getArg(args, index).orElseThrow(() -> new HandyException(failureMsg));
    }

}
