/*
 * Lists the events of type "one" and opens EventDetailsActivity for a tapped item. The lifecycle
 * sets the call order: onAttach builds the database adapter, onCreateView wires the RecyclerView
 * to an EventsListAdapter, and onViewCreated then loads the rows. That order ensures both db and
 * adapter exist before GetList runs. GetList reads the selection synchronously, copies each row
 * into an Event and hands the list to the adapter.
 */
package com.garbera.digitalworld2016.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbera.digitalworld2016.EventDetailsActivity;
import com.garbera.digitalworld2016.R;
import com.garbera.digitalworld2016.adapter.EventsListAdapter;
import com.garbera.digitalworld2016.db.DWDBAdapter;
import com.garbera.digitalworld2016.model.Event;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

public class DayOneFragment extends Fragment implements EventsListAdapter.EventViewHolder.OnItemClickListener {
    private ProgressWheel progress_wheel;
    private RecyclerView rvEvents;
    private EventsListAdapter adapter;
    private ArrayList<Event> events;
    private DWDBAdapter db;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The other day fragments inflate this same layout, so the progress_wheel and rvEvents ids
        // must stay in it.
        View root = inflater.inflate(R.layout.dayone_fragment_layout, container, false);
        progress_wheel = (ProgressWheel) root.findViewById(R.id.progress_wheel);
        rvEvents = (RecyclerView) root.findViewById(R.id.rvEvents);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvEvents.setLayoutManager(layoutManager);
        rvEvents.setItemAnimator(new DefaultItemAnimator());

        // Passing this fragment routes taps to onItemClick, with positions into the adapter's own
        // event list.
        adapter = new EventsListAdapter(this);
        rvEvents.setAdapter(adapter);
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        db = new DWDBAdapter(getActivity());
    }

    @Override
    public void onDetach() {
        if (db != null) {
            // Only drops the reference; GetList has already closed the database, so nothing is
            // left open here.
            db = null;
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GetList();
    }

    private void GetList() {
        events = new ArrayList<>();
        // open() must come before getEvents, because DWDBAdapter sets its handle only there.
        db.open();
        Cursor cr = db.getEvents("one");
        if (cr.getCount() > 0) {
            // The cursor starts before the first row, so the first moveToNext lands on row 0.
            while (cr.moveToNext()) {
                Event ev = new Event();
                // These indexes follow the t_events column order from getEvents: 0 is id and 6 is
                // datetime.
                ev.setId(cr.getString(0));
                ev.setTitle(cr.getString(1));
                ev.setmDate(cr.getString(2));
                ev.setmTime(cr.getString(3));
                ev.setVenue(cr.getString(4));
                ev.setType(cr.getString(5));
                ev.setDatetime(cr.getString(6));

                events.add(ev);
            }
            progress_wheel.setVisibility(View.GONE);
            rvEvents.setVisibility(View.VISIBLE);
            adapter.addEvent(events);
        } else {
            // With no rows the list is hidden and the progress wheel stays shown instead of an
            // empty list.
            rvEvents.setVisibility(View.GONE);
            progress_wheel.setVisibility(View.VISIBLE);
        }
        // Closing both here means the fragment holds no open database between loads.
        cr.close();
        db.close();
    }

    @Override
    public void onItemClick(int position) {
        Event ev = adapter.getEvent().get(position);
        Intent details = new Intent(getActivity(), EventDetailsActivity.class);
        // putExtra accepts Event only as a Serializable or Parcelable, and the detail screen must
        // read it back under the key "EVNT".
        details.putExtra("EVNT", ev);
        startActivity(details);
        // Runs right after startActivity so the slide animation applies to this transition.
        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
