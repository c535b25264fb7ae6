package cn.galladex.sign.in.enter;

import java.util.Date;
import java.util.UUID;

import lombok.Data;

/** 虚拟补签卡 */
@Data
public class PlayerSignCardEnter {

    /** 主键 */
    private Long id;

    /** 玩家名 */
    private String playerName;

    /** 玩家uuid */
    private UUID playerUuid;

    /** 可用类型 MONTH/FOREVER */
    private String type;

    /** 数量 */
    private Integer amount;

    /** 最后给予或设置时间，MONTH 卡只在该月有效 */
    private Date updateTime;

}
