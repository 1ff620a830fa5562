/*
 * Shows the worked solution for one problem, chosen by the level and position held in static
 * fields of problemGiven, in the language stored in the "com.telbera" preferences. The text comes
 * from one of levelActivity's three static problem lists, getSolution for language 1 and
 * getSolution2 for language 2, and is sized with the stored problem text size. Leaving the screen
 * also sends a broadcast when problemGiven.immediatelyToTheList is 1.
 */
package com.telbera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class solution_key extends AppCompatActivity {

    TextView solutionText,solText;
    SharedPreferences sharedPreferences;
    /**
     * Copied from problemGiven once in onCreate, so later changes to those fields do not affect
     * this screen.
     */
    int level,position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution_key);

        solText = findViewById(R.id.solText);
        sharedPreferences = this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
        level = problemGiven.level;
        position = problemGiven.position;

        solutionText = findViewById(R.id.solutionTextView);

        if (sharedPreferences.getInt("language",1) == 1){
            solText.setText("Чыгарылышы");
        }
        else if (sharedPreferences.getInt("language",2) == 2){
            solText.setText("Решение");
        }
        // Levels 1 and 2 pick their own lists, and any other level falls to problemsLevel3.
        // position indexes the chosen list directly, so it must be below that list's size. A
        // language other than 1 or 2 leaves the view's layout text.
        if (level == 1){
            if (sharedPreferences.getInt("language",1) == 1){
                solutionText.setText(levelActivity.problemsLevel1.get(position).getSolution());
            }
            else if (sharedPreferences.getInt("language",2) == 2){
                solutionText.setText(levelActivity.problemsLevel1.get(position).getSolution2());
            }
        }
        else if (level == 2){
            if (sharedPreferences.getInt("language",1) == 1){
                solutionText.setText(levelActivity.problemsLevel2.get(position).getSolution());
            }
            else if (sharedPreferences.getInt("language",2) == 2){
                solutionText.setText(levelActivity.problemsLevel2.get(position).getSolution2());
            }
        }
        else {
            if (sharedPreferences.getInt("language",1) == 1){
                solutionText.setText(levelActivity.problemsLevel3.get(position).getSolution());
            }
            else if (sharedPreferences.getInt("language",2) == 2){
                solutionText.setText(levelActivity.problemsLevel3.get(position).getSolution2());
            }
        }

        // The stored font size (default 22, in sp) and scrolling apply to every level.
        int textSize = sharedPreferences.getInt("problemGivenTextSize",22);
        solutionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Lets a long solution scroll inside the TextView itself.
        solutionText.setMovementMethod(new ScrollingMovementMethod());

    }


    @Override
    public void onBackPressed() {
        // A value of 1 sends a broadcast with the finish_activity_problem_given action before
        // finishing; any other value only finishes this screen.
        if (problemGiven.immediatelyToTheList == 1){
            sendBroadcast(new Intent("finish_activity_problem_given"));
            finish();
        }

        else {
            finish();
        }
    }

    /**
     * Same logic as onBackPressed, for the on-screen back view, so both exits behave alike and
     * must be changed together.
     */
    public void backClicked(View view){
        if (problemGiven.immediatelyToTheList == 1){
            sendBroadcast(new Intent("finish_activity_problem_given"));
            finish();
        }

        else {
            finish();
        }

    }
}
