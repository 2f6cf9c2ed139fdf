/*
 * Holds one session's values as plain strings with getters and setters; ParseUtil fills them from
 * the JSON keys id, title, mdate, mtime, venue, type and datetime.
 */
package com.garbera.digitalworld2016.model;

import java.io.Serializable;

/**
 * One agenda session, as stored in t_events. Serializable because it travels as the "EVNT" extra.
 */
public class Event implements Serializable {
    private String id;
    private String title;
    /**
     * Date, time and datetime stay as text, and nothing here parses or checks them, so their
     * format is whatever the source supplied.
     */
    private String mDate;
    private String mTime;
    private String venue;
    private String type;
    private String datetime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
