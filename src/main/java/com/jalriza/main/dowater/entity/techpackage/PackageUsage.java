/*
 * Holds one package's usage record, a start and end time as strings plus two visit counts, and
 * lets it be passed between Android components as a Parcelable. writeToParcel writes the fields in
 * a fixed order: the two strings, then the two ints. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Any field added or reordered must change in both
 * places, or values are read into the wrong fields.
 */
package com.jalriza.main.dowater.entity.techpackage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 套餐使用量
 */

public class PackageUsage implements Parcelable {

    private String StartTime;
    private String EndTime;
    private int AllowVisitedTimes;
    private int VisitedTimesMargin;

    public PackageUsage(String startTime, String endTime, int allowVisitedTimes, int visitedTimesMargin) {
        StartTime = startTime;
        EndTime = endTime;
        AllowVisitedTimes = allowVisitedTimes;
        VisitedTimesMargin = visitedTimesMargin;
    }

    @Override
    public String toString() {
        return "PackageUsage{" +
                "StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", AllowVisitedTimes=" + AllowVisitedTimes +
                ", VisitedTimesMargin=" + VisitedTimesMargin +
                '}';
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getAllowVisitedTimes() {
        return AllowVisitedTimes;
    }

    public void setAllowVisitedTimes(int allowVisitedTimes) {
        AllowVisitedTimes = allowVisitedTimes;
    }

    public int getVisitedTimesMargin() {
        return VisitedTimesMargin;
    }

    public void setVisitedTimesMargin(int visitedTimesMargin) {
        VisitedTimesMargin = visitedTimesMargin;
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is StartTime, EndTime, AllowVisitedTimes, VisitedTimesMargin, and the Parcel
        // constructor must read in exactly this order.
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeInt(this.AllowVisitedTimes);
        dest.writeInt(this.VisitedTimesMargin);
    }

    /**
     * Only CREATOR calls this when unparceling; it mirrors writeToParcel field by field.
     */
    protected PackageUsage(Parcel in) {
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.AllowVisitedTimes = in.readInt();
        this.VisitedTimesMargin = in.readInt();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild the object from a Parcel, so
     * the name and modifiers must stay as they are.
     */
    public static final Creator<PackageUsage> CREATOR = new Creator<PackageUsage>() {
        @Override
        public PackageUsage createFromParcel(Parcel source) {
            return new PackageUsage(source);
        }

        @Override
        public PackageUsage[] newArray(int size) {
            // Returns an array of the given size whose slots are all null; Android fills them when
            // it reads typed arrays.
            return new PackageUsage[size];
        }
    };
}
