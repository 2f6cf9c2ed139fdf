/*
 * Five string fields with getters and setters, filled by ParseUtil.parseSpeakers from the keys id,
 * name, designation, org and img, whether the JSON came from assets or from the network.
 */
package com.garbera.digitalworld2016.model;

/**
 * One speaker, as stored in t_speakers and served by the speakers feed.
 */
public class Speaker {
    private String id;
    private String name;
    private String designation;
    private String org;
    /**
     * Kept as a string exactly as the JSON gave it.
     */
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
