/*
 * Shows the problem list for one grade and difficulty level, marking each row with a star, a
 * completion icon and a date taken from progress lists stored in shared preferences. onCreate
 * reads the level from the launching intent and the grade from a static field. It then sets the
 * header label and scrolls toward the last solved problem. On the first visit to that grade and
 * level, it seeds four 1000-entry lists of "f". The adapter reads three of those stored lists back
 * through getStarArrayFromShared for every row it builds, so they must exist before rows are
 * drawn. A tapped row's index is left in the static position field before the problem screen
 * starts.
 */
package com.telbera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The grade and level pair selects which of nine key groups, g1l1 through g3l3, every read and
 * write below uses. A pair outside 1 to 3 matches no branch, so nothing is seeded or scrolled and
 * rows get only their number.
 */
public class problems_list extends AppCompatActivity {
    /**
     * Static, so it is held at class level rather than per instance. The adapter's getCount
     * chooses its problem list from it, and any value other than 1 or 2 is treated as level 3.
     */
    static int level;
    /**
     * Copied from gradesActivity.grade in onCreate, not taken from the intent.
     */
    int grade;
    /**
     * Index of the last tapped row. The activity started on a tap gets no intent extras, so this
     * static field is where the class leaves the choice.
     */
    static int position;
    Intent intent;
    ListView listView;
    /**
     * Static reference to the adapter built in onCreate; each new onCreate replaces it.
     */
    static CustomAdapter customAdapter;
    TextView gradesOnListText;
    /**
     * Opened on the "com.telbera" file, which holds the serialized progress lists, the opened
     * markers and the "language" setting.
     */
    SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problems_list);

        gradesOnListText = findViewById(R.id.gradesOnListText);
        sharedPreferences = this.getSharedPreferences("com.telbera", MODE_PRIVATE);

        // Small preference files opened by two-digit names hold only the first-visit flags, which
        // are checked at the end of onCreate.
        final SharedPreferences g1l1Num= this.getSharedPreferences("11", Context.MODE_PRIVATE);
        final SharedPreferences g1l2Num= this.getSharedPreferences("12", Context.MODE_PRIVATE);
        final SharedPreferences g1l3Num= this.getSharedPreferences("13", Context.MODE_PRIVATE);
        final SharedPreferences g2l1Num= this.getSharedPreferences("21", Context.MODE_PRIVATE);
        final SharedPreferences g2l2Num= this.getSharedPreferences("22", Context.MODE_PRIVATE);
        final SharedPreferences g2l3Num= this.getSharedPreferences("12", Context.MODE_PRIVATE);
        final SharedPreferences g3l1Num= this.getSharedPreferences("31", Context.MODE_PRIVATE);
        final SharedPreferences g3l2Num= this.getSharedPreferences("32", Context.MODE_PRIVATE);
        final SharedPreferences g3l3Num= this.getSharedPreferences("33", Context.MODE_PRIVATE);

        intent = getIntent();
        // Defaults to 0 when the extra is absent. Level 0 matches no grade/level branch below and
        // makes getCount fall through to the level 3 list.
        level = intent.getIntExtra("level", 0);
        grade = gradesActivity.grade;

        listView = findViewById(R.id.problemsListView);
        // The list builds its rows when it lays itself out, after onCreate returns. So the seeding
        // at the end of this method is already in the in-memory preferences by the first getView
        // call.
        customAdapter = new CustomAdapter();
        listView.setAdapter(customAdapter);
        // Only the index argument matters here, because getItem and getItemId carry no data.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Set before startActivity so the value is in place by the time the next screen is
                // created.
                position = i;
                Intent intent = new Intent(problems_list.this, problemGiven.class);
                startActivity(intent);
            }
        });

        // The nine branches differ in the label text and the key prefix, and the first also
        // handles an empty list differently. Each sets the header, then searches the stored
        // solution list for a scroll target.
        if (grade == 1 && level == 1){
            // Language 1 is also the default: a missing key returns 1 and takes this branch. A
            // stored value other than 1 or 2 passes neither test and leaves the header with its
            // layout text.
            if(sharedPreferences.getInt("language", 1) == 1){
                gradesOnListText.setText("3-4/Жеңил");
            }
            else if(sharedPreferences.getInt("language", 2) == 2) {
                gradesOnListText.setText("3-4/Легкие");
            }
            // On a first visit this runs before the seeding further down, so the key is missing
            // and the default serialized empty list comes back with size 0.
            ArrayList<String> g1l1Solution = getStarArrayFromShared("g1l1Sol");
            // scroll to the last solved problem, or to the top if none is solved
            int scrollDown = g1l1Solution.size() - 1;
            // In this branch an empty list skips the scroll entirely; the other eight branches set
            // the target to 0 and still post a scroll.
            if(g1l1Solution.size() > 0) {
                boolean scroll = true;
                searchForTrue:
                while (scroll) {
                    if (g1l1Solution.get(scrollDown).equals("t")) {
                        break searchForTrue;
                    } else if (scrollDown == 0) {
                        break searchForTrue;
                    }
                    // Moves one row toward the top before testing again, so the first "t" met from
                    // the end wins.
                    scrollDown--;
                }
                // Copied into a final local because scrollDown is reassigned, and the anonymous
                // Runnable can only capture effectively final values.
                final int finalScrollDown = scrollDown;
                // Posting defers the scroll until after onCreate returns, when the list has its
                // adapter and can lay out rows to scroll through.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Offset 0 puts the target row at the top. The duration grows by 400 ms
                        // per row: position 7 scrolls over 2800 ms, and position 0 over 0 ms.
                        listView.smoothScrollToPositionFromTop(finalScrollDown, 0, 400*finalScrollDown);
                    }
                });
            }

        }
        else if(grade == 1 && level == 2){
            // Same two-language header choice as the first branch, with the grade 1, level 2
            // labels.
            if(sharedPreferences.getInt("language", 1) == 1){
                gradesOnListText.setText("3-4/Орто");
            }
            else if(sharedPreferences.getInt("language", 2) == 2) {
                gradesOnListText.setText("3-4/Средние");
            }
            // Same backward search as the first branch, but an empty list gives a target of 0
            // instead of skipping the scroll.
            ArrayList<String> g1l2Solution = getStarArrayFromShared("g1l2Sol");
            int scrollDown = g1l2Solution.size() - 1;
            if(g1l2Solution.size() > 0) {
                boolean scroll = true;
                searchForTrue:
                while (scroll) {
                    if (g1l2Solution.get(scrollDown).equals("t")) {
                        break searchForTrue;
                    } else if (scrollDown == 0) {
                        break searchForTrue;
                    }
                    scrollDown--;
                }
            }
            else scrollDown = 0;
            // Captured for the Runnable; with target 0 the posted scroll has zero duration.
            final int finalScrollDown = scrollDown;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPositionFromTop(finalScrollDown, 0, 400*finalScrollDown);
                }
            });

        }
        else if(grade == 1 && level == 3){
            if(sharedPreferences.getInt("language", 1) == 1){
                gradesOnListText.setText("3-4/Татаал");
            }
            else if(sharedPreferences.getInt("language", 2) == 2){
                gradesOnListText.setText("3-4/Сложные");
            }
            // Reads the "g1l3Sol" list; the search and deferred scroll match the branch above.
            ArrayList<String> g1l3Solution = getStarArrayFromShared("g1l3Sol");
            int scrollDown = g1l3Solution.size() - 1;
            if(g1l3Solution.size() > 0) {
                boolean scroll = true;
                searchForTrue:
                while (scroll) {
                    if (g1l3Solution.get(scrollDown).equals("t")) {
                        break searchForTrue;
                    } else if (scrollDown == 0) {
                        break searchForTrue;
                    }
                    scrollDown--;
                }
            }
            else scrollDown = 0;
            final int finalScrollDown = scrollDown;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPositionFromTop(finalScrollDown, 0, 400*finalScrollDown);
                }
            });

        }
        else if(grade == 2 && level == 1){
            if(sharedPreferences.getInt("language", 1) == 1){
                gradesOnListText.setText("5-6/Жеңил");
            }
            else if(sharedPreferences.getInt("language", 2) == 2){
                gradesOnListText.setText("5-6/Легкие");
            }
            // Grade 2 starts here; the "g2l1Sol" list drives the same backward search.
            ArrayList<String> g2l1Solution = getStarArrayFromShared("g2l1Sol");
            int scrollDown = g2l1Solution.size() - 1;
            if(g2l1Solution.size() > 0) {
                boolean scroll = true;
                searchForTrue:
                while (scroll) {
                    if (g2l1Solution.get(scrollDown).equals("t")) {
                        break searchForTrue;
                    } else if (scrollDown == 0) {
                        break searchForTrue;
                    }
                    scrollDown--;
                }
            }
            else scrollDown = 0;
            final int finalScrollDown = scrollDown;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPositionFromTop(finalScrollDown, 0, 400*finalScrollDown);
                }
            });

        }
        else if(grade == 2 && level == 2){
            if(sharedPreferences.getInt("language", 1) == 1){
                gradesOnListText.setText("5-6/Орто");
            }
            else if(sharedPreferences.getInt("language", 2) == 2){
                gradesOnListText.setText("5-6/Средние");
            }
            // Reads the "g2l2Sol" list for the same scroll target search.
            ArrayList<String> g2l2Solution = getStarArrayFromShared("g2l2Sol");
            int scrollDown = g2l2Solution.size() - 1;
            if(g2l2Solution.size() > 0) {
                boolean scroll = true;
                searchForTrue:
                while (scroll) {
                    if (g2l2Solution.get(scrollDown).equals("t")) {
                        break searchForTrue;
                    } else if (scrollDown == 0) {
                        break searchForTrue;
                    }
                    scrollDown--;
                }
            }
            else scrollDown = 0;
            final int finalScrollDown = scrollDown;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPositionFromTop(finalScrollDown, 0, 400*finalScrollDown);
                }
            });

        }
        else if(grade == 2 && level == 3){
            if(sharedPreferences.getInt("language", 1) == 1){
                gradesOnListText.setText("5-6/Татаал");
            }
            else if(sharedPreferences.getInt("language", 2) == 2){
                gradesOnListText.setText("5-6/Сложные");
            }
            // Reads the "g2l3Sol" list for the same scroll target search.
            ArrayList<String> g2l3Solution = getStarArrayFromShared("g2l3Sol");
            int scrollDown = g2l3Solution.size() - 1;
            if(g2l3Solution.size() > 0) {
                boolean scroll = true;
                searchForTrue:
                while (scroll) {
                    if (g2l3Solution.get(scrollDown).equals("t")) {
                        break searchForTrue;
                    } else if (scrollDown == 0) {
                        break searchForTrue;
                    }
                    scrollDown--;
                }
            }
            else scrollDown = 0;
            final int finalScrollDown = scrollDown;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPositionFromTop(finalScrollDown, 0, 400*finalScrollDown);
                }
            });

        }
        else if(grade == 3 && level == 1){
            if(sharedPreferences.getInt("language", 1) == 1){
                gradesOnListText.setText("7-8/Жеңил");
            }
            else if(sharedPreferences.getInt("language", 2) == 2){
                gradesOnListText.setText("7-8/Легкие");
            }
            // Grade 3 starts here; the "g3l1Sol" list drives the same backward search.
            ArrayList<String> g3l1Solution = getStarArrayFromShared("g3l1Sol");
            int scrollDown = g3l1Solution.size() - 1;
            if(g3l1Solution.size() > 0) {
                boolean scroll = true;
                searchForTrue:
                while (scroll) {
                    if (g3l1Solution.get(scrollDown).equals("t")) {
                        break searchForTrue;
                    } else if (scrollDown == 0) {
                        break searchForTrue;
                    }
                    scrollDown--;
                }
            }
            else scrollDown = 0;
            final int finalScrollDown = scrollDown;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPositionFromTop(finalScrollDown, 0, 400*finalScrollDown);
                }
            });

        }
        else if(grade == 3 && level == 2){
            if(sharedPreferences.getInt("language", 1) == 1){
                gradesOnListText.setText("7-8/Орто");
            }
            else if(sharedPreferences.getInt("language", 2) == 2){
                gradesOnListText.setText("7-8/Средние");
            }
            // Reads the "g3l2Sol" list for the same scroll target search.
            ArrayList<String> g3l2Solution = getStarArrayFromShared("g3l2Sol");
            int scrollDown = g3l2Solution.size() - 1;
            if(g3l2Solution.size() > 0) {
                boolean scroll = true;
                searchForTrue:
                while (scroll) {
                    if (g3l2Solution.get(scrollDown).equals("t")) {
                        break searchForTrue;
                    } else if (scrollDown == 0) {
                        break searchForTrue;
                    }
                    scrollDown--;
                }
            }
            else scrollDown = 0;
            final int finalScrollDown = scrollDown;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPositionFromTop(finalScrollDown, 0, 400*finalScrollDown);
                }
            });

        }
        else if(grade == 3 && level == 3){
            if(sharedPreferences.getInt("language", 1) == 1){
                gradesOnListText.setText("7-8/Татаал");
            }
            else if(sharedPreferences.getInt("language", 2) == 2){
                gradesOnListText.setText("7-8/Сложные");
            }
            // Reads the "g3l3Sol" list, the last of the nine scroll searches.
            ArrayList<String> g3l3Solution = getStarArrayFromShared("g3l3Sol");
            int scrollDown = g3l3Solution.size() - 1;
            if(g3l3Solution.size() > 0) {
                boolean scroll = true;
                searchForTrue:
                while (scroll) {
                    if (g3l3Solution.get(scrollDown).equals("t")) {
                        break searchForTrue;
                    } else if (scrollDown == 0) {
                        break searchForTrue;
                    }
                    scrollDown--;
                }
            }
            else scrollDown = 0;
            final int finalScrollDown = scrollDown;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPositionFromTop(finalScrollDown, 0, 400*finalScrollDown);
                }
            });

        }



        // First-visit seeding. The flag key defaults to true, so this runs until the flag is
        // written false, and only for the pair on screen. Example: the first visit to grade 2,
        // level 1 seeds only the g2l1 lists.
        if (g1l1Num.getBoolean("openedNumG1L1", true) && grade == 1 && level == 1){
            ArrayList<String> g1l1Star = new ArrayList<String>();
            ArrayList<String> g1l1Solution = new ArrayList<String>();
            ArrayList<String> g1l1Date = new ArrayList<String>();
            ArrayList<String> g1l1FirstTry = new ArrayList<String>();
            // Four parallel lists of 1000 "f" entries, where index i of each belongs to row i. The
            // adapter's get(i) therefore needs the row count to stay at 1000 or below.
            for(int i = 0; i < 1000; i++){
                g1l1Star.add("f");
                g1l1Solution.add("f");
                g1l1Date.add("f");
                g1l1FirstTry.add("f");
            }
            // Stored under the Star, Sol, Date and FirstTry suffixes. The adapter reads the first
            // three, and the scroll search reads Sol; FirstTry is not read in this class.
            addStarArrayToShared("g1l1Star", g1l1Star);
            addStarArrayToShared("g1l1Sol", g1l1Solution);
            addStarArrayToShared("g1l1Date", g1l1Date);
            addStarArrayToShared("g1l1FirstTry", g1l1FirstTry);

            // Marks the pair as opened in the main preference file. It is written with apply, so
            // the in-memory value changes at once and the disk write happens in the background.
            sharedPreferences.edit().putBoolean("openedG1L1", true).apply();
            // commit writes the flag synchronously. Turning it false is what stops later visits
            // from overwriting the lists, and any progress stored in them, with "f" again.
            g1l1Num.edit().putBoolean("openedNumG1L1", false).commit();
        }
        // Same seeding for grade 1, level 2 under the g1l2 keys.
        if (g1l2Num.getBoolean("openedNumG1L2", true) && grade == 1 && level == 2){
            ArrayList<String> g1l2Star = new ArrayList<String>();
            ArrayList<String> g1l2Solution = new ArrayList<String>();
            ArrayList<String> g1l2Date = new ArrayList<String>();
            ArrayList<String> g1l2FirstTry = new ArrayList<String>();
            for(int i = 0; i < 1000; i++){
                g1l2Star.add("f");
                g1l2Solution.add("f");
                g1l2Date.add("f");
                g1l2FirstTry.add("f");
            }
            addStarArrayToShared("g1l2Star", g1l2Star);
            addStarArrayToShared("g1l2Sol", g1l2Solution);
            addStarArrayToShared("g1l2Date", g1l2Date);
            addStarArrayToShared("g1l2FirstTry", g1l2FirstTry);

            sharedPreferences.edit().putBoolean("openedG1L2", true).apply();
            g1l2Num.edit().putBoolean("openedNumG1L2", false).commit();
        }
        // Same seeding for grade 1, level 3 under the g1l3 keys.
        if (g1l3Num.getBoolean("openedNumG1L3", true) && grade == 1 && level == 3){
            ArrayList<String> g1l3Star = new ArrayList<String>();
            ArrayList<String> g1l3Solution = new ArrayList<String>();
            ArrayList<String> g1l3Date = new ArrayList<String>();
            ArrayList<String> g1l3FirstTry = new ArrayList<String>();
            for(int i = 0; i < 1000; i++){
                g1l3Star.add("f");
                g1l3Solution.add("f");
                g1l3Date.add("f");
                g1l3FirstTry.add("f");
            }
            addStarArrayToShared("g1l3Star", g1l3Star);
            addStarArrayToShared("g1l3Sol", g1l3Solution);
            addStarArrayToShared("g1l3Date", g1l3Date);
            addStarArrayToShared("g1l3FirstTry", g1l3FirstTry);

            sharedPreferences.edit().putBoolean("openedG1L3", true).apply();
            g1l3Num.edit().putBoolean("openedNumG1L3", false).commit();
        }
        // Same seeding for grade 2, level 1 under the g2l1 keys.
        if (g2l1Num.getBoolean("openedNumG2L1", true) && grade == 2 && level == 1){
            ArrayList<String> g2l1Star = new ArrayList<String>();
            ArrayList<String> g2l1Solution = new ArrayList<String>();
            ArrayList<String> g2l1Date = new ArrayList<String>();
            ArrayList<String> g2l1FirstTry = new ArrayList<String>();
            for(int i = 0; i < 1000; i++){
                g2l1Star.add("f");
                g2l1Solution.add("f");
                g2l1Date.add("f");
                g2l1FirstTry.add("f");
            }
            addStarArrayToShared("g2l1Star", g2l1Star);
            addStarArrayToShared("g2l1Sol", g2l1Solution);
            addStarArrayToShared("g2l1Date", g2l1Date);
            addStarArrayToShared("g2l1FirstTry", g2l1FirstTry);

            sharedPreferences.edit().putBoolean("openedG2L1", true).apply();
            g2l1Num.edit().putBoolean("openedNumG2L1", false).commit();
        }
        // Same seeding for grade 2, level 2 under the g2l2 keys.
        if (g2l2Num.getBoolean("openedNumG2L2", true) && grade == 2 && level == 2){
            ArrayList<String> g2l2Star = new ArrayList<String>();
            ArrayList<String> g2l2Solution = new ArrayList<String>();
            ArrayList<String> g2l2Date = new ArrayList<String>();
            ArrayList<String> g2l2FirstTry = new ArrayList<String>();
            for(int i = 0; i < 1000; i++){
                g2l2Star.add("f");
                g2l2Solution.add("f");
                g2l2Date.add("f");
                g2l2FirstTry.add("f");
            }
            addStarArrayToShared("g2l2Star", g2l2Star);
            addStarArrayToShared("g2l2Sol", g2l2Solution);
            addStarArrayToShared("g2l2Date", g2l2Date);
            addStarArrayToShared("g2l2FirstTry", g2l2FirstTry);

            sharedPreferences.edit().putBoolean("openedG2L2", true).apply();
            g2l2Num.edit().putBoolean("openedNumG2L2", false).commit();
        }
        // Same seeding for grade 2, level 3 under the g2l3 keys; its flag file is the one opened
        // as g2l3Num.
        if (g2l3Num.getBoolean("openedNumG2L3", true) && grade == 2 && level == 3){
            ArrayList<String> g2l3Star = new ArrayList<String>();
            ArrayList<String> g2l3Solution = new ArrayList<String>();
            ArrayList<String> g2l3Date = new ArrayList<String>();
            ArrayList<String> g2l3FirstTry = new ArrayList<String>();
            for(int i = 0; i < 1000; i++){
                g2l3Star.add("f");
                g2l3Solution.add("f");
                g2l3Date.add("f");
                g2l3FirstTry.add("f");
            }
            addStarArrayToShared("g2l3Star", g2l3Star);
            addStarArrayToShared("g2l3Sol", g2l3Solution);
            addStarArrayToShared("g2l3Date", g2l3Date);
            addStarArrayToShared("g2l3FirstTry", g2l3FirstTry);

            sharedPreferences.edit().putBoolean("openedG2L3", true).apply();
            g2l3Num.edit().putBoolean("openedNumG2L3", false).commit();
        }
        // Same seeding for grade 3, level 1 under the g3l1 keys.
        if (g3l1Num.getBoolean("openedNumG3L1", true) && grade == 3 && level == 1){
            ArrayList<String> g3l1Star = new ArrayList<String>();
            ArrayList<String> g3l1Solution = new ArrayList<String>();
            ArrayList<String> g3l1Date = new ArrayList<String>();
            ArrayList<String> g3l1FirstTry = new ArrayList<String>();
            for(int i = 0; i < 1000; i++){
                g3l1Star.add("f");
                g3l1Solution.add("f");
                g3l1Date.add("f");
                g3l1FirstTry.add("f");
            }
            addStarArrayToShared("g3l1Star", g3l1Star);
            addStarArrayToShared("g3l1Sol", g3l1Solution);
            addStarArrayToShared("g3l1Date", g3l1Date);
            addStarArrayToShared("g3l1FirstTry", g3l1FirstTry);

            sharedPreferences.edit().putBoolean("openedG3L1", true).apply();
            g3l1Num.edit().putBoolean("openedNumG3L1", false).commit();
        }
        // Same seeding for grade 3, level 2 under the g3l2 keys.
        if (g3l2Num.getBoolean("openedNumG3L2", true) && grade == 3 && level == 2){
            ArrayList<String> g3l2Star = new ArrayList<String>();
            ArrayList<String> g3l2Solution = new ArrayList<String>();
            ArrayList<String> g3l2Date = new ArrayList<String>();
            ArrayList<String> g3l2FirstTry = new ArrayList<String>();
            for(int i = 0; i < 1000; i++){
                g3l2Star.add("f");
                g3l2Solution.add("f");
                g3l2Date.add("f");
                g3l2FirstTry.add("f");
            }
            addStarArrayToShared("g3l2Star", g3l2Star);
            addStarArrayToShared("g3l2Sol", g3l2Solution);
            addStarArrayToShared("g3l2Date", g3l2Date);
            addStarArrayToShared("g3l2FirstTry", g3l2FirstTry);

            sharedPreferences.edit().putBoolean("openedG3L2", true).apply();
            g3l2Num.edit().putBoolean("openedNumG3L2", false).commit();
        }
        // Same seeding for grade 3, level 3 under the g3l3 keys.
        if (g3l3Num.getBoolean("openedNumG3L3", true) && grade == 3 && level == 3){
            ArrayList<String> g3l3Star = new ArrayList<String>();
            ArrayList<String> g3l3Solution = new ArrayList<String>();
            ArrayList<String> g3l3Date = new ArrayList<String>();
            ArrayList<String> g3l3FirstTry = new ArrayList<String>();
            for(int i = 0; i < 1000; i++){
                g3l3Star.add("f");
                g3l3Solution.add("f");
                g3l3Date.add("f");
                g3l3FirstTry.add("f");
            }
            addStarArrayToShared("g3l3Star", g3l3Star);
            addStarArrayToShared("g3l3Sol", g3l3Solution);
            addStarArrayToShared("g3l3Date", g3l3Date);
            addStarArrayToShared("g3l3FirstTry", g3l3FirstTry);

            sharedPreferences.edit().putBoolean("openedG3L3", true).apply();
            g3l3Num.edit().putBoolean("openedNumG3L3", false).commit();
        }
    }

    /**
     * Turns the whole list into one string with ObjectSerializer and saves it under the given key
     * with apply. If serializing throws, nothing is saved and the exception message is shown as a
     * short toast.
     */
    public void addStarArrayToShared(String toWhich, ArrayList<String> array){
        try {
            sharedPreferences.edit().putString(toWhich, ObjectSerializer.serialize(array)).apply();
        } catch (Exception e) {
            Toast.makeText(problems_list.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns the list stored under the key. A missing key falls back to a serialized empty list,
     * so callers get an empty list rather than null and must check size before calling get.
     */
    public ArrayList<String> getStarArrayFromShared(String fromWhich){
        // Created before the try so that a failed read still returns an empty list.
        ArrayList<String> fromShared = new ArrayList<String>();

        try {
            // The cast checks only that the stored object is an ArrayList, not the type of its
            // elements.
            fromShared = (ArrayList<String>) ObjectSerializer.deserialize(sharedPreferences.getString(fromWhich,
                    ObjectSerializer.serialize(new ArrayList<String>())));
        } catch (Exception e) {
            // Any failure, including a failed cast, leaves fromShared empty and shows the
            // exception message.
            Toast.makeText(problems_list.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return fromShared;
    }
    /**
     * Takes a View so it can serve as a click handler. It sends both broadcasts before finishing,
     * so any receiver registered for those actions hears them as this screen closes.
     */
    public void homeButtonClicked(View view){
        sendBroadcast(new Intent("finish_activity_grades"));
        sendBroadcast(new Intent("finish_activity_level"));
        finish();
    }
    /**
     * Closes only this screen and sends no broadcasts.
     */
    public void backClicked(View view){
        finish();
    }


    /**
     * Builds one row per problem of the current level from the stored progress lists. Rows carry
     * no item objects, only their index.
     */
    class CustomAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Row counts come from levelActivity's static problem lists. Every level other than 1
            // or 2 uses the level 3 list.
            if(level == 1) return levelActivity.problemsLevel1.size();
            else if(level == 2) return levelActivity.problemsLevel2.size();
            else return levelActivity.problemsLevel3.size();
        }

        @Override
        public Object getItem(int i) {
            // No item object is exposed; the click listener works from the index alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports the same id, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call without a parent, and the passed-in view is not
            // used.
            View row = getLayoutInflater().inflate(R.layout.problems_listview, null);

            final ImageView doneOrNot = row.findViewById(R.id.problemDoneImage);
            final ImageView starImageView = row.findViewById(R.id.starImageView);
            final TextView adviceNumberTextView = row.findViewById(R.id.adviceNumberTextView);
            final TextView date = row.findViewById(R.id.dateTextView);

            // Each branch deserializes three lists from preferences for this single row. get(i)
            // therefore requires the pair to have been seeded and i to be under 1000.
            if(grade == 1 && level == 1){
                ArrayList<String> g1l1Star = getStarArrayFromShared("g1l1Star");
                ArrayList<String> g1l1Solution = getStarArrayFromShared("g1l1Sol");
                ArrayList<String> g1l1Date = getStarArrayFromShared("g1l1Date");

                // A star value of "f" shows grey and "t" shows gold; any other value keeps the
                // layout's image.
                if(g1l1Star.get(i).equals("f")) starImageView.setImageResource(R.drawable.stargrey);
                else if(g1l1Star.get(i).equals("t")) starImageView.setImageResource(R.drawable.star_gold);

                // Any solution value other than "f" counts as done and shows the green icon.
                if(g1l1Solution.get(i).equals("f")) doneOrNot.setImageResource(R.drawable.complete);
                else doneOrNot.setImageResource(R.drawable.complete_green);

                // An unset date shows a placeholder in light grey, #E3E9ED. Otherwise the stored
                // string is shown as it is.
                if(g1l1Date.get(i).equals("f")){
                    date.setText("(Дата)");
                    date.setTextColor(Color.parseColor("#E3E9ED"));
                }
                else{
                    date.setText(g1l1Date.get(i));
                }

            }
            else if(grade == 1 && level == 2){
                // Same three-list lookup and icon rules for the g1l2 keys.
                ArrayList<String> g1l2Star = getStarArrayFromShared("g1l2Star");
                ArrayList<String> g1l2Solution = getStarArrayFromShared("g1l2Sol");
                ArrayList<String> g1l2Date = getStarArrayFromShared("g1l2Date");

                if(g1l2Star.get(i).equals("f")) starImageView.setImageResource(R.drawable.stargrey);
                else if(g1l2Star.get(i).equals("t")) starImageView.setImageResource(R.drawable.star_gold);

                if(g1l2Solution.get(i).equals("f")) doneOrNot.setImageResource(R.drawable.complete);
                else doneOrNot.setImageResource(R.drawable.complete_green);

                if(g1l2Date.get(i).equals("f")){
                    date.setText("(Дата)");
                    date.setTextColor(Color.parseColor("#E3E9ED"));
                }
                else{
                    date.setText(g1l2Date.get(i));
                }

            }
            else if(grade == 1 && level == 3){
                // Same three-list lookup and icon rules for the g1l3 keys.
                ArrayList<String> g1l3Star = getStarArrayFromShared("g1l3Star");
                ArrayList<String> g1l3Solution = getStarArrayFromShared("g1l3Sol");
                ArrayList<String> g1l3Date = getStarArrayFromShared("g1l3Date");

                if(g1l3Star.get(i).equals("f")) starImageView.setImageResource(R.drawable.stargrey);
                else if(g1l3Star.get(i).equals("t")) starImageView.setImageResource(R.drawable.star_gold);

                if(g1l3Solution.get(i).equals("f")) doneOrNot.setImageResource(R.drawable.complete);
                else doneOrNot.setImageResource(R.drawable.complete_green);

                if(g1l3Date.get(i).equals("f")){
                    date.setText("(Дата)");
                    date.setTextColor(Color.parseColor("#E3E9ED"));
                }
                else{
                    date.setText(g1l3Date.get(i));
                }

            }
            else if(grade == 2 && level == 1){
                // Same three-list lookup and icon rules for the g2l1 keys.
                ArrayList<String> g2l1Star = getStarArrayFromShared("g2l1Star");
                ArrayList<String> g2l1Solution = getStarArrayFromShared("g2l1Sol");
                ArrayList<String> g2l1Date = getStarArrayFromShared("g2l1Date");

                if(g2l1Star.get(i).equals("f")) starImageView.setImageResource(R.drawable.stargrey);
                else if(g2l1Star.get(i).equals("t")) starImageView.setImageResource(R.drawable.star_gold);

                if(g2l1Solution.get(i).equals("f")) doneOrNot.setImageResource(R.drawable.complete);
                else doneOrNot.setImageResource(R.drawable.complete_green);

                if(g2l1Date.get(i).equals("f")){
                    date.setText("(Дата)");
                    date.setTextColor(Color.parseColor("#E3E9ED"));
                }
                else{
                    date.setText(g2l1Date.get(i));
                }

            }
            else if(grade == 2 && level == 2){
                // Same three-list lookup and icon rules for the g2l2 keys.
                ArrayList<String> g2l2Star = getStarArrayFromShared("g2l2Star");
                ArrayList<String> g2l2Solution = getStarArrayFromShared("g2l2Sol");
                ArrayList<String> g2l2Date = getStarArrayFromShared("g2l2Date");

                if(g2l2Star.get(i).equals("f")) starImageView.setImageResource(R.drawable.stargrey);
                else if(g2l2Star.get(i).equals("t")) starImageView.setImageResource(R.drawable.star_gold);

                if(g2l2Solution.get(i).equals("f")) doneOrNot.setImageResource(R.drawable.complete);
                else doneOrNot.setImageResource(R.drawable.complete_green);

                if(g2l2Date.get(i).equals("f")){
                    date.setText("(Дата)");
                    date.setTextColor(Color.parseColor("#E3E9ED"));
                }
                else{
                    date.setText(g2l2Date.get(i));
                }

            }
            else if(grade == 2 && level == 3){
                // Same three-list lookup and icon rules for the g2l3 keys.
                ArrayList<String> g2l3Star = getStarArrayFromShared("g2l3Star");
                ArrayList<String> g2l3Solution = getStarArrayFromShared("g2l3Sol");
                ArrayList<String> g2l3Date = getStarArrayFromShared("g2l3Date");

                if(g2l3Star.get(i).equals("f")) starImageView.setImageResource(R.drawable.stargrey);
                else if(g2l3Star.get(i).equals("t")) starImageView.setImageResource(R.drawable.star_gold);

                if(g2l3Solution.get(i).equals("f")) doneOrNot.setImageResource(R.drawable.complete);
                else doneOrNot.setImageResource(R.drawable.complete_green);

                if(g2l3Date.get(i).equals("f")){
                    date.setText("(Дата)");
                    date.setTextColor(Color.parseColor("#E3E9ED"));
                }
                else{
                    date.setText(g2l3Date.get(i));
                }

            }
            else if(grade == 3 && level == 1){
                // Same three-list lookup and icon rules for the g3l1 keys.
                ArrayList<String> g3l1Star = getStarArrayFromShared("g3l1Star");
                ArrayList<String> g3l1Solution = getStarArrayFromShared("g3l1Sol");
                ArrayList<String> g3l1Date = getStarArrayFromShared("g3l1Date");

                if(g3l1Star.get(i).equals("f")) starImageView.setImageResource(R.drawable.stargrey);
                else if(g3l1Star.get(i).equals("t")) starImageView.setImageResource(R.drawable.star_gold);

                if(g3l1Solution.get(i).equals("f")) doneOrNot.setImageResource(R.drawable.complete);
                else doneOrNot.setImageResource(R.drawable.complete_green);

                if(g3l1Date.get(i).equals("f")){
                    date.setText("(Дата)");
                    date.setTextColor(Color.parseColor("#E3E9ED"));
                }
                else{
                    date.setText(g3l1Date.get(i));
                }

            }
            else if(grade == 3 && level == 2){
                // Same three-list lookup and icon rules for the g3l2 keys.
                ArrayList<String> g3l2Star = getStarArrayFromShared("g3l2Star");
                ArrayList<String> g3l2Solution = getStarArrayFromShared("g3l2Sol");
                ArrayList<String> g3l2Date = getStarArrayFromShared("g3l2Date");

                if(g3l2Star.get(i).equals("f")) starImageView.setImageResource(R.drawable.stargrey);
                else if(g3l2Star.get(i).equals("t")) starImageView.setImageResource(R.drawable.star_gold);

                if(g3l2Solution.get(i).equals("f")) doneOrNot.setImageResource(R.drawable.complete);
                else doneOrNot.setImageResource(R.drawable.complete_green);

                if(g3l2Date.get(i).equals("f")){
                    date.setText("(Дата)");
                    date.setTextColor(Color.parseColor("#E3E9ED"));
                }
                else{
                    date.setText(g3l2Date.get(i));
                }

            }
            else if(grade == 3 && level == 3){
                // Same three-list lookup and icon rules for the g3l3 keys.
                ArrayList<String> g3l3Star = getStarArrayFromShared("g3l3Star");
                ArrayList<String> g3l3Solution = getStarArrayFromShared("g3l3Sol");
                ArrayList<String> g3l3Date = getStarArrayFromShared("g3l3Date");

                if(g3l3Star.get(i).equals("f")) starImageView.setImageResource(R.drawable.stargrey);
                else if(g3l3Star.get(i).equals("t")) starImageView.setImageResource(R.drawable.star_gold);

                if(g3l3Solution.get(i).equals("f")) doneOrNot.setImageResource(R.drawable.complete);
                else doneOrNot.setImageResource(R.drawable.complete_green);

                if(g3l3Date.get(i).equals("f")){
                    date.setText("(Дата)");
                    date.setTextColor(Color.parseColor("#E3E9ED"));
                }
                else{
                    date.setText(g3l3Date.get(i));
                }

            }


            // Rows are numbered from 1, so index 0 shows "1". This runs for any grade, so a row
            // that matched no branch still gets its number over the layout's default images.
            adviceNumberTextView.setText(Integer.toString(i+1));

            // The freshly inflated row is returned, so each call costs a new inflate plus three
            // deserializations.
            return row;
        }
    }
}
