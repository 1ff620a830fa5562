/*
 * Shows the start screen for one exam and lets the user set its time limit before launching
 * exam_questions. The exam is picked by the "position" extra within the grade held in
 * exams_list.grade. The minute count is read from and written back to the "testTime" preference,
 * so a value set here is reused on the next opening. The problem count comes from the exam_grades
 * list for that grade.
 */
package com.telbera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class exam_start extends AppCompatActivity {
    static int position;
    TextView examTime,gradesOnLevel,setTimeText,minText,numOfProblemsNumText;
    SharedPreferences sharedPreferences;
    Button startButton;
    int mins,numOfProblems,grade;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_start);
        sharedPreferences =this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);


        gradesOnLevel=findViewById(R.id.solText);
        examTime=findViewById(R.id.examTimeText);
        setTimeText=findViewById(R.id.textViewTimeExam);
        minText=findViewById(R.id.textView17Min);
        startButton=findViewById(R.id.button4);
        numOfProblemsNumText=findViewById(R.id.textView3Num);

        // Defaults to 20 minutes when nothing is stored yet; mins is the value later handed to
        // exam_questions.
        mins=sharedPreferences.getInt("testTime",20);
        // Defaults to 0 when the extra is missing; it indexes the exam_grades list of the current
        // grade.
        position=getIntent().getIntExtra("position",0);
        grade=exams_list.grade;

        examTime.setText(Integer.toString(sharedPreferences.getInt("testTime",20)));
        // If grade is none of 1 to 3, numOfProblems stays at 0 and no title is set.
        if(grade==1){
            numOfProblems=exam_grades.examsGrade1.get(position).getProblemsSet().size();
        }else if(grade==2){
            numOfProblems=exam_grades.examsGrade2.get(position).getProblemsSet().size();
        }else if(grade==3){
            numOfProblems=exam_grades.examsGrade3.get(position).getProblemsSet().size();
        }
        if(grade==1){
            // Tests are numbered from 1 on screen, so position 0 shows "Тест 1".
            gradesOnLevel.setText("3-4/Тест "+(position+1));
        }else if(grade==2){
            gradesOnLevel.setText("5-6/Тест"+(position+1));
        }else if(grade==3){
            gradesOnLevel.setText("7-8/Тест"+(position+1));
        }
        // Language 1 selects the Kyrgyz texts and 2 the Russian ones.
        if(sharedPreferences.getInt("language",1)==1){
            setTimeText.setText("Тесттин убактысын коюңуз");
            minText.setText("мүн");
            startButton.setText("Баштоо");
            numOfProblemsNumText.setText("(Бул тестте "+(numOfProblems)+" маселе бар)");
        }else if(sharedPreferences.getInt("language",2)==2){
            setTimeText.setText("Установите время теста");
            minText.setText("мин");
            startButton.setText("Начать");
            numOfProblemsNumText.setText("(В этом тесте "+(numOfProblems)+" задач)");
        }
    }
    /**
     * This screen finishes before exam_questions starts, so going back from the exam skips it; the
     * chosen minutes travel as the "mins" extra.
     */
    public void startClicked(View v){
        finish();
        Intent intent=new Intent(this,exam_questions.class);
        intent.putExtra("mins",mins);
        startActivity(intent);

    }
    public void plusClicked(View v){
        // Keeps the limit between 1 and 99 minutes; each step is stored right away, e.g. 20
        // becomes 21 in both the label and "testTime".
        if(mins<99){
            mins++;
            sharedPreferences.edit().putInt("testTime",mins).apply();
            examTime.setText(Integer.toString(mins));
        }
    }
    public void minusclicked(View v){
        // Stops at 1, so the limit can never reach 0 minutes.
        if(mins>1){
            mins--;
            sharedPreferences.edit().putInt("testTime",mins).apply();
            examTime.setText(Integer.toString(mins));
        }
    }
    public void homeClicked(View v){
        // The first action is the one exams_list listens for and finishes on; the second carries
        // the action name for the exam grades screen, then this screen closes too.
        sendBroadcast(new Intent("finish_activity_exam_list"));
        sendBroadcast(new Intent("finish_activity_exam_grades"));
        finish();
    }
    public void backClicked(View v){
        finish();
    }
}
