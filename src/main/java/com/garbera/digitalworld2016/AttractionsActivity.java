/*
 * Shows the attractions_text string under the shared toolbar, through ToolbarActivity.showText,
 * which also sets the layout.
 */
package com.garbera.digitalworld2016;

import android.os.Bundle;

/**
 * What there is to see besides the sessions.
 */
public class AttractionsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(R.string.attractions_text);
    }
}
