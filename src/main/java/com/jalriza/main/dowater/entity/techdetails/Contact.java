/*
 * Holds a contact's id, name and post and implements Parcelable, so an instance can be written to
 * a Parcel and rebuilt from one. writeToParcel and the protected Parcel constructor form a pair,
 * and CREATOR connects them for the Android framework.
 */
package com.jalriza.main.dowater.entity.techdetails;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 项目联系人
 */
public class Contact implements Parcelable {

    private String Id;
    private String Name;
    private String Post;

    public Contact() {
    }

    public Contact(String id, String name, String post) {
        Id = id;
        Name = name;
        Post = post;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getPost() {
        return Post;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order Id, Name, Post must match the read order in the Parcel constructor;
        // reordering either side would put values into the wrong fields.
        dest.writeString(this.Id);
        dest.writeString(this.Name);
        dest.writeString(this.Post);
    }

    protected Contact(Parcel in) {
        this.Id = in.readString();
        this.Name = in.readString();
        this.Post = in.readString();
    }

    /**
     * Required by Parcelable. newArray only allocates an array of the given size filled with
     * nulls.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public String toString() {
        return "Contact{" +
                "Id=" + Id +
                ", Name=" + Name +
                ", Post=" + Post +
                '}';
    }
}
