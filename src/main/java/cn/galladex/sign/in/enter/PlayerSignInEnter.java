package cn.galladex.sign.in.enter;

import java.util.Date;
import java.util.UUID;

import lombok.Data;

/** 签到记录 */
@Data
public class PlayerSignInEnter {

    /** 主键 */
    private Long id;

    /** 玩家名 */
    private String playerName;

    /** 玩家uuid */
    private UUID playerUuid;

    /** 签到时间 */
    private Date signInDate;

    /** 当日签到位次 */
    private Integer rank;

}
