/*
 * Shows the about_text string under the shared toolbar, through ToolbarActivity.showText, which
 * also sets the layout.
 */
package com.garbera.digitalworld2016;

import android.os.Bundle;

/**
 * About the event and this app.
 */
public class AboutActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(R.string.about_text);
    }
}
