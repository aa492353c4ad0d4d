package com.brivalio.ydjys.bean;

/** Paging state of a list: pageIndex is the last page received, 0 before the first. */
public class PageBean {
    private int pageIndex;
    private int pageSize = 20;
    private int pageCount;
    private boolean nextPage;

    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public int getRequestPageIndex() { return pageIndex + 1; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public void setPageCount(int pageCount) { this.pageCount = pageCount; }
    public boolean getNextPage() { return nextPage; }
    public void setNextPage(boolean nextPage) { this.nextPage = nextPage; }
}
