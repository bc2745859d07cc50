/*
 * Holds a project summary (id, title, province, city, creation time, status and a VIP flag) as
 * plain fields with getters and setters, and flattens it into an Android Parcel. writeToParcel
 * writes the six strings and then the flag as one byte. The Parcel constructor, reached through
 * CREATOR, reads them back in that order, so any change to one method has to be made in the other.
 */
package com.jalriza.main.dowater.entity.projectlist;

import android.os.Parcel;
import android.os.Parcelable;

public class Project implements Parcelable {
    private String Id;
    private String Title;
    private String Province;
    private String City;
    private String CreateTime;
    private String Status;
    private boolean IsVip;

    /**
     * Leaves all strings null and IsVip false until the setters fill them.
     */
    public Project() {
    }

    @Override
    public String toString() {
        return "Project{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", Status='" + Status + '\'' +
                ", IsVip=" + IsVip +
                '}';
    }

    public Project(String id, String title, String province, String city, String createTime, String status, boolean isVip) {
        Id = id;
        Title = title;
        Province = province;
        City = city;
        CreateTime = createTime;
        Status = status;
        IsVip = isVip;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * The accessor pair for IsVip is named isVip and setVip, without the field's Is prefix.
     */
    public boolean isVip() {
        return IsVip;
    }

    public void setVip(boolean vip) {
        IsVip = vip;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.CreateTime);
        dest.writeString(this.Status);
        // The flag is written last as a single byte: 1 for true and 0 for false.
        dest.writeByte(this.IsVip ? (byte) 1 : (byte) 0);
    }

    protected Project(Parcel in) {
        this.Id = in.readString();
        this.Title = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        this.CreateTime = in.readString();
        this.Status = in.readString();
        // Reads the flag byte last to match the write order. Any nonzero byte yields true, so
        // IsVip=true, written as 1, comes back true.
        this.IsVip = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name when unparcelling a Project; newArray returns an
     * array of the given size holding only nulls.
     */
    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel source) {
            return new Project(source);
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    };
}
