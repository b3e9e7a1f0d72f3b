/*
 * Applies the chosen language before inflating the walkthrough layout, then gives its pager an
 * adapter built with this activity and the page count. The adapter and ViewPager handle paging and
 * each page's exit.
 */
package com.sylalia.miamitrolley.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.classes.NavigationClass;
import com.sylalia.miamitrolley.fragments.FullScreenImageAdapter;

/**
 * The walkthrough: 21 pages that swipe; a page's exit button is handled by the adapter.
 */
public class WalkThroughActivity extends NavigationClass {

    private static final int PAGE_COUNT = 21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLanguage();
        setContentView(R.layout.activity_walk_through);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FullScreenImageAdapter(this, PAGE_COUNT));
    }
}
