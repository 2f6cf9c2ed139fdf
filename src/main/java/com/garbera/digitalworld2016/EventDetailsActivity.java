/*
 * Shows one event passed in the launching intent under the extra key "EVNT". onCreate binds the
 * views, stripes the detail table and fills the text fields and header image. Three image buttons
 * route through onClick to a calendar insert, a plain-text share or the venue screen. The Event
 * held in ev is the state every action reads: when the extra is missing, ev stays null, the fields
 * show blank, and the calendar and share buttons do nothing. Up and Back both close the screen
 * with the same slide animation.
 */
package com.garbera.digitalworld2016;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.garbera.digitalworld2016.model.Event;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read from the intent once in onCreate and may be null, so each reader checks it first.
     */
    private Event ev;
    private Toolbar toolbar;
    private ImageView imgHeader;
    private ImageButton btnAddEvent, btnShare, btnLocation;
    private TableLayout tblProfile;
    private TextView txtTopics, txtDate, txtTime, txtVenue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_details_layout);
        ev = (Event) getIntent().getSerializableExtra("EVNT");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imgHeader = (ImageView) findViewById(R.id.imgHeader);
        btnAddEvent = (ImageButton) findViewById(R.id.btnAddEvent);
        btnShare = (ImageButton) findViewById(R.id.btnShare);
        btnLocation = (ImageButton) findViewById(R.id.btnLocation);
        tblProfile = (TableLayout) findViewById(R.id.tblProfile);
        txtTopics = (TextView) findViewById(R.id.txtTopics);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtVenue = (TextView) findViewById(R.id.txtVenue);
        btnAddEvent.setOnClickListener(this);
        btnLocation.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        // Both calls need the views found above, and LoadImage also needs ev to be read already.
        SetColor();
        LoadImage();

    }

    /**
     * Colours rows by child index, so non-row children still count toward the even/odd split. For
     * example, with the children row, divider, row, both rows get row_one because they sit at
     * indexes 0 and 2.
     */
    private void SetColor() {
        for (int i = 0; i < tblProfile.getChildCount(); i++) {
            View view = tblProfile.getChildAt(i);
            if (view instanceof TableRow) {
                if (i % 2 == 0) {
                    view.setBackgroundResource(R.color.row_one);
                } else {
                    view.setBackgroundResource(R.color.row_two);
                }
            }
        }
    }

    /**
     * Fills the four text fields from ev, or blanks them when ev is null, then loads the header
     * image. The image address is fixed and does not depend on the event.
     */
    private void LoadImage() {
        if (ev !=null) {
            txtTopics.setText(ev.getTitle());
            txtDate.setText(ev.getmDate());
            txtTime.setText(ev.getmTime());
            txtVenue.setText(ev.getVenue());
        } else {
            txtTopics.setText("");
            txtDate.setText("");
            txtTime.setText("");
            txtVenue.setText("");
        }
        String url ="http://www.event-site.example/assets/media/seminar_photo/nophoto_2016.jpg";
        // Picasso loads the image asynchronously, scales it to 600 by 400 and crops it to fill. It
        // shows the placeholder while loading and again if the load fails.
        Picasso.with(this)
                .load(Uri.parse(url))
                .resize(600, 400)
                .centerCrop()
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .into(imgHeader);
    }

    /**
     * Handles only the toolbar Up item, identified by android.R.id.home, and returns true to mark
     * it consumed. Every other item gets the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isDone = false;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                // Called after finish so that the slide animation applies to this screen's exit.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                isDone = true;
                break;
            default:
                isDone = super.onOptionsItemSelected(item);
                break;
        }
        return isDone;

    }

    /**
     * Back is handled here rather than by the default so that the exit uses the same slide
     * animation as Up. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDone = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                isDone = true;
                break;
            default:
                isDone = super.onKeyDown(keyCode, event);
                break;
        }
        return isDone;
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons registered in onCreate reach here, and other ids fall through
        // with no action.
        int id = v.getId();
        switch (id) {
            case R.id.btnAddEvent:
                AddCalendarEvent();
                break;
            case R.id.btnShare:
                ShareEvent();
                break;
            case R.id.btnLocation:
                GetLocation();
                break;
        }
    }

    /**
     * Opens the venue screen with no extras, so that screen does not receive this event.
     */
    private void GetLocation() {
        Intent venue = new Intent(this, VenueActivity.class);
        startActivity(venue);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Builds a five-line text: the app name, then "Topics:", "Date:", "Time:" and "Venue:" lines.
     * It sends the text through ACTION_SEND, and the chooser makes the user pick the target app
     * each time.
     */
    private void ShareEvent() {

        if (ev != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getString(R.string.app_name)).append("\n");
            sb.append("Topics: ").append(ev.getTitle()).append("\n");
            sb.append("Date: ").append(ev.getmDate()).append("\n");
            sb.append("Time: ").append(ev.getmTime()).append("\n");
            sb.append("Venue: ").append(ev.getVenue());
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
    }

    /**
     * Opens the system calendar insert screen filled with the event's title, venue, and start and
     * end times. The start comes from ev.getDatetime(). The end is the part of ev.getmTime() after
     * "~", placed on a fixed day chosen by ev.getType().
     */
    private void AddCalendarEvent() {
        if (ev != null) {
            try {
                // The 12-hour pattern with an AM/PM marker is parsed in Locale.US so that the
                // marker parses the same on devices set to other locales.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                Date startDate = dateFormat.parse(ev.getDatetime());
                Calendar beginTime = Calendar.getInstance();
                beginTime.setTime(startDate);
                Calendar endTime = Calendar.getInstance();
                // If getmTime() has no "~", time[1] throws, the catch below takes it, and no
                // calendar screen opens; a message says so.
                String time[] = ev.getmTime().split("~");
                // For example, a getmTime() of "09:00 AM ~ 11:00 AM" splits into two parts. The
                // second part, trimmed to "11:00 AM", is appended to the day string for the type
                // and parsed with the same pattern.
                if (ev.getType().equalsIgnoreCase("one")) {
                    Date endDate = dateFormat.parse("19-10-2016 " + time[1].trim());
                    endTime.setTime(endDate);
                } else if (ev.getType().equalsIgnoreCase("two")) {
                    Date endDate = dateFormat.parse("20-10-2016 " + time[1].trim());
                    endTime.setTime(endDate);
                } else if (ev.getType().equalsIgnoreCase("three")) {
                    Date endDate = dateFormat.parse("21-10-2016 " + time[1].trim());
                    endTime.setTime(endDate);
                }
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                        .putExtra(CalendarContract.Events.TITLE, ev.getTitle())
                        .putExtra(CalendarContract.Events.DESCRIPTION, getResources().getString(R.string.app_name))
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, ev.getVenue());
                startActivity(intent);
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not add the session to the calendar", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not add the session to the calendar", Toast.LENGTH_LONG).show();
            }
        }
    }
}
