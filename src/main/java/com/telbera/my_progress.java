/*
 * Sets up the progress screen as a tabbed pager: a SectionsPagerAdapter supplies the pages to the
 * ViewPager, and the TabLayout is linked to that pager so it shows one tab per page and follows
 * swipes.
 */
package com.telbera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telbera.ui.main.SectionsPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class my_progress extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_progress);

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

    }


}
