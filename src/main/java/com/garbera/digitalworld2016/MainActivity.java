/*
 * Hosts the home screen and a left navigation drawer whose entries come from the main_menu string
 * array. Tapping an entry stores its position in the "STATE" preferences under "POS" and passes it
 * to displayView. Position 0 puts HomeFragment into frame_container, and positions 1 to 7 each
 * start a separate activity with a slide animation. The drawer opens from the toggleMenu button,
 * and the drawer toggle switches the toolbar title between mTitle and mDrawerTitle as the drawer
 * closes and opens. Each start may show a RateThisApp rating prompt, and each resume clears the
 * app's notifications.
 */
package com.garbera.digitalworld2016;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garbera.digitalworld2016.adapter.NavMenuAdapter;
import com.garbera.digitalworld2016.fragment.HomeFragment;
import com.garbera.digitalworld2016.model.NavMenu;
import com.garbera.digitalworld2016.util.NotificationUtils;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The title shown while the drawer is open, set once to the activity title at creation.
     */
    private CharSequence mDrawerTitle;
    /**
     * The title shown while the drawer is closed, kept current by the setTitle override.
     */
    private CharSequence mTitle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] navMenuTitles;
    private ArrayList<NavMenu> menuList;
    private NavMenuAdapter adapter;
    private ImageButton toggleMenu;
    private LinearLayout mDrawerConainer;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mTitle = mDrawerTitle = getTitle();
        // The array order fixes the positions that displayView switches on, so reordering the
        // array changes which screen each entry opens.
        navMenuTitles = getResources().getStringArray(R.array.main_menu);
        toggleMenu = (ImageButton) findViewById(R.id.toggleMenu);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerListView = (ListView) findViewById(R.id.list_slidemenu);
        toggleMenu.setOnClickListener(this);
        mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDrawerListView.setOnItemClickListener(this);
        mDrawerConainer = (LinearLayout) findViewById(R.id.drawer);
        // Must run after navMenuTitles is loaded and before the adapter is built, because it fills
        // menuList.
        GetMenuList();
        adapter = new NavMenuAdapter(this, menuList);
        mDrawerListView.setAdapter(adapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getSupportActionBar().setTitle(mTitle);
                invalidateOptionsMenu();
                syncState();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu();
                syncState();
            }
        };
        // With the indicator off, the toolbar shows no drawer icon and the toggleMenu button opens
        // the drawer instead. The toggle still reports open and close, which drives the title
        // changes.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // A fresh start shows home. On recreation the fragment manager restores home, and the last
        // tapped position, from the "STATE" preferences, is only checked again in the drawer: a
        // position from 1 to 7 does not launch its activity again.
        if (savedInstanceState == null) {
            mDrawerListView.setItemChecked(0, true);
            displayView(0);
        } else {
            SharedPreferences prefs = getSharedPreferences("STATE", MODE_PRIVATE);
            mDrawerListView.setItemChecked(prefs.getInt("POS", 0), true);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // RateThisApp records this start, then decides from its own stored counts whether to show
        // the rating dialog.
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs each time the activity returns to the foreground, not only at launch.
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    private void displayView(int pos) {
        boolean changed = false;
        // update the main content by replacing fragments
        Fragment frag = null;
        // Positions outside 0 to 7 match no case and do nothing.
        switch (pos) {
            case 0:
                DisplayHome();
                break;
            case 1:
                // For positions 1 to 7, this activity stays underneath, and each new screen is
                // started without extras.
                Intent events = new Intent(this, EventsActivity.class);
                startActivity(events);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
          case 2:
                  Intent speakers=new Intent(this,SpeakersActivity.class);
              startActivity(speakers);
              overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case 3:
                Intent venue=new Intent(this,VenueActivity.class);
                startActivity(venue);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case 4:
              Intent exibits = new Intent(this, ExibitsActivity.class);
                startActivity(exibits);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case 5:
               Intent keyfacts = new Intent(this,KeyFactsActivity.class);
                startActivity(keyfacts);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case 6:
                Intent attracts = new Intent(this,AttractionsActivity.class);
                startActivity(attracts);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case 7:
                Intent about = new Intent(this,AboutActivity.class);
                startActivity(about);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;


        }
        //changed value then update

        if (changed) {
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().replace(R.id.frame_container, frag).commit();
            setTitle(navMenuTitles[pos]);
            mDrawerLayout.closeDrawer(mDrawerConainer);
        }


    }

    /**
     * Replaces whatever fragment is in frame_container with a new HomeFragment tagged "Home". It
     * then resets the title through the setTitle override and closes the drawer.
     */
    private void DisplayHome() {

        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().replace(R.id.frame_container, new HomeFragment(), "Home").commit();
        setTitle(R.string.app_name);
        mDrawerLayout.closeDrawer(mDrawerConainer);
    }

    /**
     * Creates one NavMenu per title in array order, so a list position equals the array index.
     */
    private void GetMenuList() {
        menuList = new ArrayList<NavMenu>();
        for (String title : navMenuTitles) {
            menuList.add(new NavMenu(title));
        }
    }

    /**
     * Stores the title in mTitle so that onDrawerClosed restores it instead of the title set when
     * the drawer opened.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * Copies the last tapped position from the preferences into outState. The restore path in
     * onCreate reads the preferences directly, not this bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        SharedPreferences prefs = getSharedPreferences("STATE", MODE_PRIVATE);
        outState.putInt("POS", prefs.getInt("POS", 0));
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Syncs the toggle after the activity's own state restore has finished.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the toggle so that it can adjust.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Checks the tapped row, then saves its position with commit, which writes synchronously,
     * before displayView may start another activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mDrawerListView.setItemChecked(position, true);
        mDrawerListView.setSelected(true);
        SharedPreferences prefs = getSharedPreferences("STATE", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("POS", position);
        edit.commit();
        displayView(position);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toggleMenu:
                // Gravity.LEFT selects the drawer attached to the left edge.
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
        }
    }
}
