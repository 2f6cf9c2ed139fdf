/*
 * Adapts exhibitors to RecyclerView rows and supports a case-insensitive search by name. It keeps
 * two lists: orgExibitors holds the full set from the last addExibitor call, and exibitors holds
 * the rows on screen. filter rebuilds the on-screen list from the full set, so the search can both
 * narrow and widen without reloading. ExibViewHolder binds each row with the name, type and stall
 * text and loads the logo with Picasso, and a tap on the row reports its adapter position to the
 * listener.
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
import com.garbera.digitalworld2016.model.Exibitor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ExibitsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Exibitor> exibitors;
    /**
     * Only addExibitor writes this list. removeExibitor changes only the on-screen list, so a
     * removed row comes back on the next filter call.
     */
    private final List<Exibitor> orgExibitors;
    private final ExibViewHolder.OnItemClickListener onItemClickListener;

    public ExibitsListAdapter(ExibViewHolder.OnItemClickListener onItemClickListener) {
        this.exibitors = new ArrayList<>();
        this.orgExibitors = new ArrayList<>();
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * pos must be a valid index into the on-screen list. The size check only skips the call when
     * that list is empty.
     */
    public void removeExibitor(int pos) {
        if (exibitors.size() > 0) {
            exibitors.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public void addExibitor(ArrayList<Exibitor> exList) {

        // A null or empty list leaves both lists and the display unchanged.
        if (exList != null && exList.size() > 0) {
            exibitors.clear();
            exibitors.addAll(exList);

            // Unfiltered copy used by filter()
            orgExibitors.clear();
            orgExibitors.addAll(exibitors);

            notifyDataSetChanged();
        }
    }

    /**
     * Each call starts again from the full list. For example, with exhibitors named "Alpha" and
     * "Beta", the query "AL" becomes "al" and keeps only Alpha, and an empty query restores both.
     * charText must not be null, because it is lowered before any check.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();

        exibitors.clear();
        if (charText.length() == 0)
            exibitors.addAll(orgExibitors);
        else {
            for (Exibitor ex : orgExibitors) {
                if (ex.getName().toLowerCase().contains(charText))
                    exibitors.add(ex);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live on-screen list, or null when it is empty.
     */
    public List<Exibitor> getExibitors() {
        return exibitors.size() > 0 ? exibitors : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.exibits_row_layout, parent, false);
        return new ExibViewHolder(root, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Exibitor ex = exibitors.get(position);
        ((ExibViewHolder) holder).bindView(ex);
    }

    @Override
    public int getItemCount() {
        return exibitors != null ? exibitors.size() : 0;
    }

    public static class ExibViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout agenda_clickable_layout;
        private ImageView imgExibits;
        private TextView txtName;
        private TextView txtType;
        private TextView txtStall;

        private OnItemClickListener listener;

        public ExibViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;

            agenda_clickable_layout = (RelativeLayout)itemView.findViewById(R.id.agenda_clickable_layout);
            imgExibits = (ImageView)itemView.findViewById(R.id.imgExibits);
            txtName = (TextView)itemView.findViewById(R.id.txtName);
            txtType = (TextView)itemView.findViewById(R.id.txtType);
            txtStall = (TextView)itemView.findViewById(R.id.txtStall);
            agenda_clickable_layout.setOnClickListener(this);
        }

        public void bindView(Exibitor ex) {
            txtName.setText(ex.getName());
            txtType.setText(ex.getType());
            txtStall.setText(ex.getStall());

            SetupImage(imgExibits, ex.getLogo());
        }

        /**
         * fit() scales the logo to the ImageView's measured size, and centerInside keeps the whole
         * logo visible. The nophoto drawable shows while the image loads and if loading fails.
         */
        private void SetupImage(ImageView img,String imgUrl) {

            Picasso.with(img.getContext())
                    .load(Uri.parse(imgUrl))
                    .fit().centerInside()
                    .placeholder(R.drawable.nophoto)
                    .error(R.drawable.nophoto)
                    .into(img);
        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                // The position may be NO_POSITION (-1) while the row is leaving the list; it is
                // passed to the listener unchanged.
                listener.onItemClick(getAdapterPosition());
            }
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }
}
