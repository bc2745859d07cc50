/*
 * Holds the full record of one project: its number, title, location, description, picture list,
 * status and flags, the owning company's details, a list of Contact entries and a list of
 * ProjectTrackLog entries. An instance is either built empty and filled through the setters, or
 * filled at once by the all-fields constructor. It can be flattened into an Android Parcel with
 * writeToParcel and rebuilt through CREATOR, which calls the Parcel constructor. Those two methods
 * share one fixed field order, and the nested lists are rebuilt with the CREATOR of Contact and of
 * ProjectTrackLog, so both of those types must stay Parcelable.
 */
package com.jalriza.main.dowater.entity.projdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalriza.main.dowater.entity.techdetails.Contact;

import java.util.List;

public class ProjectDetails implements Parcelable {
    private String Id;
    private int No;
    private boolean Expedited;
    private String Title;
    private String Province;
    private String City;
    private String BuildType;
    private String About;
    private int ChatTechnicalSideCount;
    /**
     * The picture list is held by reference, so whoever set it can still change it, and it may be
     * null.
     */
    private List<String> Picture;
    private String Status;
    private boolean IsVip;
    private String CompanyId;
    private String CompanyName;
    private boolean CompanyNameMask;
    private String Currency;
    private double RegisteredCapital;
    private String EnterpriseProperty;
    /**
     * Both nested lists are parcelled element by element, through each element's own writeToParcel
     * and CREATOR.
     */
    private List<Contact> Contacts;
    private String CreateTime;
    private List<ProjectTrackLog> TrackLogViews;

    /**
     * The empty constructor leaves every object field null, the numbers at 0 and the flags false
     * until the setters run.
     */
    public ProjectDetails() {
    }


    /**
     * Lists every field in declaration order; lists print through their own toString, and null
     * fields print as the text null.
     */
    @Override
    public String toString() {
        return "ProjectDetails{" +
                "Id='" + Id + '\'' +
                ", No=" + No +
                ", Expedited=" + Expedited +
                ", Title='" + Title + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", BuildType='" + BuildType + '\'' +
                ", About='" + About + '\'' +
                ", ChatTechnicalSideCount=" + ChatTechnicalSideCount +
                ", Picture=" + Picture +
                ", Status='" + Status + '\'' +
                ", IsVip=" + IsVip +
                ", CompanyId='" + CompanyId + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                ", CompanyNameMask=" + CompanyNameMask +
                ", Currency='" + Currency + '\'' +
                ", RegisteredCapital=" + RegisteredCapital +
                ", EnterpriseProperty='" + EnterpriseProperty + '\'' +
                ", Contacts=" + Contacts +
                ", CreateTime='" + CreateTime + '\'' +
                ", TrackLogViews=" + TrackLogViews +
                '}';
    }

    /**
     * Stores every argument as given, including the three list references, so later changes the
     * caller makes to those lists show up in this object.
     */
    public ProjectDetails(String id, int no, boolean expedited, String title, String province, String city, String buildType, String about, int chatTechnicalSideCount, List<String> picture, String status, boolean isVip, String companyId, String companyName, boolean companyNameMask, String currency, double registeredCapital, String enterpriseProperty, List<Contact> contacts, String createTime, List<ProjectTrackLog> trackLogViews) {
        Id = id;
        No = no;
        Expedited = expedited;
        Title = title;
        Province = province;
        City = city;
        BuildType = buildType;
        About = about;
        ChatTechnicalSideCount = chatTechnicalSideCount;
        Picture = picture;
        Status = status;
        IsVip = isVip;
        CompanyId = companyId;
        CompanyName = companyName;
        CompanyNameMask = companyNameMask;
        Currency = currency;
        RegisteredCapital = registeredCapital;
        EnterpriseProperty = enterpriseProperty;
        Contacts = contacts;
        CreateTime = createTime;
        TrackLogViews = trackLogViews;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public List<ProjectTrackLog> getTrackLogViews() {
        return TrackLogViews;
    }

    public void setTrackLogViews(List<ProjectTrackLog> trackLogViews) {
        TrackLogViews = trackLogViews;
    }

    public int getChatTechnicalSideCount() {
        return ChatTechnicalSideCount;
    }

    public void setChatTechnicalSideCount(int chatTechnicalSideCount) {
        ChatTechnicalSideCount = chatTechnicalSideCount;
    }

    public boolean isCompanyNameMask() {
        return CompanyNameMask;
    }

    public void setCompanyNameMask(boolean companyNameMask) {
        CompanyNameMask = companyNameMask;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public boolean isExpedited() {
        return Expedited;
    }

    public void setExpedited(boolean expedited) {
        Expedited = expedited;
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

    public String getBuildType() {
        return BuildType;
    }

    public void setBuildType(String buildType) {
        BuildType = buildType;
    }

    public String getAbout() {
        return About;
    }

    public void setAbout(String about) {
        About = about;
    }

    public List<String> getPicture() {
        return Picture;
    }

    public void setPicture(List<String> picture) {
        Picture = picture;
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

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public double getRegisteredCapital() {
        return RegisteredCapital;
    }

    public void setRegisteredCapital(double registeredCapital) {
        RegisteredCapital = registeredCapital;
    }

    public String getEnterpriseProperty() {
        return EnterpriseProperty;
    }

    public void setEnterpriseProperty(String enterpriseProperty) {
        EnterpriseProperty = enterpriseProperty;
    }

    public List<Contact> getContacts() {
        return Contacts;
    }

    public void setContacts(List<Contact> contacts) {
        Contacts = contacts;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * value reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. Adding, removing
     * or reordering a write without the same change there shifts every later read onto the wrong
     * bytes. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeInt(this.No);
        // Booleans travel as one byte: true becomes 1 and false becomes 0. For example,
        // Expedited=true is written as 1 and read back as true because 1 != 0.
        dest.writeByte(this.Expedited ? (byte) 1 : (byte) 0);
        dest.writeString(this.Title);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.BuildType);
        dest.writeString(this.About);
        dest.writeInt(this.ChatTechnicalSideCount);
        // A null Picture list is written as a -1 length, which createStringArrayList turns back
        // into null rather than an empty list.
        dest.writeStringList(this.Picture);
        dest.writeString(this.Status);
        dest.writeByte(this.IsVip ? (byte) 1 : (byte) 0);
        dest.writeString(this.CompanyId);
        dest.writeString(this.CompanyName);
        dest.writeByte(this.CompanyNameMask ? (byte) 1 : (byte) 0);
        dest.writeString(this.Currency);
        dest.writeDouble(this.RegisteredCapital);
        dest.writeString(this.EnterpriseProperty);
        // Each Contact is written through its own writeToParcel; the reader must pass
        // Contact.CREATOR to rebuild the list.
        dest.writeTypedList(this.Contacts);
        dest.writeString(this.CreateTime);
        dest.writeTypedList(this.TrackLogViews);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them; CREATOR calls this during
     * unparcelling.
     */
    protected ProjectDetails(Parcel in) {
        this.Id = in.readString();
        this.No = in.readInt();
        // Any nonzero byte reads as true, so a flag written as 1 comes back unchanged.
        this.Expedited = in.readByte() != 0;
        this.Title = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        this.BuildType = in.readString();
        this.About = in.readString();
        this.ChatTechnicalSideCount = in.readInt();
        this.Picture = in.createStringArrayList();
        this.Status = in.readString();
        this.IsVip = in.readByte() != 0;
        this.CompanyId = in.readString();
        this.CompanyName = in.readString();
        this.CompanyNameMask = in.readByte() != 0;
        this.Currency = in.readString();
        this.RegisteredCapital = in.readDouble();
        this.EnterpriseProperty = in.readString();
        // createTypedArrayList returns a new ArrayList filled by Contact.CREATOR, or null when the
        // list was written as null.
        this.Contacts = in.createTypedArrayList(Contact.CREATOR);
        this.CreateTime = in.readString();
        this.TrackLogViews = in.createTypedArrayList(ProjectTrackLog.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the class. createFromParcel
     * hands off to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<ProjectDetails> CREATOR = new Creator<ProjectDetails>() {
        @Override
        public ProjectDetails createFromParcel(Parcel source) {
            return new ProjectDetails(source);
        }

        @Override
        public ProjectDetails[] newArray(int size) {
            return new ProjectDetails[size];
        }
    };
}
