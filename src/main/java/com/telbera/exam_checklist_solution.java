/*
 * Shows the task and solution of one exam problem, picked by the "position" extra from the shared
 * exam_questions.problemsOfExam list, in whichever of two text sets the "language" preference
 * selects. Both texts use one size taken from the "problemGivenTextSize" preference, and both
 * scroll inside their views.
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

public class exam_checklist_solution extends AppCompatActivity {
    TextView solution;
    TextView given;
    TextView title;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_checklist_solution);

        sharedPreferences = this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
        given = findViewById(R.id.giventextView);
        solution = findViewById(R.id.solutiontextView);
        title = findViewById(R.id.textView7);

        Intent intent = getIntent();
        // A stored language of 1, or no stored value, selects getTask and getSolution. A value of
        // 2 selects getTask2 and getSolution2. Any other value leaves the layout's own texts in
        // place.
        if (sharedPreferences.getInt("language", 1) == 1) {
            // A missing "position" extra falls back to index 0, the first problem of the list.
            given.setText(exam_questions.problemsOfExam.get(intent.getIntExtra("position", 0)).getTask());
            solution.setText(exam_questions.problemsOfExam.get(intent.getIntExtra("position", 0)).getSolution());
            title.setText("Берил./Чыгарыл.");
        }
        else if (sharedPreferences.getInt("language", 2) == 2) {
            given.setText(exam_questions.problemsOfExam.get(intent.getIntExtra("position", 0)).getTask2());
            solution.setText(exam_questions.problemsOfExam.get(intent.getIntExtra("position", 0)).getSolution2());
            title.setText("Задача/Решение");
        }

        // The default of 22 sp applies until a size has been saved under this key.
        int textSize = sharedPreferences.getInt("problemGivenTextSize", 22);
        given.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        solution.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // ScrollingMovementMethod lets long text scroll within the TextView instead of being cut
        // off at its bounds.
        given.setMovementMethod(new ScrollingMovementMethod());
        solution.setMovementMethod(new ScrollingMovementMethod());

    }

    public void backClicked(View view) {
        finish();
    }
}
