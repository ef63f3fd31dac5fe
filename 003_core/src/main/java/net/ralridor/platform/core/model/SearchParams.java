/*
 * Plain holder for a paged search request: page number, page size, a fuzzy-search keyword and
 * column, and a sort column and direction. The three constructors fill more fields in turn; any
 * field a constructor does not set stays null.
 */
package net.ralridor.platform.core.model;

/**
 * 分页查询参数
 */
public class SearchParams {

    /**
     * 第几页
     */
    private int page;

    /**
     * 每页条数
     */
    private int limit;

    /**
     * 模糊查询关键字
     */
    private String searchText;

    /**
     * 模糊查询指定字段
     */
    private String searchCol;

    /**
     * 指定排序字段
     */
    private String orderByCol;

    /**
     * 指定排序方式
     */
    private String orderByTyp;

    /**
     * The keyword, search column and sort fields stay null. Page and limit are not checked, so
     * zero or negative values are kept as given.
     */
    public SearchParams(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    public SearchParams(int page, int limit, String searchText) {
        this.page = page;
        this.limit = limit;
        this.searchText = searchText;
    }

    /**
     * The search column comes before the keyword in the parameter list, so swapping these two
     * arguments mixes up column and keyword without any error.
     */
    public SearchParams(int page, int limit, String searchCol, String searchText, String orderByCol, String orderByTyp) {
        this.page = page;
        this.limit = limit;
        this.searchText = searchText;
        this.searchCol = searchCol;
        this.orderByCol = orderByCol;
        this.orderByTyp = orderByTyp;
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

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchCol() {
        return searchCol;
    }

    public void setSearchCol(String searchCol) {
        this.searchCol = searchCol;
    }

    public String getOrderByCol() {
        return orderByCol;
    }

    public void setOrderByCol(String orderByCol) {
        this.orderByCol = orderByCol;
    }

    public String getOrderByTyp() {
        return orderByTyp;
    }

    public void setOrderByTyp(String orderByTyp) {
        this.orderByTyp = orderByTyp;
    }
}
