/*
 * Relies on AppFlow to reach MainActivity, then only reads views by id and prints them, so it
 * passes as long as those ids exist and the window can be drawn. NATIVE graphics makes draw
 * produce real pixels, and the qualifiers fix a 360 by 640 dp screen at xhdpi, two pixels per dp.
 */
package com.garbera.digitalworld2016;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garbera.digitalworld2016.model.NavMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn -B test -Dtest=AppStart), not a test: starts the app from its
 * launcher under Robolectric, prints what the main screen shows and writes a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = AppFlow.startApp();
        System.out.println("Main screen: " + main.getSupportActionBar().getTitle());
        System.out.println("Drawer sections:");
        // list_slidemenu holds NavMenu items, which the cast relies on.
        ListView drawer = (ListView) main.findViewById(R.id.list_slidemenu);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("  " + i + ". " + ((NavMenu) drawer.getAdapter().getItem(i)).getTitle());
        }
        System.out.println("Featured sessions:");
        // Each child of layoutSession is one featured row holding txtDay, txtDate, txtTitle and
        // txtVenue.
        ViewGroup sessions = (ViewGroup) main.findViewById(R.id.layoutSession);
        for (int i = 0; i < sessions.getChildCount(); i++) {
            View row = sessions.getChildAt(i);
            // Each row prints as the day, the fixed word Oct, the date, then the title with the
            // venue in brackets.
            System.out.println("  " + text(row, R.id.txtDay) + " Oct, " + text(row, R.id.txtDate) + ": "
                    + text(row, R.id.txtTitle) + " (" + text(row, R.id.txtVenue) + ")");
        }
        View root = main.getWindow().getDecorView();
        // The decor view was laid out by setup, so its size is the configured screen; a zero width
        // or height would make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Assumes the id exists in the row and is a TextView; a missing id throws
     * NullPointerException.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
