/*
 * Holds one page of query results (rows of any type T) with page number, page size, total row
 * count and page count, all set through setters after construction. getPageRows wraps a list and
 * fills only rows and total. Page, limit and totalPage stay 0 until someone sets them.
 */
package net.ralridor.platform.core.message;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据：数据行以及页码、每页条数、总条数、总页数
 */
public class PageRows<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T rows;
    private int page;
    private int limit;
    private long total;
    private int totalPage;

    public PageRows() {
    }

    public PageRows(T rows) {
        this.rows = rows;
    }

    /**
     * 以查询结果创建分页数据，总条数先取结果的条数，分页切面再以实际的分页信息覆盖
     */
    public static <E> PageRows<List<E>> getPageRows(List<E> list) {
        PageRows<List<E>> pageRows = new PageRows<>(list);
        // A null list gives total 0 instead of a NullPointerException. A list of 15 rows gives 15.
        pageRows.setTotal(list == null ? 0 : list.size());
        return pageRows;
    }

    public T getRows() {
        return rows;
    }

    public void setRows(T rows) {
        this.rows = rows;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
