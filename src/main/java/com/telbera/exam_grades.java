/*
 * Opens the test menu. It splits main2.exams into three static lists by grade 1, 2 or 3 for other
 * screens to read, then starts exams_list with the grade of the pressed button. It stays open
 * beneath the screens it starts, and it finishes itself when a "finish_activity_exam_grades"
 * broadcast arrives, which exam_results sends from its home button. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.telbera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class exam_grades extends AppCompatActivity {
    TextView examText;
    /**
     * These are static so later screens can read the filtered lists, and they are rebuilt on each
     * onCreate.
     */
    static ArrayList<Exam> examsGrade1;
    static ArrayList<Exam> examsGrade2;
    static ArrayList<Exam> examsGrade3;
    /**
     * Ends up as the problem count of whichever grade 1–3 exam comes last in main2.exams.
     */
    static int numOfProblemsInTest;
    SharedPreferences sharedPreferences;
    int grade;
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_grades);

        sharedPreferences = this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
        // Fresh lists replace those built by any earlier instance. An exam whose grade is not 1, 2
        // or 3 goes into none of them.
        examsGrade1 = new ArrayList<>();
        examsGrade2 = new ArrayList<>();
        examsGrade3 = new ArrayList<>();
        examsGrade1.clear();
        examsGrade2.clear();
        examsGrade3.clear();

        examText = findViewById(R.id.examText);
        if (sharedPreferences.getInt("language", 1) == 1) {
            examText.setText("Тесттер");
        }
        else if (sharedPreferences.getInt("language", 2) == 2) {
            examText.setText("Тесты");
        }

        for (int i = 0; i < main2.exams.size(); i++){
            Exam exam = main2.exams.get(i);
            if (exam.getGrade() == 1){
                examsGrade1.add(exam);
                numOfProblemsInTest = exam.getProblemsSet().size();
            }
            else if (exam.getGrade() == 2){
                examsGrade2.add(exam);
                numOfProblemsInTest = exam.getProblemsSet().size();
            }
            else if (exam.getGrade() == 3){
                examsGrade3.add(exam);
                numOfProblemsInTest = exam.getProblemsSet().size();
            }
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("finish_activity_exam_grades")){
                    finish();
                }
            }
        };

        // Registered here so that a home press deep in the exam flow also closes this screen.
        registerReceiver(receiver, new IntentFilter("finish_activity_exam_grades"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate, so that the receiver does not outlive
        // the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void clicked(View view) {
        if (view.getId() == R.id.examGradeOneButton) {
            grade = 1;
        }
        else if (view.getId() == R.id.examGradeTwoButton) {
            grade = 2;
        }
        else {
            grade = 3;
        }

        Intent intent = new Intent(this, exams_list.class);
        intent.putExtra("grade", grade);
        startActivity(intent);
    }

    public void backClicked(View view) {
        finish();
    }
}
