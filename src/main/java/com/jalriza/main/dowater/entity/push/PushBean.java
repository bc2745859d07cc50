/*
 * Holds one push message as six strings, filled by the full constructor and read only through
 * getters, so an instance built that way never changes. The no-argument constructor leaves every
 * field null, so any getter can return null unless the fields are set some other way.
 */
package com.jalriza.main.dowater.entity.push;

/**
 * 推送消息: Type 为 System 时带 Url, 项目推送带 ProjectId
 */
public class PushBean {

    private String Id;
    private String Title;
    private String Type;
    private String Url;
    private String ProjectId;
    /**
     * Kept as the raw string; nothing here parses or checks its format.
     */
    private String CreateTime;

    public PushBean() {
    }

    public PushBean(String id, String title, String type, String url, String projectId, String createTime) {
        Id = id;
        Title = title;
        Type = type;
        Url = url;
        ProjectId = projectId;
        CreateTime = createTime;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    public String getUrl() {
        return Url;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    @Override
    public String toString() {
        return "PushBean{" +
                "Id=" + Id +
                ", Title=" + Title +
                ", Type=" + Type +
                ", Url=" + Url +
                ", ProjectId=" + ProjectId +
                ", CreateTime=" + CreateTime +
                '}';
    }
}
