/*
 * Feeds the progress screen's pager a fixed pair of ProgressFragment pages and gives each page its
 * tab title.
 */
package com.telbera.ui.main;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two pages of the progress screen: problems, then time. Titles follow the stored language.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the page on screen reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are numbered from 1.
        return ProgressFragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Preferences are read on every call, so titles follow a language change the next time
        // they are requested. Any position other than 0 gets the time title.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
        if (sharedPreferences.getInt("language", 1) == 1) {
            if (position == 0) return "Маселелер";
            else return "Убакыт";
        }
        else {
            if (position == 0) return "Задачи";
            else return "Время";
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with the pages that getItem and ProgressFragment handle.
        return 2;
    }
}
