/*
 * Builds a tabbed agenda in which the day_tabs string array fixes how many pages the ViewPager has
 * and what their titles are. The adapter's getItem maps each page position to its day fragment.
 * onCreate must install the layout through setContentWithToolbar before it looks up the pager.
 */
package com.garbera.digitalworld2016;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.garbera.digitalworld2016.fragment.DayOneFragment;
import com.garbera.digitalworld2016.fragment.DayThreeFragment;
import com.garbera.digitalworld2016.fragment.DayTwoFragment;

/**
 * The agenda: one tab per event day, each listing that day's sessions.
 */
public class EventsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithToolbar(R.layout.events_layout);
        // Declared final because the anonymous adapter below captures it; its length is the page
        // count and each entry is one tab title.
        final String[] days = getResources().getStringArray(R.array.day_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is day one and 1 is day two; every other position gets
                // DayThreeFragment, which with three titles is position 2. FragmentPagerAdapter
                // calls getItem only when it holds no fragment for that position yet, so this does
                // not run on every swipe.
                switch (position) {
                    case 0:
                        return new DayOneFragment();
                    case 1:
                        return new DayTwoFragment();
                    default:
                        return new DayThreeFragment();
                }
            }

            @Override
            public int getCount() {
                return days.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return days[position];
            }
        });
    }
}
