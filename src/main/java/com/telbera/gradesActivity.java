/*
 * Splits the shared problem list main2.problems by grade into three static lists, then opens
 * levelActivity for the grade whose button was clicked. Labels follow the stored language setting.
 * Once a grade has been chosen, a receiver for "finish_activity_grades" lets later screens close
 * this one.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class gradesActivity extends AppCompatActivity{
    Button grade1,grade2,grade3;
    SharedPreferences sharedPreferences;
    /**
     * Static; each button click sets it to 1, 2 or 3.
     */
    static int grade;
    TextView problemsText;
    BroadcastReceiver broadcastReceiver;
    /**
     * Rebuilt on every onCreate from main2.problems, keeping the source order within each grade;
     * problems whose grade is not 1 to 3 end up in none of them.
     */
    static ArrayList<Problem> problemsGrade1,problemsGrade2,problemsGrade3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grades);

        sharedPreferences=this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
        problemsGrade1=new ArrayList<>();
        problemsGrade2=new ArrayList<>();
        problemsGrade3=new ArrayList<>();

        problemsText=findViewById(R.id.solText);
        grade1=findViewById(R.id.examGradeOneButton);
        grade2=findViewById(R.id.examGradeTwoButton);
        grade3=findViewById(R.id.examGradeThreeButton);
        problemsGrade1.clear();
        problemsGrade2.clear();
        problemsGrade3.clear();
        // Makes three passes over the full list, one per grade.
        for(int i=0;i<main2.problems.size();i++){
            if(main2.problems.get(i).getGrade()==1){
                problemsGrade1.add(main2.problems.get(i));
            }
        }
        for(int i=0;i<main2.problems.size();i++){
            if(main2.problems.get(i).getGrade()==2){
                problemsGrade2.add(main2.problems.get(i));
            }
        }
        for(int i=0;i<main2.problems.size();i++){
            if(main2.problems.get(i).getGrade()==3){
                problemsGrade3.add(main2.problems.get(i));
            }
        }
        // Language 1 shows the Kyrgyz label and 2 the Russian one.
        if(sharedPreferences.getInt("language",1)==1){
            problemsText.setText("Маселелер");
        }else if(sharedPreferences.getInt("language",2)==2){
            problemsText.setText("Задачи");
        }
    }
    public void clicked(View view){
        // Any view other than the first two buttons selects grade 3.
        if(view.getId()==R.id.examGradeOneButton){
            grade=1;
        }else if(view.getId()==R.id.examGradeTwoButton){
            grade=2;
        }else {
            grade=3;
        }
        // A new receiver is registered on each click, in place of the previous one. A
        // "finish_activity_grades" broadcast then closes this screen.
        if(broadcastReceiver!=null){
            unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("finish_activity_grades")){
                    finish();
                }
            }
        };
        registerReceiver(broadcastReceiver,new IntentFilter("finish_activity_grades"));
            // The grade reaches levelActivity as the "grade" extra.
            Intent intent=new Intent(gradesActivity.this,levelActivity.class);
            intent.putExtra("grade",grade);
            startActivity(intent);

    }
    public void backClicked(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        // The receiver is still null when no grade was ever clicked, since it is registered only
        // in clicked.
        if(broadcastReceiver!=null){
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
