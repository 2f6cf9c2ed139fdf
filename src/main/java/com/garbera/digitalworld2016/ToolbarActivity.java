/*
 * Gives subclasses one way to set a layout and install its Toolbar as the action bar with Up
 * shown, plus a one-call text screen. Up and the Back key both go through close, so every exit
 * finishes the activity and plays the same slide transition.
 */
package com.garbera.digitalworld2016;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * A screen under its own Toolbar, titled by its manifest label. Up and Back close it with the
 * slide animation the other screens use.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    /**
     * Call from onCreate before anything uses getSupportActionBar; the layout passed in must
     * contain R.id.toolbar.
     */
    protected void setContentWithToolbar(int layout) {
        setContentView(layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The info screens: one text under the toolbar.
     */
    protected void showText(int text) {
        // info_layout must hold both the toolbar and R.id.txtInfo; text is a string resource id,
        // which setText resolves.
        setContentWithToolbar(R.layout.info_layout);
        ((TextView) findViewById(R.id.txtInfo)).setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow that setContentWithToolbar turned on.
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back by returning true stops the default handling, so close alone decides how
        // the screen exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        finish();
        // Must come right after finish so the transition applies to this exit: the screen below
        // slides in from the left while this one slides out to the right.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
