/*
 * Shows the venue_text string under the shared toolbar, through ToolbarActivity.showText, which
 * also sets the layout.
 */
package com.garbera.digitalworld2016;

import android.os.Bundle;

/**
 * Where the event takes place.
 */
public class VenueActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(R.string.venue_text);
    }
}
