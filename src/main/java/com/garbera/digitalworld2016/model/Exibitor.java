/*
 * A plain holder of five strings, filled either from exhibitors.json by ParseUtil or from database
 * columns 0 to 4 by ExibitsActivity, in the order id, name, type, stall, logo.
 */
package com.garbera.digitalworld2016.model;

/**
 * One exhibitor, as stored in t_exhibitors.
 */
public class Exibitor {
    private String id;
    private String name;
    private String type;
    private String stall;
    private String logo;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStall() {
        return stall;
    }

    public void setStall(String stall) {
        this.stall = stall;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
