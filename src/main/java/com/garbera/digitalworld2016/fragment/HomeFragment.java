/*
 * Builds a home screen that wires navigation buttons to other activities, fills a list of session
 * rows from the local database, runs a once-a-second countdown to a fixed start time, and rotates
 * a promoted partner image every ten seconds. onCreateView only inflates and binds views;
 * onViewCreated then opens the database adapter and starts the countdown, session loading and
 * partner rotation, all of which write into those bound views. Both repeating tasks are Runnables
 * that re-post themselves on their own Handler, and onDetach removes them so they stop touching
 * views after detach.
 */
package com.garbera.digitalworld2016.fragment;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbera.digitalworld2016.AttractionsActivity;
import com.garbera.digitalworld2016.EventDetailsActivity;
import com.garbera.digitalworld2016.EventsActivity;
import com.garbera.digitalworld2016.ExibitsActivity;
import com.garbera.digitalworld2016.GetPassActivity;
import com.garbera.digitalworld2016.KeyFactsActivity;
import com.garbera.digitalworld2016.R;
import com.garbera.digitalworld2016.SpeakersActivity;
import com.garbera.digitalworld2016.VenueActivity;
import com.garbera.digitalworld2016.db.DWDBAdapter;
import com.garbera.digitalworld2016.model.Event;
import com.garbera.digitalworld2016.util.PartnersUtil;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class HomeFragment extends Fragment implements OnClickListener {

	private Button btnEvents;
	private Button btnSpeakers;
	private Button btnVenue;
	private Button btnExhibitor;
	private Button btnKeyFacts;
	private Button btnAttraction;
	private Button btnWatchLive;
	private Button btnGetPass;

	private TextView txtTimerDay;
	private TextView txtTimerHour;
	private TextView txtTimerMinute;
	private TextView txtTimerSecond;

	private TextView txtDay;
	private TextView txtHour;
	private TextView txtMinute;
	private TextView txtSecond;

	private TextView txtMore;
	private TextView txtSocialMore;

	/**
	 * Drives the countdown; the runnable re-posts itself each second until the start time passes.
	 */
	private Handler handler;
	private Runnable runnable;

	/**
	 * Session rows are rebuilt into layoutSession, while layoutComingSoon, layoutStatus and
	 * layoutNext are shown or hidden by the countdown depending on the current phase.
	 */
	private LinearLayout layoutSession;
	private LinearLayout layoutComingSoon;
	private LinearLayout layoutStatus;

	private LinearLayout layoutNext;

	private DWDBAdapter db;

	/**
	 * Replaced on each GetSessions call; row click handlers read it by the index stored in each
	 * row's tag, so it must stay in step with the rows.
	 */
	private ArrayList<Event> events;

	private ImageView imgPromotedExibit;

	/**
	 * Separate handler for partner rotation, so stopping the countdown leaves the rotation
	 * running.
	 */
	private Handler rhandler;
	private Runnable rRunnable;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.home_fragment_layout, container,
				false);

		txtTimerDay = (TextView) root.findViewById(R.id.txtTimerDay);
		txtDay = (TextView) root.findViewById(R.id.txtDay);

		txtTimerHour = (TextView) root.findViewById(R.id.txtTimerHour);
		txtHour = (TextView) root.findViewById(R.id.txtHour);

		txtTimerMinute = (TextView) root.findViewById(R.id.txtTimerMinute);
		txtMinute = (TextView) root.findViewById(R.id.txtMinute);

		txtTimerSecond = (TextView) root.findViewById(R.id.txtTimerSecond);
		txtSecond = (TextView) root.findViewById(R.id.txtSecond);
		btnEvents = (Button) root.findViewById(R.id.btnEvents);
		btnSpeakers = (Button) root.findViewById(R.id.btnSpeakers);

		btnVenue = (Button) root.findViewById(R.id.btnVenue);
		btnExhibitor = (Button) root.findViewById(R.id.btnExhibitor);

		btnKeyFacts = (Button) root.findViewById(R.id.btnKeyFacts);
		btnAttraction = (Button) root.findViewById(R.id.btnAttraction);

		btnWatchLive = (Button) root.findViewById(R.id.btnWatchLive);
		btnGetPass = (Button) root.findViewById(R.id.btnGetPass);

		btnEvents.setOnClickListener(this);
		btnSpeakers.setOnClickListener(this);

		btnVenue.setOnClickListener(this);
		btnExhibitor.setOnClickListener(this);

		btnKeyFacts.setOnClickListener(this);
		btnAttraction.setOnClickListener(this);

		btnWatchLive.setOnClickListener(this);
		btnGetPass.setOnClickListener(this);

		txtMore = (TextView) root.findViewById(R.id.txtMore);
		txtSocialMore = (TextView) root.findViewById(R.id.txtSocialMore);

		txtMore.setOnClickListener(this);
		txtSocialMore.setOnClickListener(this);

		layoutSession = (LinearLayout) root.findViewById(R.id.layoutSession);

		layoutComingSoon = (LinearLayout) root
				.findViewById(R.id.layoutComingSoon);
		layoutStatus = (LinearLayout) root.findViewById(R.id.layoutStatus);
		layoutNext = (LinearLayout) root.findViewById(R.id.layoutNext);
		imgPromotedExibit=(ImageView) root.findViewById(R.id.imgPromotedExibit);
		return root;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {

		if (db != null)
			db = null;
		
		// Stops the partner rotation and the countdown so they do not keep running after the
		// fragment leaves its activity.
		if(rhandler!=null && rRunnable!=null)
			rhandler.removeCallbacks(rRunnable);
		if(handler!=null && runnable!=null)
			handler.removeCallbacks(runnable);

		super.onDetach();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The adapter must exist before GetSessions runs, since that method opens it immediately.
		db = new DWDBAdapter(getActivity());

		StartCountDown();

		GetSessions();
		
		StartPartners();
	}

	/**
	 * Reads the cursor columns by position (type, id, title, date, time, venue, datetime), so the
	 * query's column order must match these indexes.
	 */
	private void GetSessions() {

		events = new ArrayList<>();

		db.open();
		Cursor cr = db.getRandomSessions();

		// With an empty cursor, the existing rows in layoutSession are left untouched and only the
		// cursor and database are closed.
		if (cr.getCount() > 0) {
			while (cr.moveToNext()) {
				Event ev = new Event();
				ev.setType(cr.getString(0));
				ev.setId(cr.getString(1));
				ev.setTitle(cr.getString(2));
				ev.setmDate(cr.getString(3));
				ev.setmTime(cr.getString(4));
				ev.setVenue(cr.getString(5));
				ev.setDatetime(cr.getString(6));

				events.add(ev);
			}

			layoutSession.removeAllViews();
			for (int i = 0; i < events.size(); i++) {
				View root = LayoutInflater.from(getActivity()).inflate(
						R.layout.session_row_layout_one, null, false);
				TextView txtDay = (TextView) root.findViewById(R.id.txtDay);
				TextView txtTitle = (TextView) root.findViewById(R.id.txtTitle);
				TextView txtVenue = (TextView) root.findViewById(R.id.txtVenue);
				TextView txtDate = (TextView) root.findViewById(R.id.txtDate);

				LinearLayout divider_days = (LinearLayout) root
						.findViewById(R.id.divider_days);

				Event ev = events.get(i);

				// A type of one, two or three maps to the day numbers 19, 20 and 21; any other
				// type leaves whatever text the row layout already has.
				if (ev.getType().equalsIgnoreCase("one"))
					txtDay.setText("19");
				else if (ev.getType().equalsIgnoreCase("two"))
					txtDay.setText("20");
				else if (ev.getType().equalsIgnoreCase("three"))
					txtDay.setText("21");

				txtTitle.setText(ev.getTitle());
				txtVenue.setText(ev.getVenue());
				txtDate.setText(ev.getmTime());

				// The third row hides its divider, and every other row shows it.
				if (i == 2) {
					divider_days.setVisibility(View.INVISIBLE);
				} else
					divider_days.setVisibility(View.VISIBLE);

				// The index is stored as the tag so one listener can look up the matching Event;
				// for example, a click on the second row reads tag 1 and opens events.get(1).
				root.setTag(i);
				root.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = (int) v.getTag();

						Event evs = events.get(pos);

						Intent details = new Intent(getActivity(),
								EventDetailsActivity.class);
						details.putExtra("EVNT", evs);
						startActivity(details);
						getActivity().overridePendingTransition(
								android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);

					}
				});

				layoutSession.addView(root);

			}
		}

		cr.close();
		db.close();

	}
	
	/**
	 * The first image change waits ten seconds, and after that the runnable re-schedules itself
	 * every ten seconds until onDetach removes it.
	 */
	private void StartPartners(){
		
		rhandler=new Handler();
		rRunnable=new Runnable() {
			
			@Override
			public void run() {
				
				UpdateParters();
				rhandler.postDelayed(rRunnable, 10 * 1000);
				
			}
		};
		
		rhandler.postDelayed(rRunnable, 10 * 1000);
		
		
		
	}
	
	/**
	 * Picks a random partner image URL on each call, so the same image can appear twice in a row.
	 * Random.nextInt throws for a bound of zero, so the partners array must not be empty.
	 */
	private void UpdateParters(){
		
		String [] pList=PartnersUtil.partners;
		
		Random r=new Random();
		
		String imgURL=pList[r.nextInt(pList.length)];
		
		// Scales the image to fit inside 256 by 256 pixels and shows the bcs drawable if loading
		// fails.
		Picasso
		.with(getActivity())
		.load(Uri.parse(imgURL))
		.resize(256, 256)
		.centerInside()
		.error(R.drawable.bcs)
		.into(imgPromotedExibit);
		
		
	}

	private void StartCountDown() {
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {

				// The next tick is posted before the work, so it is still scheduled even if
				// parsing throws. This ordering also means the removeCallbacks below cancels the
				// tick that was just posted.
				handler.postDelayed(this, 1000);
				try {
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm a", Locale.US);
					Date futureDate = dateFormat
							.parse("2016-10-19 10:30 AM");

					Date currentDate = new Date();

					if (!currentDate.after(futureDate)) {
						// Splits the remaining milliseconds into days, hours, minutes and seconds.
						// For example, 90061000 ms gives 1 day with 3661000 left, then 1 hour with
						// 61000 left, then 1 minute and 1 second, shown as 01 01 01 01. Days above
						// 99 print with more than two digits.
						long diff = futureDate.getTime()
								- currentDate.getTime();
						long days = diff / (24 * 60 * 60 * 1000);
						diff -= days * (24 * 60 * 60 * 1000);
						long hours = diff / (60 * 60 * 1000);
						diff -= hours * (60 * 60 * 1000);
						long minutes = diff / (60 * 1000);
						diff -= minutes * (60 * 1000);
						long seconds = diff / 1000;

						txtTimerDay.setText(String.format("%02d", days));
						txtTimerHour
								.setText(String.format("%02d", hours));
						txtTimerMinute.setText(String.format("%02d", minutes));
						txtTimerSecond.setText(String.format("%02d", seconds));

					} 
					
					else {
						// Once the start time has passed, the countdown block is hidden, the
						// status block is shown, and the ticking stops.
						layoutComingSoon.setVisibility(View.GONE);
						handler.removeCallbacks(runnable);
						layoutStatus.setVisibility(View.VISIBLE);
					}
					
					// This check only runs on ticks that still happen, so after ticking stops it
					// is evaluated on the final tick alone.
					Date endDate = dateFormat.parse("2016-10-22 12:10 AM");
					
					if(currentDate.after(endDate)){
						
						layoutComingSoon.setVisibility(View.GONE);
						layoutStatus.setVisibility(View.GONE);
						layoutNext.setVisibility(View.VISIBLE);
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
		// A zero delay runs the first tick on the next pass of the main looper, so the timer text
		// fills in almost at once.
		handler.postDelayed(runnable, 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the "more" text and the events button lead to the same events screen.
		case R.id.txtMore:
			GoEvents();
			break;
		case R.id.txtSocialMore:
			startTwitter();
			break;
		case R.id.btnEvents:
			GoEvents();
			break;
		case R.id.btnSpeakers:
			Intent speakers = new Intent(getActivity(), SpeakersActivity.class);
			startActivity(speakers);
			getActivity().overridePendingTransition(
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.btnVenue:
			Intent venue = new Intent(getActivity(), VenueActivity.class);
			startActivity(venue);
			getActivity().overridePendingTransition(
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.btnExhibitor:
			Intent exibits = new Intent(getActivity(), ExibitsActivity.class);
			startActivity(exibits);
			getActivity().overridePendingTransition(
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.btnKeyFacts:
			Intent keyfacts = new Intent(getActivity(), KeyFactsActivity.class);
			startActivity(keyfacts);
			getActivity().overridePendingTransition(
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.btnAttraction:

			 Intent attracts=new Intent(getActivity(),
			 AttractionsActivity.class);
			 startActivity(attracts);
			 getActivity().overridePendingTransition(android.R.anim.slide_in_left,
			 android.R.anim.slide_out_right);

			
			break;
		case R.id.btnWatchLive:
			OpenChannel();

			break;
		case R.id.btnGetPass:
			Intent getmypass=new Intent(getActivity(),GetPassActivity.class);
			startActivity(getmypass);
			getActivity().overridePendingTransition(
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		}
	}

	/**
	 * First targets the YouTube app package; if no activity in that package can handle the intent,
	 * the ActivityNotFoundException branch retries with the package restriction removed, so any
	 * browser can open the same URL.
	 */
	private void OpenChannel() {

		try {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setPackage("com.google.android.youtube");
			intent.setData(Uri
					.parse("https://www.youtube.com/channel/UCexampleChannelId000000/videos"));
			startActivity(intent);

		}

		catch (ActivityNotFoundException e) {

			// This fallback is not wrapped in its own try, so it fails if nothing can view the
			// URL.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("https://www.youtube.com/channel/UCexampleChannelId000000/videos"));
			startActivity(intent);

		}
	}

	
	/**
	 * getPackageInfo throws when the Twitter app is not installed, and the catch then switches to
	 * the web profile URL. Only the app URL gets the new-task flag.
	 */
	private void startTwitter() {
		Intent intent = null;
		
		try {
			getActivity().getPackageManager().getPackageInfo(
					"com.twitter.android", 0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleEventHandle"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		catch (Exception e) {
			 intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleEventHandle"));
		}
		
		startActivity(intent);
		
	}

	/**
	 * Shared by the events button and the "more" link, with the same slide animation that the
	 * other screen launches use.
	 */
	private void GoEvents() {
		Intent events = new Intent(getActivity(), EventsActivity.class);
		startActivity(events);
		getActivity().overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

}
