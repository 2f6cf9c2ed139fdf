/*
 * Backs a ListView with a list of NavMenu titles, using the platform's one-line row layout and
 * reusing recycled rows.
 */
package com.garbera.digitalworld2016.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbera.digitalworld2016.model.NavMenu;

import java.util.ArrayList;

/**
 * Drawer rows of MainActivity: one title per NavMenu, in list order, so a row's position is the
 * case that displayView opens.
 */
public class NavMenuAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<NavMenu> menuList;

    public NavMenuAdapter(Context context, ArrayList<NavMenu> menuList) {
        this.context = context;
        // The list is kept by reference, not copied, so edits to it change what getCount and
        // getView report.
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public NavMenu getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift if entries are inserted or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView has no recycled row to offer; a reused row just has its
        // text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
        return convertView;
    }
}
