/*
 * Holds a company name and a phone number and lets them be passed between Android components as a
 * Parcelable. writeToParcel writes the two strings in order, company name then phone. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so any new field must
 * be added to both at the same position.
 */
package com.jalriza.main.dowater.entity.virtual_number;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 虚拟号码
 */

public class VirtualNumber implements Parcelable {

    private String CompanyName;
    private String Phone;

    @Override
    public String toString() {
        return "VirtualNumber{" +
                "CompanyName='" + CompanyName + '\'' +
                ", Phone='" + Phone + '\'' +
                '}';
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public VirtualNumber(String companyName, String phone) {
        CompanyName = companyName;
        Phone = phone;
    }

    /**
     * Returns 0 because only plain strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order company name then phone must match the reads in the Parcel constructor.
        dest.writeString(this.CompanyName);
        dest.writeString(this.Phone);
    }

    protected VirtualNumber(Parcel in) {
        this.CompanyName = in.readString();
        this.Phone = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild VirtualNumber objects;
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<VirtualNumber> CREATOR = new Creator<VirtualNumber>() {
        @Override
        public VirtualNumber createFromParcel(Parcel source) {
            return new VirtualNumber(source);
        }

        @Override
        public VirtualNumber[] newArray(int size) {
            return new VirtualNumber[size];
        }
    };
}
