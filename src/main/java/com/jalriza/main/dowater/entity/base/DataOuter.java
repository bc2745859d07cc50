/*
 * Holds one page of rows of type T together with the total and the paging counters; subclasses
 * such as CollectionOuter fix T. Every counter is 0 and Rows is null until they are filled.
 */
package com.jalriza.main.dowater.entity.base;

import java.util.List;

/**
 * 分页数据: 行和分页计数
 */
public class DataOuter<T> {

    private int Total;
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    private List<T> Rows;

    public int getTotal() {
        return Total;
    }

    public int getPageCount() {
        return PageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public List<T> getRows() {
        return Rows;
    }
}
