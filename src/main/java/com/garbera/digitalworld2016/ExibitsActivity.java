/*
 * Lists exhibitors read synchronously from the local database into a RecyclerView, and narrows the
 * list as the user types in the toolbar's SearchView. onCreate wires up the adapter before GetList
 * fills it. The same adapter field then receives every query change through onQueryTextChange.
 */
package com.garbera.digitalworld2016;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.garbera.digitalworld2016.adapter.ExibitsListAdapter;
import com.garbera.digitalworld2016.db.DWDBAdapter;
import com.garbera.digitalworld2016.model.Exibitor;

import java.util.ArrayList;

/**
 * The exhibitors stored by the splash sync, with a toolbar search that filters them by name.
 */
public class ExibitsActivity extends ToolbarActivity implements ExibitsListAdapter.ExibViewHolder.OnItemClickListener, SearchView.OnQueryTextListener {

    /**
     * Shared by GetList, which fills it, and onQueryTextChange, which filters it; it is set in
     * onCreate before either of them runs.
     */
    private ExibitsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithToolbar(R.layout.exibits_layout);
        RecyclerView rvExibits = (RecyclerView) findViewById(R.id.rvExibits);
        rvExibits.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExibitsListAdapter(this);
        rvExibits.setAdapter(adapter);
        GetList();
    }

    /**
     * Runs the query on the main thread during onCreate, copies every row into an Exibitor, then
     * hands the whole list to the adapter in one call.
     */
    private void GetList() {
        ArrayList<Exibitor> exibitors = new ArrayList<>();
        DWDBAdapter db = new DWDBAdapter(this);
        db.open();
        Cursor cr = db.getExibitors();
        while (cr.moveToNext()) {
            Exibitor ex = new Exibitor();
            // Columns are read by position, so indexes 0 to 4 must match the column order of the
            // getExibitors query: id, name, type, stall, logo.
            ex.setId(cr.getString(0));
            ex.setName(cr.getString(1));
            ex.setType(cr.getString(2));
            ex.setStall(cr.getString(3));
            ex.setLogo(cr.getString(4));
            exibitors.add(ex);
        }
        // Cursor and database are closed before the adapter gets the list; the objects hold plain
        // strings, so nothing depends on the cursor afterwards.
        cr.close();
        db.close();
        // An empty table reaches the adapter as an empty list, not as null.
        adapter.addExibitor(exibitors);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // The search item's action view carries the listener; without it, typed text would never
        // reach the adapter.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView do its default submit handling; the list is already
        // filtered by then, because every change goes through onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Called on each change of the text, including when it is cleared; returning true marks
        // the change as handled.
        adapter.filter(newText);
        return true;
    }
}
