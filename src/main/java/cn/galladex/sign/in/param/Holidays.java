package cn.galladex.sign.in.param;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 节假日 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Holidays {

    /** 日期 00:00:00.000 */
    private Date date;

    /** 节日或星期名称 */
    private String name;

    /** 宜 */
    private String fitness;

    /** 忌 */
    private String taboo;

}
