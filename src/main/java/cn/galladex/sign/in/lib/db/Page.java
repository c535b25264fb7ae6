package cn.galladex.sign.in.lib.db;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 分页结果 */
@Getter
@AllArgsConstructor
public class Page<T> {

    /** 当前页记录 */
    private final List<T> records;

    /** 总记录数 */
    private final long total;

    /** 总页数 */
    public int getTotalPages(int pageSize) {
        // Rounds up, and pageSize must be positive. For example, total 21 with pageSize 10 gives 3
        // pages, and total 0 gives 0.
        return (int) ((total + pageSize - 1) / pageSize);
    }

}
