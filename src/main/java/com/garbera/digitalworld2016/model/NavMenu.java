/*
 * Immutable holder for one drawer title, read by NavMenuAdapter for each row.
 */
package com.garbera.digitalworld2016.model;

/**
 * One drawer entry of MainActivity.
 */
public class NavMenu {
    private final String title;

    public NavMenu(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
