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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class main2 extends AppCompatActivity {

    SharedPreferences sharedPreferences;

    TextView problemsText;
    TextView testsText;
    TextView progressText;
    TextView faqText;
    TextView settingsText;
    TextView notesText;

    static ArrayList<Problem> problems;
    static ArrayList<Exam> exams;

    static int g1l1Num = 0, g1l2Num = 0, g1l3Num = 0;
    static int g2l1Num = 0, g2l2Num = 0, g2l3Num = 0;
    static int g3l1Num = 0, g3l2Num = 0, g3l3Num = 0;

    String todaysDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        problemsText = (TextView)findViewById(R.id.textView);
        testsText = (TextView)findViewById(R.id.textView22);
        progressText = (TextView)findViewById(R.id.textView33);
        faqText = (TextView)findViewById(R.id.textView44);
        settingsText = (TextView)findViewById(R.id.textView55);
        notesText = (TextView)findViewById(R.id.textView66);




        // The counters are static, so they keep their values across activity recreation; without
        // this reset, each new onCreate would add to the previous totals and store doubled counts.
        g1l1Num = 0; g1l2Num = 0; g1l3Num = 0;
        g2l1Num = 0; g2l2Num = 0; g2l3Num = 0;
        g3l1Num = 0; g3l2Num = 0; g3l3Num = 0;

        sharedPreferences = this.getSharedPreferences("com.telbera", MODE_PRIVATE);

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        todaysDate = df.format(new Date());
        SharedPreferences sp = getSharedPreferences("time", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install takes the first-run branch exactly once.
        boolean b = sp.getBoolean("openedTime", true);
        if(b){ // first time opening the app
            ArrayList<String> arrayPass = new ArrayList<>();
            arrayPass.add(todaysDate);
            ArrayList<String> arrayPass2 = new ArrayList<>();
            arrayPass2.add("0");

            // Both lists start with one entry each, today's date in day-month-year form and a time
            // of "0", so they begin the same length.
            addStarArrayToShared("datesAppOpened",arrayPass);
            addStarArrayToShared("timeInApp", arrayPass2);

            sharedPreferences.edit().putInt("averageSpeedFinal",0).apply();

            sharedPreferences.edit().putInt("numSolvedProblems",0).apply();
            sharedPreferences.edit().putInt("numLookedAtSolution",0).apply();
            sharedPreferences.edit().putInt("numFirstTryP",0).apply();

            sharedPreferences.edit().putInt("problemGivenTextSize",22).apply(); // initial size of problem text

            sharedPreferences.edit().putBoolean("mainOpened",true).apply();

            startActivity(new Intent(this, language_choose.class));

            // Written last and with commit so the flag is saved at once, after every default
            // above. startActivity does not end this method, so the rest of onCreate still runs
            // behind the language chooser.
            sp.edit().putBoolean("openedTime",false).commit();
        }


        // Rebuilt on every create before started(), so the stored size and the counts below cover
        // only this run's list.
        problems = new ArrayList<>();

        started();

        sharedPreferences.edit().putInt("sizeArrayAllProblems",problems.size()).apply();

        exams = new ArrayList<>();
        setExams();


        // count problems per grade and level
        for(int i=0;i<problems.size();i++) {
            // Problems with a grade or level outside 1 to 3 are not counted in any bucket.
            int grade = problems.get(i).getGrade();
            int level = problems.get(i).getLevel();
            if (grade == 1){
                if(level == 1) g1l1Num++;
                else if(level == 2) g1l2Num++;
                else if(level == 3) g1l3Num++;
            }
            else if(grade == 2){
                if(level == 1) g2l1Num++;
                else if(level == 2) g2l2Num++;
                else if(level == 3) g2l3Num++;
            }
            else if(grade == 3) {
                if (level == 1) g3l1Num++;
                else if (level == 2) g3l2Num++;
                else if (level == 3) g3l3Num++;
            }
        }

        // These counts are saved on every launch, not just the first.
        sharedPreferences.edit().putInt("g1l1Num",g1l1Num).apply();
        sharedPreferences.edit().putInt("g1l2Num",g1l2Num).apply();
        sharedPreferences.edit().putInt("g1l3Num",g1l3Num).apply();
        sharedPreferences.edit().putInt("g2l1Num",g2l1Num).apply();
        sharedPreferences.edit().putInt("g2l2Num",g2l2Num).apply();
        sharedPreferences.edit().putInt("g2l3Num",g2l3Num).apply();
        sharedPreferences.edit().putInt("g3l1Num",g3l1Num).apply();
        sharedPreferences.edit().putInt("g3l2Num",g3l2Num).apply();
        sharedPreferences.edit().putInt("g3l3Num",g3l3Num).apply();

        // An unset language reads as 1, so a new install shows the language 1 labels.
        if(sharedPreferences.getInt("language",1) == 1){
            problemsText.setText("Маселелер");
            testsText.setText("Тесттер");
            progressText.setText("Прогресс");
            faqText.setText("Суроо-жооп");
            settingsText.setText("Оңдоп-түзөө");

            notesText.setText("Жазуулар");
        }
        else if(sharedPreferences.getInt("language",2) == 2){
            problemsText.setText("Задачи");
            testsText.setText("Тесты");
            progressText.setText("Прогресс");
            faqText.setText("Вопрос-ответ");
            settingsText.setText("Настройки");

            notesText.setText("Заметки");
        }

        // Reapplies the same labels when the language is changed elsewhere while this screen
        // exists.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("main_language_changed")){
                    if(sharedPreferences.getInt("language",1) == 1){
                        problemsText.setText("Маселелер");
                        testsText.setText("Тесттер");
                        progressText.setText("Прогресс");
                        faqText.setText("Суроо-жооп");
                        settingsText.setText("Оңдоп-түзөө");

                        notesText.setText("Жазуулар");
                    }
                    else if (sharedPreferences.getInt("language",2) == 2){
                        problemsText.setText("Задачи");
                        testsText.setText("Тесты");
                        progressText.setText("Прогресс");
                        faqText.setText("Вопрос-ответ");
                        settingsText.setText("Настройки");

                        notesText.setText("Заметки");
                    }

                }
            }
        }, new IntentFilter("main_language_changed"));
    }


    public void problemsButtonClicked(View v){

        startActivity(new Intent(this, gradesActivity.class));
    }


    public void examsButtonClicked(View v){
        startActivity(new Intent(this, exam_grades.class));

    }


    public void questionsButtonClicked(View v){
        startActivity(new Intent(this, questions_answers.class));

    }

    public void progressButtonClicked(View v){
        startActivity(new Intent(this, my_progress.class));

    }


    public void exitButtonPressed(View v){
        startActivity(new Intent(this, notes.class));
    }

    public void settingsButtonClicked(View v){

        startActivity(new Intent(this, settings.class));
    }

}
