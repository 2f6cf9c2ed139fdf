/*
 * Adapts a list of Event objects to RecyclerView rows. addEvent replaces the whole list and
 * refreshes the view, and removeEvent drops one row with an animation. EventViewHolder binds each
 * row: it fills in a day label derived from the event type, the title, the venue and the time, and
 * it colours the calendar icon by whether the event's date has passed. A tap on the row's
 * clickable layout reports the adapter position to the listener given at construction.
 */
package com.garbera.digitalworld2016.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbera.digitalworld2016.R;
import com.garbera.digitalworld2016.model.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter. The elements of callers' lists are copied in, and the callers' list
     * objects are never kept.
     */
    private final List<Event> events;
    private final EventViewHolder.OnItemClickListener onItemClickListener;

    public EventsListAdapter(EventViewHolder.OnItemClickListener onItemClickListener) {
        this.events = new ArrayList<>();
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * pos must be a valid index into the current list. The size check only skips the call when the
     * list is empty.
     */
    public void removeEvent(int pos) {
        if (events.size() > 0) {
            events.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay in place; otherwise the old
     * rows are fully replaced.
     */
    public void addEvent(ArrayList<Event> evList) {
        if (evList != null && evList.size() > 0) {
            events.clear();
            events.addAll(evList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy, or null when it is empty, so callers must check for null.
     */
    public List<Event> getEvent() {
        return events.size() > 0 ? events : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_row_layout, parent, false);
        return new EventViewHolder(root, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, which is the size of events.
        Event ev = events.get(position);
        ((EventViewHolder) holder).bindView(ev);
    }

    @Override
    public int getItemCount() {
        return events != null ? events.size() : 0;
    }

    public static class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtDay;
        private TextView txtTitle;
        private TextView txtVenue;
        private TextView txtDateTime;
        private RelativeLayout agenda_clickable_layout;
        private ImageView imgCal;

        private OnItemClickListener listener;

        public EventViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;

            txtDay = (TextView) itemView.findViewById(R.id.txtDay);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtVenue = (TextView) itemView.findViewById(R.id.txtVenue);
            txtDateTime = (TextView) itemView.findViewById(R.id.txtDateTime);
            agenda_clickable_layout = (RelativeLayout) itemView.findViewById(R.id.agenda_clickable_layout);
            agenda_clickable_layout.setOnClickListener(this);

            imgCal = (ImageView) itemView.findViewById(R.id.imgCal);
        }

        public void bindView(Event ev) {
            // The type maps to a fixed day label, ignoring case: "one" shows 19, "two" shows 20
            // and "three" shows 21. Any other type leaves whatever day text the recycled view last
            // held.
            if(ev.getType().equalsIgnoreCase("one")) {
                txtDay.setText("19");
            }else if(ev.getType().equalsIgnoreCase("two")) {
                txtDay.setText("20");
            }else if(ev.getType().equalsIgnoreCase("three")) {
                txtDay.setText("21");
            }

            txtTitle.setText(ev.getTitle());
            txtVenue.setText(ev.getVenue());
            txtDateTime.setText(ev.getmTime());


            // A datetime string that fails to parse leaves the icon with the colour from the row's
            // previous binding.
            try {

                // Locale.US fixes the AM/PM markers to English, so parsing does not depend on the
                // device locale; hh is a 12-hour clock that needs the marker.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);

                Date futureDate = dateFormat.parse(ev.getDatetime());
                // An event whose time equals the current instant still counts as upcoming, because
                // only a current time strictly after it switches the icon to red.
                Date currentDate = new Date();
                // Past events are marked red
                if (!currentDate.after(futureDate)) {
                    imgCal.setBackgroundColor(Color.parseColor("#57456a"));
                }else {
                    imgCal.setBackgroundColor(Color.parseColor("#F44336"));
                }
            }catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can return NO_POSITION (-1) while a row is being removed or
                // before a layout pass after a data change; the listener receives the value as it
                // is.
                listener.onItemClick(getAdapterPosition());
            }
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }
}
