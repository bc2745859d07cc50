/*
 * Holds one dated log entry of a project as two strings and moves it through an Android Parcel.
 * writeToParcel writes the date and then the content, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.jalriza.main.dowater.entity.projdetails;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectTrackLog implements Parcelable {
    private String LogDate;
    private String LogContent;

    /**
     * There is no empty constructor, so every instance starts with both values given.
     */
    public ProjectTrackLog(String logDate, String logContent) {
        LogDate = logDate;
        LogContent = logContent;
    }

    @Override
    public String toString() {
        return "ProjectTrackLog{" +
                "LogDate='" + LogDate + '\'' +
                ", LogContent='" + LogContent + '\'' +
                '}';
    }

    public String getLogDate() {
        return LogDate;
    }

    public void setLogDate(String logDate) {
        LogDate = logDate;
    }

    public String getLogContent() {
        return LogContent;
    }

    public void setLogContent(String logContent) {
        LogContent = logContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.LogDate);
        dest.writeString(this.LogContent);
    }

    /**
     * Reads in the order written; swapping the two reads would swap the date and the content.
     */
    protected ProjectTrackLog(Parcel in) {
        this.LogDate = in.readString();
        this.LogContent = in.readString();
    }

    public static final Creator<ProjectTrackLog> CREATOR = new Creator<ProjectTrackLog>() {
        @Override
        public ProjectTrackLog createFromParcel(Parcel source) {
            return new ProjectTrackLog(source);
        }

        @Override
        public ProjectTrackLog[] newArray(int size) {
            return new ProjectTrackLog[size];
        }
    };
}
