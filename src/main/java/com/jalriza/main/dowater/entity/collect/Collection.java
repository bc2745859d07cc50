/*
 * Describes one favorite: its id, the target's type and id, its creation time, and the target as
 * JSON text. The setters let the DAO fill an instance from a row. equals and hashCode compare by
 * Id alone, so two objects for the same favorite match in lists and sets.
 */
package com.jalriza.main.dowater.entity.collect;

/**
 * 收藏记录, 同时是本地收藏表的行 (CollectionDao)
 */
public class Collection {

    private String Id;
    private String Type;
    private String TargetId;
    private String CreateTime;
    /** 收藏对象的 JSON (CollectProject) */
    private String FavoriteData;

    public Collection() {
    }

    public Collection(String id, String type, String targetId, String createTime, String favoriteData) {
        Id = id;
        Type = type;
        TargetId = targetId;
        CreateTime = createTime;
        FavoriteData = favoriteData;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getFavoriteData() {
        return FavoriteData;
    }

    public void setFavoriteData(String favoriteData) {
        FavoriteData = favoriteData;
    }

    /** 同一条收藏 (Id 相同) 即相等: 缓存里的行与列表里的行是不同的对象 */
    @Override
    public boolean equals(Object o) {
        // A Collection with a null Id equals nothing, not even itself, so lookups in lists or sets
        // never find it.
        return o instanceof Collection && Id != null && Id.equals(((Collection) o).Id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal Ids give equal hashes, and every null Id hashes to 0.
        return Id == null ? 0 : Id.hashCode();
    }
}
