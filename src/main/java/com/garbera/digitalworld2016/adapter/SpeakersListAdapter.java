/*
 * Adapts speakers to RecyclerView rows and supports a case-insensitive search by name. orgSpeakers
 * keeps the full set from the last addSpeaker call, while speakers holds the rows on screen, and
 * filter rebuilds the on-screen list from the full set on every query. SpeakerViewHolder fills in
 * the name, designation and organisation, loads the photo with Picasso, and passes the row's
 * adapter position to the listener when its clickable layout is tapped. SpeakersActivity feeds the
 * adapter its loaded list through addSpeaker and the search text through filter.
 */
package com.garbera.digitalworld2016.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbera.digitalworld2016.R;
import com.garbera.digitalworld2016.model.Speaker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SpeakersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Speaker> speakers;
    /**
     * Only addSpeaker writes this list, so it keeps every speaker through filtering and through
     * removeSpeaker.
     */
    private final List<Speaker> orgSpeakers;
    private final SpeakerViewHolder.OnItemClickListener onItemClickListener;

    public SpeakersListAdapter(SpeakerViewHolder.OnItemClickListener onItemClickListener) {
        this.speakers = new ArrayList<>();
        this.orgSpeakers = new ArrayList<>();
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * pos must be a valid index into the on-screen list. Removal touches only that list, so the
     * row reappears on the next filter call.
     */
    public void removeSpeaker(int pos) {
        if (speakers.size() > 0) {
            speakers.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public void addSpeaker(ArrayList<Speaker> spList) {

        // A null or empty list is ignored. Because the elements are copied, later changes to the
        // structure of spList do not affect the adapter.
        if (spList != null && spList.size() > 0) {
            speakers.clear();
            speakers.addAll(spList);

            // Unfiltered copy used by filter()
            orgSpeakers.clear();
            orgSpeakers.addAll(speakers);

            notifyDataSetChanged();
        }
    }

    /**
     * Each query is matched against orgSpeakers, not against the current rows. For example, "JO"
     * becomes "jo" and keeps names such as "Joan" or "Mojo" that contain it anywhere, and an empty
     * query shows everyone again.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();

        speakers.clear();
        if (charText.length() == 0)
            speakers.addAll(orgSpeakers);
        else {
            for (Speaker sp : orgSpeakers) {
                if (sp.getName().toLowerCase().contains(charText))
                    speakers.add(sp);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live on-screen list, or null when it is empty.
     */
    public List<Speaker> getSpeakers() {
        return speakers.size() > 0 ? speakers : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.spekaers_row_layout, parent, false);
        return new SpeakerViewHolder(root, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Speaker sp = speakers.get(position);
        ((SpeakerViewHolder) holder).bindView(sp);
    }

    @Override
    public int getItemCount() {
        return speakers != null ? speakers.size() : 0;
    }

    public static class SpeakerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout agenda_clickable_layout;
        private ImageView imgSpeaker;
        private TextView txtName;
        private TextView txtDesin;
        private TextView txtOrg;

        private OnItemClickListener listener;

        public SpeakerViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;

            agenda_clickable_layout = (RelativeLayout)itemView.findViewById(R.id.agenda_clickable_layout);
            imgSpeaker = (ImageView)itemView.findViewById(R.id.imgSpeaker);
            txtName = (TextView)itemView.findViewById(R.id.txtName);
            txtDesin = (TextView)itemView.findViewById(R.id.txtDesin);
            txtOrg = (TextView)itemView.findViewById(R.id.txtOrg);
            agenda_clickable_layout.setOnClickListener(this);
        }

        public void bindView(Speaker sp) {
            txtName.setText(sp.getName());
            txtDesin.setText(sp.getDesignation());
            txtOrg.setText(sp.getOrg());

            SetupImage(imgSpeaker, sp.getImg());
        }

        /**
         * Photos are decoded at 256 by 256 pixels and centre-cropped, so every speaker image fills
         * a square whatever the shape of its source. nophoto covers both the loading time and a
         * failed load.
         */
        private void SetupImage(ImageView img,String imgUrl) {

            Picasso.with(img.getContext())
                    .load(Uri.parse(imgUrl))
                    .resize(256,256)
                    .centerCrop()
                    .placeholder(R.drawable.nophoto)
                    .error(R.drawable.nophoto)
                    .into(img);
        }

        @Override
        public void onClick(View v) {
            // The position may be NO_POSITION (-1) while the row is leaving the list; it is passed
            // to the listener as it is.
            if(listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }
}
