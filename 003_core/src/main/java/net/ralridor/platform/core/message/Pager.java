/*
 * Carries paging figures as longs. They are either computed from current page, total and size, or
 * copied from a PageRows. toString prints all four.
 */
package net.ralridor.platform.core.message;

import java.io.Serializable;

/**
 * 分页对象：当前页、每页条数、总条数、总页数
 */
public class Pager implements Serializable {

    private static final long serialVersionUID = 1L;

    private long page;
    private long limit;
    private long total;
    private long totalPage;

    public Pager() {
    }

    /**
     * Arguments arrive as current, total, size but are stored as page, total, limit. totalPage is
     * a ceiling division: total 21 and size 10 give (21 + 9) / 10 = 3, and total 0 gives 0. A size
     * of 0 or less gives 0 rather than dividing by zero.
     */
    public Pager(long current, long total, long size) {
        this.page = current;
        this.total = total;
        this.limit = size;
        this.totalPage = size > 0 ? (total + size - 1) / size : 0;
    }

    /**
     * Copies the four figures as they stand in pageRows, widening int to long. totalPage is not
     * recomputed, so it is 0 unless it was set on pageRows.
     */
    public Pager(PageRows<?> pageRows) {
        this.page = pageRows.getPage();
        this.limit = pageRows.getLimit();
        this.total = pageRows.getTotal();
        this.totalPage = pageRows.getTotalPage();
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public long getLimit() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(long totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public String toString() {
        return "Pager [page=" + page + ", limit=" + limit + ", total=" + total + ", totalPage=" + totalPage + "]";
    }
}
