/*
 * Starts a local EventServer before each test and points EzzeNetworkHelpher at it through its
 * system property, then launches the app with AppFlow. The tests check the speakers feed and its
 * search, the offline messages, and the pass form's validation, posting and failure handling. The
 * last test checks the custom font widgets. Each test clears the property afterwards so later
 * tests use their own URIs.
 */
package com.garbera.digitalworld2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.garbera.digitalworld2016.network.EzzeNetworkHelpher;
import com.garbera.digitalworld2016.widget.CustomFontButton;
import com.garbera.digitalworld2016.widget.CustomFontEditText;
import com.garbera.digitalworld2016.widget.TypeFaceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Map;

import eventserver.EventServer;

/** Jobs 6, 8 and 12: the speakers feed and the pass form against the event server stand-in; fonts. */
@RunWith(RobolectricTestRunner.class)
public class EventServerTest {

    /**
     * Form field ids in a fixed order; GOOD and EventServer.FIELDS are matched to this array by
     * index.
     */
    private static final int[] FIELDS = {R.id.etFullName, R.id.etEmail, R.id.etMobile, R.id.etAddress, R.id.etJob, R.id.etCompany};
    /**
     * Valid values for every field; the name's surrounding spaces check that the form trims before
     * sending.
     */
    private static final String[] GOOD = {" Ada Lovelace ", "ada@example.com", "+1 555 0100", "12 Analytical Row", "Engineer", "Engines Ltd"};

    private EventServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The real port is read back through getPort, so no fixed port is needed; the feed file is
        // expected to hold four speakers.
        server = new EventServer(0, Paths.get("stubs/eventserver/speakers.json"));
        // Set before startApp so every request the app makes from then on goes to this server.
        System.setProperty(EzzeNetworkHelpher.SERVER_PROPERTY, "http://localhost:" + server.getPort());
        main = AppFlow.startApp();
    }

    @After
    public void stop() {
        server.stop();
        // Clearing the property makes later requests go to their own URIs again.
        System.clearProperty(EzzeNetworkHelpher.SERVER_PROPERTY);
    }

    @Test
    public void speakersShowTheServersFeedAndSearchFiltersThem() {
        main.findViewById(R.id.btnSpeakers).performClick();
        SpeakersActivity speakers = AppFlow.follow(SpeakersActivity.class);
        RecyclerView rv = (RecyclerView) speakers.findViewById(R.id.rvSpeakers);
        // The loader runs on a background thread, so the test pumps the looper until all four feed
        // entries are shown.
        AppFlow.waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        // Position 0 must hold the feed's first name, showing that the feed's order is kept.
        assertEquals("Grace Mensah", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtName)).getText().toString());
        Toolbar toolbar = (Toolbar) speakers.findViewById(R.id.toolbar);
        // The search view sits in the toolbar menu that was inflated when the activity was set up.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // false means no submit, so only the text-change path filters; the lowercase query leaves
        // one row, and clearing it restores all four.
        search.setQuery("elena", false);
        assertEquals(1, rv.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void speakersWithoutAConnectionSaySoAndFetchNothing() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkManager reports false before anything is fetched.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.btnSpeakers).performClick();
        SpeakersActivity speakers = AppFlow.follow(SpeakersActivity.class);
        assertEquals("Internet connection is not avialable", ShadowToast.getTextOfLatestToast());
        // Id 110 is never registered, which shows that no loader was created.
        assertNull(speakers.getSupportLoaderManager().getLoader(110));
    }

    /**
     * values must hold six entries, one per FIELDS id, in that order.
     */
    private GetPassActivity openForm(String... values) {
        main.findViewById(R.id.btnGetPass).performClick();
        GetPassActivity form = AppFlow.follow(GetPassActivity.class);
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
        // Submitting runs validation first; only valid input leads to the confirmation dialog.
        form.findViewById(R.id.btnSubmit).performClick();
        return form;
    }

    private String field(GetPassActivity form, int i) {
        return ((EditText) form.findViewById(FIELDS[i])).getText().toString();
    }

    private static String title(AlertDialog dialog) {
        // alertTitle is the title view of the support AlertDialog.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    /** Answers YES and waits for the result dialog. */
    private AlertDialog confirmAndWait() {
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends on a different AlertDialog that is showing, since the confirmation itself
        // stays the latest dialog until the result appears.
        AppFlow.waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != confirm && latest instanceof AlertDialog && latest.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void passFormWithAnEmptyFieldOrBadEmailShowsErrorsAndSendsNothing() {
        // The empty name, the email with nothing after the @ and the blank company each fail; the
        // mobile value is valid, so its error must stay null.
        GetPassActivity form = openForm("", "ada@", GOOD[2], GOOD[3], GOOD[4], "  ");
        assertNotNull(((EditText) form.findViewById(R.id.etFullName)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.etEmail)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.etCompany)).getError());
        assertNull(((EditText) form.findViewById(R.id.etMobile)).getError());
        // No dialog means the confirmation never opened, so nothing could have been posted.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.getRegistrations().isEmpty());
    }

    @Test
    public void passFormWithoutAConnectionSaysSoAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Every value is valid, so the only thing that stops the send is the missing connection.
        openForm(GOOD);
        assertEquals("Internet connection is not available", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void passFormPostsTheTrimmedFieldsAndSuccessClearsThem() {
        GetPassActivity form = openForm(GOOD);
        AlertDialog result = confirmAndWait();
        assertEquals(1, server.getRegistrations().size());
        Map<String, String> sent = server.getRegistrations().get(0);
        for (int i = 0; i < FIELDS.length; i++) {
            // Each stored value must equal the trimmed input, so the name arrives without its
            // spaces.
            assertEquals(GOOD[i].trim(), sent.get(EventServer.FIELDS[i]));
        }
        assertEquals("Congratulation", title(result));
        // Pressing the success dialog's button is followed by the check that the form is empty;
        // idle first runs the work still queued on the main looper, so the fields are read
        // afterwards.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(form.getMainLooper()).idle();
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals("", field(form, i));
        }
    }

    @Test
    public void passFormFailureKeepsTheInput() {
        // Stopping the server before submitting makes the post fail, so the result is the error
        // dialog.
        server.stop();
        GetPassActivity form = openForm(GOOD);
        AlertDialog result = confirmAndWait();
        assertEquals("Error", title(result));
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(form.getMainLooper()).idle();
        // After a failure the name keeps even its untrimmed spaces.
        assertEquals(GOOD[0], field(form, 0));
    }

    @Test
    public void customFontWidgetsUseTheFontNamedByTheirAttribute() {
        main.findViewById(R.id.btnGetPass).performClick();
        GetPassActivity form = AppFlow.follow(GetPassActivity.class);
        // TypeFaceProvider caches by name, so the widgets must hold this very object.
        Typeface font = TypeFaceProvider.getTypeFace(RuntimeEnvironment.getApplication(), "Open_Sans_regular.ttf");
        // Differs from DEFAULT only when the font asset actually loaded.
        assertNotEquals(Typeface.DEFAULT, font);
        assertEquals(font, ((CustomFontEditText) form.findViewById(R.id.etEmail)).getTypeface());
        assertEquals(font, ((CustomFontButton) form.findViewById(R.id.btnSubmit)).getTypeface());
    }
}
