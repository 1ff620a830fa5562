/*
 * Shows one grade's problems split into three difficulty levels, with a solved percentage and a
 * progress bar for each level, and opens the problem list for the level the user taps. onCreate
 * reads the grade from the launching intent and copies that grade's problems from gradesActivity's
 * static lists into the three static level lists. It computes each percentage from a star list
 * stored in SharedPreferences. Three broadcast receivers later redraw a level from the static
 * percentage fields, and a fourth, registered on each level tap, closes the screen. onDestroy
 * unregisters every receiver.
 */
package com.telbera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class levelActivity extends AppCompatActivity {
    Button lvl1, lvl2, lvl3;
    ProgressBar level1ProgressBar, level2ProgressBar, level3ProgressBar;
    SharedPreferences sharedPreferences;

    /**
     * Static, so the per-level problem lists outlive this instance and can be reached through the
     * class name; onCreate replaces them each time the screen opens.
     */
    static ArrayList<Problem> problemsLevel1, problemsLevel2, problemsLevel3;
    /**
     * Last computed solved percentages for levels 1, 2 and 3. The progress receivers redraw from
     * these fields, so anything that sends a progress broadcast must update the matching field
     * first.
     */
    static int percentageOfSolved, percentageOfSolved2, percentageOfSolved3;

    /**
     * Grade chosen on the previous screen, read from the "grade" intent extra; 0 when the extra is
     * missing, in which case no problems are copied and no grade label is set.
     */
    static int grade;
    TextView gradeOnLevelText;
    /**
     * Level picked in pClicked and passed to problems_list as the "level" extra.
     */
    int level;

    TextView level1SolvedTextView, level2SolvedTextView, level3SolvedTextView;
    BroadcastReceiver level1Receiver, level2Receiver, level3Receiver, finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);

        level1SolvedTextView = findViewById(R.id.level1SolvedPercentTextView);
        level1ProgressBar = findViewById(R.id.level1ProgressBar);
        level2SolvedTextView = findViewById(R.id.level2PercentageTextView);
        level2ProgressBar = findViewById(R.id.level2ProgressBar);
        lvl1 = findViewById(R.id.level1Button);
        lvl2 = findViewById(R.id.level2Button);
        lvl3 = findViewById(R.id.level3Button);

        level3SolvedTextView = findViewById(R.id.level3PercentageTextView);
        level3ProgressBar = findViewById(R.id.level3ProgressBar);


        // Same preferences file the other screens use; it holds the language setting and the
        // serialized star lists.
        sharedPreferences = this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);


        problemsLevel1 = new ArrayList<Problem>();
        problemsLevel2 = new ArrayList<Problem>();
        problemsLevel3 = new ArrayList<Problem>();

        // The lists were just created, so the clear calls below act on empty lists.
        grade = getIntent().getIntExtra("grade", 0);

        problemsLevel1.clear();
        problemsLevel2.clear();
        problemsLevel3.clear();

        // A missing "language" key passes the first check through its default of 1. A stored value
        // other than 1 or 2 matches neither branch, so the buttons keep their layout text.
        if (sharedPreferences.getInt("language", 1) == 1) {
            lvl1.setText("Жеңил маселелер");
            lvl2.setText("Орто маселелер");
            lvl3.setText("Татаал маселелер");
        } else if (sharedPreferences.getInt("language", 2) == 2) {
            lvl1.setText("Легкие задачи");
            lvl2.setText("Средние задачи");
            lvl3.setText("Сложные задачи");
        }

        gradeOnLevelText = findViewById(R.id.solText);
        // Only grades 1, 2 and 3 get a label; any other value leaves the view's text from the
        // layout.
        if (grade == 1) {
            gradeOnLevelText.setText("3-4 класс");
        } else if (grade == 2) {
            gradeOnLevelText.setText("5-6 класс");
        } else if (grade == 3) {
            gradeOnLevelText.setText("7-8 класс");
        }

        // Each problem goes to the list for its level, and that level's percentage is recomputed
        // right after the add. The division uses the list size so far, so only the value from the
        // last problem of each level stays on screen. Example: with 4 level-1 problems and two "t"
        // entries under "g1l1Sol", the final pass gives 2*100/4 = 50. A level with no problems
        // never enters its branch, and its views keep their layout values.
        if (grade == 1) {
            for (int i = 0; i < gradesActivity.problemsGrade1.size(); i++) {
                if (gradesActivity.problemsGrade1.get(i).getLevel() == 1) { // if level 1
                    problemsLevel1.add(gradesActivity.problemsGrade1.get(i));
                    // Keys follow the pattern g<grade>l<level>Sol, and each holds the star list of
                    // one grade and level.
                    int solved = getNumOfSolved(getStarArrayFromShared("g1l1Sol"));
                    if (solved == 0) {
                        level1SolvedTextView.setText("0%");
                        level1ProgressBar.setProgress(0);
                    } else {
                        percentageOfSolved = (solved * 100) / problemsLevel1.size();
                        level1SolvedTextView.setText(percentageOfSolved + "%");
                        level1ProgressBar.setProgress(percentageOfSolved);
                    }

                } else if (gradesActivity.problemsGrade1.get(i).getLevel() == 2) { // if level 2
                    problemsLevel2.add(gradesActivity.problemsGrade1.get(i));
                    int solved = getNumOfSolved(getStarArrayFromShared("g1l2Sol"));
                    if (solved == 0) {
                        level2SolvedTextView.setText("0%");
                        level2ProgressBar.setProgress(0);
                    } else {
                        percentageOfSolved2 = (solved * 100) / problemsLevel2.size();
                        level2SolvedTextView.setText(percentageOfSolved2 + "%");
                        level2ProgressBar.setProgress(percentageOfSolved2);
                    }

                } else { // if level 3
                    problemsLevel3.add(gradesActivity.problemsGrade1.get(i));
                    int solved = getNumOfSolved(getStarArrayFromShared("g1l3Sol"));
                    if (solved == 0) {
                        level3SolvedTextView.setText("0%");
                        level3ProgressBar.setProgress(0);
                    } else {
                        percentageOfSolved3 = (solved * 100) / problemsLevel3.size();
                        level3SolvedTextView.setText(percentageOfSolved3 + "%");
                        level3ProgressBar.setProgress(percentageOfSolved3);
                    }

                }
            }

        } else if (grade == 2) {
            for (int i = 0; i < gradesActivity.problemsGrade2.size(); i++) {
                if (gradesActivity.problemsGrade2.get(i).getLevel() == 1) { // if level 1
                    problemsLevel1.add(gradesActivity.problemsGrade2.get(i));
                    int solved = getNumOfSolved(getStarArrayFromShared("g2l1Sol"));
                    if (solved == 0) {
                        level1SolvedTextView.setText("0%");
                        level1ProgressBar.setProgress(0);
                    } else {
                        percentageOfSolved = (solved * 100) / problemsLevel1.size();
                        level1SolvedTextView.setText(percentageOfSolved + "%");
                        level1ProgressBar.setProgress(percentageOfSolved);
                    }
                } else if (gradesActivity.problemsGrade2.get(i).getLevel() == 2) { // if level 2
                    problemsLevel2.add(gradesActivity.problemsGrade2.get(i));
                    int solved = getNumOfSolved(getStarArrayFromShared("g2l2Sol"));
                    if (solved == 0) {
                        level2SolvedTextView.setText("0%");
                        level2ProgressBar.setProgress(0);
                    } else {
                        percentageOfSolved2 = (solved * 100) / problemsLevel2.size();
                        level2SolvedTextView.setText(percentageOfSolved2 + "%");
                        level2ProgressBar.setProgress(percentageOfSolved2);
                    }
                } else { // if level 3
                    problemsLevel3.add(gradesActivity.problemsGrade2.get(i));
                    int solved = getNumOfSolved(getStarArrayFromShared("g2l3Sol"));
                    if (solved == 0) {
                        level3SolvedTextView.setText("0%");
                        level3ProgressBar.setProgress(0);
                    } else {
                        percentageOfSolved3 = (solved * 100) / problemsLevel3.size();
                        level3SolvedTextView.setText(percentageOfSolved3 + "%");
                        level3ProgressBar.setProgress(percentageOfSolved3);
                    }
                }

            }
        } else if (grade == 3) {
            for (int i = 0; i < gradesActivity.problemsGrade3.size(); i++) {
                if (gradesActivity.problemsGrade3.get(i).getLevel() == 1) { // level 1
                    problemsLevel1.add(gradesActivity.problemsGrade3.get(i));
                    int solved = getNumOfSolved(getStarArrayFromShared("g3l1Sol"));
                    if (solved == 0) {
                        level1SolvedTextView.setText("0%");
                        level1ProgressBar.setProgress(0);
                    } else {
                        percentageOfSolved = (solved * 100) / problemsLevel1.size();
                        level1SolvedTextView.setText(percentageOfSolved + "%");
                        level1ProgressBar.setProgress(percentageOfSolved);
                    }
                } else if (gradesActivity.problemsGrade3.get(i).getLevel() == 2) { // level 2
                    problemsLevel2.add(gradesActivity.problemsGrade3.get(i));
                    int solved = getNumOfSolved(getStarArrayFromShared("g3l2Sol"));
                    if (solved == 0) {
                        level2SolvedTextView.setText("0%");
                        level2ProgressBar.setProgress(0);
                    } else {
                        percentageOfSolved2 = (solved * 100) / problemsLevel2.size();
                        level2SolvedTextView.setText(percentageOfSolved2 + "%");
                        level2ProgressBar.setProgress(percentageOfSolved2);
                    }

                } else if (gradesActivity.problemsGrade3.get(i).getLevel() == 3) { // level 3
                    problemsLevel3.add(gradesActivity.problemsGrade3.get(i));
                    int solved = getNumOfSolved(getStarArrayFromShared("g3l3Sol"));
                    if (solved == 0) {
                        level3SolvedTextView.setText("0%");
                        level3ProgressBar.setProgress(0);
                    } else {
                        percentageOfSolved3 = (solved * 100) / problemsLevel3.size();
                        level3SolvedTextView.setText(percentageOfSolved3 + "%");
                        level3ProgressBar.setProgress(percentageOfSolved3);
                    }

                }
            }
        }


        // The three progress receivers do not recompute anything. They copy the current static
        // percentage into the text view and the bar. They stay registered until onDestroy, so
        // updates arrive while another screen covers this one.
        registerReceiver(level1Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("level1_progress_changed")) {
                    level1SolvedTextView.setText(percentageOfSolved + "%");
                    level1ProgressBar.setProgress(percentageOfSolved);
                }
            }
        }, new IntentFilter("level1_progress_changed"));

        registerReceiver(level2Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("level2_progress_changed")) {
                    level2SolvedTextView.setText(percentageOfSolved2 + "%");
                    level2ProgressBar.setProgress(percentageOfSolved2);
                }
            }
        }, new IntentFilter("level2_progress_changed"));


        registerReceiver(level3Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("level3_progress_changed")) {
                    level3SolvedTextView.setText(percentageOfSolved3 + "%");
                    level3ProgressBar.setProgress(percentageOfSolved3);
                }
            }
        }, new IntentFilter("level3_progress_changed"));


    }


    public void pClicked(View view) {

        // Both the button and the progress bar of a level lead here. Any other view, including the
        // level 3 button, selects level 3.
        if (view.getId() == R.id.level1Button || view.getId() == R.id.level1ProgressBar) {
            level = 1;
        } else if (view.getId() == R.id.level2Button || view.getId() == R.id.level2ProgressBar) {
            level = 2;
        } else {
            level = 3;
        }

        // Lets the problems screen close this one by broadcasting "finish_activity_level". The
        // receiver of an earlier click is replaced.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        registerReceiver(finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("finish_activity_level")) {
                    finish();
                }
            }
        }, new IntentFilter("finish_activity_level"));

        // problems_list receives only the level number; the grade and the level lists are reached
        // through the static fields above.
        Intent problems = new Intent(this, problems_list.class);
        problems.putExtra("level", level);
        startActivity(problems);
    }

    /**
     * Asks the grades screen to close through the "finish_activity_grades" broadcast, then closes
     * this one, so the user returns past both screens.
     */
    public void homeButtonClicked(View view) {
        Intent intent = new Intent("finish_activity_grades");
        sendBroadcast(intent);
        finish();
    }

    public void backClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(level1Receiver);
        unregisterReceiver(level2Receiver);
        unregisterReceiver(level3Receiver);
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }

    /**
     * Serializes the list with ObjectSerializer and stores the string under the key. apply()
     * writes in the background. A serialization failure only shows its message in a toast, and
     * nothing is stored.
     */
    public void addStarArrayToShared(String key, ArrayList<String> array) {
        try {
            sharedPreferences.edit().putString(key, ObjectSerializer.serialize(array)).apply();
        } catch (Exception e) {
            Toast.makeText(levelActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A missing key falls back to a serialized empty list, so the caller gets an empty list rather
     * than null. If deserializing throws, the empty list created first is returned after the
     * toast.
     */
    public ArrayList<String> getStarArrayFromShared(String key) {
        ArrayList<String> array = new ArrayList<String>();

        try {
            array = (ArrayList<String>) ObjectSerializer.deserialize(sharedPreferences.getString(key, ObjectSerializer.serialize(new ArrayList<String>())));
        } catch (Exception e) {
            Toast.makeText(levelActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        return array;
    }

    /**
     * Counts entries equal to "t"; every other value counts as unsolved. Example: [t, other, t]
     * gives 2.
     */
    public int getNumOfSolved(ArrayList<String> array) {
        int count = 0;
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).equals("t")) {
                count++;
            }
        }

        return count;
    }

}
