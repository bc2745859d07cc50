/*
 * Holds one row of a project list (id, number, title, a combined province-and-city string,
 * creation time and status) and carries it across an Android Parcel. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must keep the same field order. The number is the only
 * field parcelled as a boxed value, so a null number survives the trip.
 */
package com.jalriza.main.dowater.entity.projectlist;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonProject implements Parcelable {
    private String Id;
    /**
     * This is a boxed Integer rather than an int, so a row can have no number. Callers that unbox
     * getNo() get a NullPointerException when it is null.
     */
    private Integer No;
    private String Title;
    private String ProvinceAndCity;
    private String CreationTime;
    private String Status;

    @Override
    public String toString() {
        return "CommonProject{" +
                "Id='" + Id + '\'' +
                ", No=" + No +
                ", Title='" + Title + '\'' +
                ", ProvinceAndCity='" + ProvinceAndCity + '\'' +
                ", CreationTime='" + CreationTime + '\'' +
                ", Status='" + Status + '\'' +
                '}';
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }


    /**
     * The only constructors are this all-fields one and the Parcel one, so an instance is never
     * created empty.
     */
    public CommonProject(String id, Integer no, String title, String provinceAndCity, String creationTime, String status) {
        Id = id;
        No = no;
        Title = title;
        ProvinceAndCity = provinceAndCity;
        CreationTime = creationTime;
        Status = status;
    }

    public Integer getNo() {
        return No;
    }

    public void setNo(Integer no) {
        No = no;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getProvinceAndCity() {
        return ProvinceAndCity;
    }

    public void setProvinceAndCity(String provinceAndCity) {
        ProvinceAndCity = provinceAndCity;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        // writeValue records a type tag before the integer, so null is written as a null tag and
        // read back as null. For example, No=null round-trips to null, while No=7 round-trips to
        // 7.
        dest.writeValue(this.No);
        dest.writeString(this.Title);
        dest.writeString(this.ProvinceAndCity);
        dest.writeString(this.CreationTime);
        dest.writeString(this.Status);
    }

    protected CommonProject(Parcel in) {
        this.Id = in.readString();
        // readValue takes a class loader to resolve the tag; the cast back to Integer matches the
        // value that writeValue stored.
        this.No = (Integer) in.readValue(Integer.class.getClassLoader());
        this.Title = in.readString();
        this.ProvinceAndCity = in.readString();
        this.CreationTime = in.readString();
        this.Status = in.readString();
    }

    public static final Creator<CommonProject> CREATOR = new Creator<CommonProject>() {
        @Override
        public CommonProject createFromParcel(Parcel source) {
            return new CommonProject(source);
        }

        @Override
        public CommonProject[] newArray(int size) {
            return new CommonProject[size];
        }
    };
}
