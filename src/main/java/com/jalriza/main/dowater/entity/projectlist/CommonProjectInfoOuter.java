/*
 * Wraps one page of CommonProject rows together with paging counters: total, page count, page
 * index and page size. It is filled either by the setters after the empty constructor or by the
 * all-fields constructor. It moves across an Android Parcel by writing the four counters and then
 * the row list, which the Parcel constructor reads back in the same order using
 * CommonProject.CREATOR.
 */
package com.jalriza.main.dowater.entity.projectlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommonProjectInfoOuter implements Parcelable {
    /**
     * The four counters are stored as given; nothing here checks that they agree with each other
     * or with the size of Rows.
     */
    private int Total;
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    /**
     * The list is kept by reference from the constructor or setter, so changes to the caller's
     * list show up here.
     */
    private List<CommonProject> Rows;

    public CommonProjectInfoOuter() {
    }

    public CommonProjectInfoOuter(int total, int pageCount, int pageIndex, int pageSize, List<CommonProject> rows) {
        Total = total;
        PageCount = pageCount;
        PageIndex = pageIndex;
        PageSize = pageSize;
        Rows = rows;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public List<CommonProject> getRows() {
        return Rows;
    }

    public void setRows(List<CommonProject> rows) {
        Rows = rows;
    }

    @Override
    public String toString() {
        return "CommonProjectInfoOuter{" +
                "Total=" + Total +
                ", PageCount=" + PageCount +
                ", PageIndex=" + PageIndex +
                ", PageSize=" + PageSize +
                ", Rows=" + Rows +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Total);
        dest.writeInt(this.PageCount);
        dest.writeInt(this.PageIndex);
        dest.writeInt(this.PageSize);
        // The row list goes last. A null Rows is written as a -1 length and read back as null, not
        // as an empty list.
        dest.writeTypedList(this.Rows);
    }

    protected CommonProjectInfoOuter(Parcel in) {
        this.Total = in.readInt();
        this.PageCount = in.readInt();
        this.PageIndex = in.readInt();
        this.PageSize = in.readInt();
        this.Rows = in.createTypedArrayList(CommonProject.CREATOR);
    }

    public static final Creator<CommonProjectInfoOuter> CREATOR = new Creator<CommonProjectInfoOuter>() {
        @Override
        public CommonProjectInfoOuter createFromParcel(Parcel source) {
            return new CommonProjectInfoOuter(source);
        }

        @Override
        public CommonProjectInfoOuter[] newArray(int size) {
            return new CommonProjectInfoOuter[size];
        }
    };
}
