package com.brivalio.ydjys.dao;

/** A work store kept in the local database for the store search; the column "name" is searched. */
public class PostStoreBean {
    private String id;
    private String name;
    private String photo;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getPhoto() { return photo; }
}
