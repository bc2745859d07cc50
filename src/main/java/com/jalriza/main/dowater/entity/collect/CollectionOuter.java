package com.jalriza.main.dowater.entity.collect;

import java.util.List;

/**
 * 收藏的分页数据
 */
public class CollectionOuter {

    private int Total;
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    private List<Collection> Rows;

    public CollectionOuter() {
    }

    public CollectionOuter(int total, int pageCount, int pageIndex, int pageSize, List<Collection> rows) {
        Total = total;
        PageCount = pageCount;
        PageIndex = pageIndex;
        PageSize = pageSize;
        Rows = rows;
    }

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

    public List<Collection> getRows() {
        return Rows;
    }

    @Override
    public String toString() {
        return "CollectionOuter{" +
                "Total=" + Total +
                ", PageCount=" + PageCount +
                ", PageIndex=" + PageIndex +
                ", PageSize=" + PageSize +
                ", Rows=" + Rows +
                '}';
    }
}
