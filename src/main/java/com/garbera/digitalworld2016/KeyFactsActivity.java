/*
 * Shows the key_facts_text string under the shared toolbar, through ToolbarActivity.showText,
 * which also sets the layout.
 */
package com.garbera.digitalworld2016;

import android.os.Bundle;

/**
 * The event's key facts.
 */
public class KeyFactsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(R.string.key_facts_text);
    }
}
