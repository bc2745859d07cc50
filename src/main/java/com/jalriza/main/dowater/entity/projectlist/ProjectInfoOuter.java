package com.jalriza.main.dowater.entity.projectlist;

import java.util.List;

/**
 * 严选项目的分页数据
 */
public class ProjectInfoOuter {

    private int Total;
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    private List<Project> Rows;

    public ProjectInfoOuter() {
    }

    public ProjectInfoOuter(int total, int pageCount, int pageIndex, int pageSize, List<Project> rows) {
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

    public List<Project> getRows() {
        return Rows;
    }

    @Override
    public String toString() {
        return "ProjectInfoOuter{" +
                "Total=" + Total +
                ", PageCount=" + PageCount +
                ", PageIndex=" + PageIndex +
                ", PageSize=" + PageSize +
                ", Rows=" + Rows +
                '}';
    }
}
