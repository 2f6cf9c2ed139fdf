/*
 * Shows a searchable list of speakers fetched over the network. onCreate sets up the toolbar, a
 * vertical RecyclerView and a SpeakersListAdapter, then GetList starts a loader, but only when a
 * connection is available. onCreateLoader builds a GET request for the speaker feed and hands it
 * to SpeakersLoader. When the data arrives, onLoadFinished swaps the progress wheel for the list
 * and passes the rows to the adapter, and each change in the search text narrows the list through
 * the adapter's filter. The Up button and the Back key both finish the activity with the same
 * slide animation.
 */
package com.garbera.digitalworld2016;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.garbera.digitalworld2016.adapter.SpeakersListAdapter;
import com.garbera.digitalworld2016.loader.SpeakersLoader;
import com.garbera.digitalworld2016.model.Speaker;
import com.garbera.digitalworld2016.network.NetworkManager;
import com.garbera.digitalworld2016.network.RequestPackage;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

public class SpeakersActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<ArrayList<Speaker>>,SpeakersListAdapter.SpeakerViewHolder.OnItemClickListener,SearchView.OnQueryTextListener {

    /**
     * GetList, onDestroy and the LoaderManager callbacks all use this one id, so they always
     * address the same loader.
     */
    private static final int SPR_LOADER = 110;

    private final String SP_URL = "http://app.expo-events.example/speaker/speakers.json";

    private Toolbar toolbar;
    private RecyclerView rvSpeakers;
    private SpeakersListAdapter adapter;
    /**
     * Holds the last list handed to the adapter; onLoadFinished points it at each new loader
     * result.
     */
    private ArrayList<Speaker> speakers;
    private ProgressWheel progress_wheel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speakers_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvSpeakers = (RecyclerView) findViewById(R.id.rvSpeakers);

        progress_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);

        speakers = new ArrayList<>();
        adapter = new SpeakersListAdapter(this);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvSpeakers.setLayoutManager(layoutManager);
        rvSpeakers.setItemAnimator(new DefaultItemAnimator());
        rvSpeakers.setAdapter(adapter);


        GetList();

    }

    /**
     * Restarts the load from scratch. Destroying any loader with this id first makes initLoader
     * build a fresh one through onCreateLoader instead of returning a cached result, and forceLoad
     * starts it at once. Without a connection nothing is loaded and only a toast is shown.
     */
    private void GetList(){
        if(NetworkManager.isInternetAvailable(this)) {
            getSupportLoaderManager().destroyLoader(SPR_LOADER);
            getSupportLoaderManager().initLoader(SPR_LOADER, null, this).forceLoad();
        }else {
            Toast.makeText(this, "Internet connection is not avialable",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the loader here means no result is delivered to this activity after it has
        // been destroyed.
        getSupportLoaderManager().destroyLoader(SPR_LOADER);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item's action view is cast to the appcompat SearchView, so the menu resource
        // must declare that class; this activity then receives every query change.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ret starts as true, so the home item is reported as handled; every other item goes to
        // the superclass.
        boolean ret = true;
        if(item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back is consumed here instead of by the default handler, so finishing uses the slide-out
        // animation; every other key falls through to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public Loader<ArrayList<Speaker>> onCreateLoader(int id, Bundle args) {
        // Each new loader gets its own GET request for the speaker feed at SP_URL.
        RequestPackage rp = new RequestPackage();
        rp.setMethod("GET");
        rp.setUri(SP_URL);
        return new SpeakersLoader(this,rp);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Speaker>> loader, ArrayList<Speaker> data) {
        // A null or empty result keeps the progress wheel visible and the list hidden, so an empty
        // feed looks the same as a load that is still running.
        if(data != null && data.size() > 0) {
            progress_wheel.setVisibility(View.GONE);
            rvSpeakers.setVisibility(View.VISIBLE);

            // The list the field held before is emptied, and then the field takes the new result.
            // The adapter copies these rows into its own lists.
            speakers.clear();
            speakers = data;

            adapter.addSpeaker(speakers);
        } else {
            rvSpeakers.setVisibility(View.GONE);
            progress_wheel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Speaker>> loader) {

    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling, since filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke refilters the adapter, and returning true tells the SearchView the
        // change was handled.
        adapter.filter(newText);
        return true;
    }
}
