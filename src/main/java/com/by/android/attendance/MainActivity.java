/*
 * Sets up the main screen as a swipeable pager of four tabs. The adapter derives everything from
 * TAB_TITLES: its length gives the page count, and each position's string resource gives the tab
 * title. Each page is a ContentFragment built from that title, the colour blue and the page
 * position.
 */
package com.by.android.attendance;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.by.android.common.activities.SampleActivityBase;

/**
 * The launcher: four tabs (attendance, members, send, group), each a ContentFragment.
 */
public class MainActivity extends SampleActivityBase {

    /**
     * There is one string resource per tab, in page order, so adding an entry here adds a page.
     */
    private static final int[] TAB_TITLES = {R.string.tab_0, R.string.tab_1, R.string.tab_2, R.string.tab_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The title is the same one getPageTitle returns, so a page's fragment and its tab
                // label always agree.
                return ContentFragment.newInstance(getPageTitle(position), Color.BLUE, position);
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The pager only asks for positions below getCount, so the array index stays in
                // range.
                return getString(TAB_TITLES[position]);
            }
        });
    }
}
