package cn.galladex.sign.in.lib.exception;

/** 业务异常，消息直接发送给指令发送者 */
public class HandyException extends RuntimeException {

    /**
     * @param msg 提示消息
     */
    public HandyException(String msg) {
        // HandyCommandExecutor sends this message to the sender instead of failing the command.
        super(msg);
    }

}
