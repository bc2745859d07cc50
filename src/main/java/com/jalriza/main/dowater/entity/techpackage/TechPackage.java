/*
 * Pairs a status string with a nested PackageUsage and parcels both together. writeToParcel writes
 * the status as a string and the usage through writeParcelable, which records the usage's class
 * before its fields. The Parcel constructor reads them back in the same order and rebuilds the
 * usage with PackageUsage's class loader. A null usage is written as a null marker and comes back
 * as null.
 */
package com.jalriza.main.dowater.entity.techpackage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 技术套餐
 */

public class TechPackage implements Parcelable {

    private String Status;
    /**
     * The field has the same simple name as its type, so the accessors below spell the type out
     * with its full package name.
     */
    private PackageUsage PackageUsage;

    public TechPackage(String status, com.jalriza.main.dowater.entity.techpackage.PackageUsage packageUsage) {
        Status = status;
        PackageUsage = packageUsage;
    }

    @Override
    public String toString() {
        return "TechPackage{" +
                "Status='" + Status + '\'' +
                ", PackageUsage=" + PackageUsage +
                '}';
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public com.jalriza.main.dowater.entity.techpackage.PackageUsage getPackageUsage() {
        return PackageUsage;
    }

    public void setPackageUsage(com.jalriza.main.dowater.entity.techpackage.PackageUsage PackageUsage) {
        this.PackageUsage = PackageUsage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Status);
        // flags are passed on so the nested object is written under the same write conditions as
        // this one.
        dest.writeParcelable(this.PackageUsage, flags);
    }

    protected TechPackage(Parcel in) {
        this.Status = in.readString();
        // Parcel resolves the class name stored by writeParcelable with this loader, so the loader
        // must be able to see PackageUsage.
        this.PackageUsage = in.readParcelable(PackageUsage.class.getClassLoader());
    }

    /**
     * Public static final and named CREATOR so Android can find it when rebuilding a TechPackage
     * from a Parcel.
     */
    public static final Creator<TechPackage> CREATOR = new Creator<TechPackage>() {
        @Override
        public TechPackage createFromParcel(Parcel source) {
            return new TechPackage(source);
        }

        @Override
        public TechPackage[] newArray(int size) {
            return new TechPackage[size];
        }
    };
}
