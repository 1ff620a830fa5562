/*
 * Scores a finished test and shows its results. It compares exam_questions.correctAnswers with
 * exam_questions.checkedBox index by index, derives a percent and a 1–5 mark, and saves that mark
 * under the grade's key at the test's position. It then lists each problem as correct, empty or
 * wrong. A row's key icon offers a rewarded video ad, and exam_checklist_solution opens for that
 * problem only if onRewarded fired before the ad closed. The home button broadcasts finish
 * requests to exams_list and exam_grades, then closes this screen.
 */
package com.telbera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class exam_results extends AppCompatActivity implements RewardedVideoAdListener {
    int correct;
    static CustomAdapter customAdapter;
    TextView correctText;
    TextView notCheckedText;
    TextView gradeText;
    TextView timeNeeded;
    ListView listView;
    TextView checkListText;
    int correctPercent;
    int notChecked;
    String date;
    String time;
    int mark;
    ArrayList<Integer> checkedBox ;
    ArrayList<Integer> correctAnswers ;
    int numOfAllProblems;
    int examPosition;
    TextView title;
    TextView correctLabel;
    TextView markLabel;
    TextView timeLabel;
    TextView notCheckedLabel;
    SharedPreferences sharedPreferences;
    RewardedVideoAd mAd;
    /**
     * Reset to false on each key click and set to true only by onRewarded, so
     * onRewardedVideoAdClosed can tell a granted reward from an ad closed early.
     */
    Boolean rewarded;
    /**
     * Created in the positive-button handler. Both onRewardedVideoAdFailedToLoad and the polling
     * runnable cancel it.
     */
    AlertDialog loadingDialog;
    int grade;
    /**
     * Remembers which row's key was tapped, because the ad callbacks carry no position.
     */
    int problemPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_results);

        correctText = findViewById(R.id.correctTextView);
        notCheckedText = findViewById(R.id.notCheckedTextView);
        gradeText = findViewById(R.id.gradeTextView);
        timeNeeded = findViewById(R.id.timeNeededText);

        date = new SimpleDateFormat("dd.MM", Locale.getDefault()).format(new Date());
        time = exam_questions.timeNeeded;
        correct = 0;
        notChecked = 0;
        correctPercent = 0;
        // All of these inputs come from static state left by exam_questions, exam_start and
        // exams_list, so those screens must have run earlier in this process.
        numOfAllProblems = exam_questions.problemsOfExam.size();
        checkedBox = exam_questions.checkedBox;
        correctAnswers = exam_questions.correctAnswers;
        examPosition = exam_start.position;
        grade = exams_list.grade;

        title = findViewById(R.id.textView6E);
        correctLabel = findViewById(R.id.textView20E);
        markLabel = findViewById(R.id.textView30E);
        timeLabel = findViewById(R.id.textView34E);
        notCheckedLabel = findViewById(R.id.textView40E);
        checkListText = findViewById(R.id.textView37E);

        sharedPreferences = this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);

        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);

        // An index counts as correct when both lists hold the same value, and as unanswered when
        // checkedBox holds 0 and differs from the answer; every other index is wrong and is not
        // counted. Example: answers [2,1,3] against checked [2,0,1] give correct 1 and notChecked
        // 1.
        for (int i = 0; i < correctAnswers.size(); i++) {
            if (correctAnswers.get(i) == checkedBox.get(i)) {
                correct++;
            }
            else if (checkedBox.get(i) == 0){
                notChecked++;
            }
        }

        notCheckedText.setText(Integer.toString(notChecked));
        // Integer division truncates the result, so 7 correct of 20 gives 700/20 = 35%.
        correctPercent = correct * 100/ numOfAllProblems;
        correctText.setText(Integer.toString(correct) + " (" + correctPercent + "%)");

        // Bands of 20 points map the percent to a mark. For example, 35% falls in the 20–39 band
        // and yields 2/5, while 100% yields 5/5.
        if (correctPercent < 20) {
            gradeText.setText("1/5");
            mark = 1;
        }
        else if (correctPercent >= 20 && correctPercent < 40) {
            gradeText.setText("2/5");
            mark = 2;
        }
        else if (correctPercent >= 40 && correctPercent < 60){
            gradeText.setText("3/5");
            mark = 3;
        }
        else if (correctPercent >= 60 && correctPercent < 80) {
            gradeText.setText("4/5");
            mark = 4;
        }
        else if (correctPercent >= 80 && correctPercent <= 100)  {
            gradeText.setText("5/5");
            mark = 5;
        }

        timeNeeded.setText(time);

        if (sharedPreferences.getInt("language", 1) == 1) {
            title.setText("Жыйынтык");
            correctLabel.setText("Туура");
            markLabel.setText("Баа");
            timeLabel.setText("Убакыт");
            notCheckedLabel.setText("Бош");
            checkListText.setText("Текшерүү тизмеси");
        }
        else if (sharedPreferences.getInt("language", 2) == 2) {
            title.setText("Результат");
            correctLabel.setText("Правильных");
            markLabel.setText("Оценка");
            timeLabel.setText("Время");
            notCheckedLabel.setText("Не отмечен.");
            checkListText.setText("Контрольный список");
        }

        listView = findViewById(R.id.listViewR);
        customAdapter = new CustomAdapter();
        listView.setAdapter(customAdapter);

        // Marks are stored per grade as a serialized list of strings. The entry at examPosition is
        // overwritten, so an earlier result for the same test is replaced.
        if (grade == 1) {
            ArrayList<String> g1ExamMarks = getStarArrayFromShared("g1ExamMark");
            g1ExamMarks.set(examPosition, Integer.toString(mark));
            addStarArrayToShared("g1ExamMark", g1ExamMarks);
        }
        else if (grade == 2) {
            ArrayList<String> g2ExamMarks = getStarArrayFromShared("g2ExamMark");
            g2ExamMarks.set(examPosition, Integer.toString(mark));
            addStarArrayToShared("g2ExamMark", g2ExamMarks);
        }
        else if (grade == 3) {
            ArrayList<String> g3ExamMarks = getStarArrayFromShared("g3ExamMark");
            g3ExamMarks.set(examPosition, Integer.toString(mark));
            addStarArrayToShared("g3ExamMark", g3ExamMarks);
        }
        // Refreshes the exams list screen beneath this one so that it shows the new mark.
        exams_list.customAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Opens the solution only when the reward callback arrived before the ad closed. Closing
        // the ad early leaves rewarded false, and nothing happens.
        if (rewarded){
            Intent intent = new Intent(this, exam_checklist_solution.class);
            // problemPosition indexes exam_questions.problemsOfExam, the same list that
            // exam_checklist_solution reads.
            intent.putExtra("position", problemPosition);
            startActivity(intent);
        }

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Cancelling the loading dialog also stops the polling runnable, which only reposts itself
        // while that dialog is showing.
        loadingDialog.cancel();
        if (sharedPreferences.getInt("language", 1) == 1) {
            Toast.makeText(this, "Видеорекламаны жүктөш үчүн интернетке кошулуңуз", Toast.LENGTH_LONG).show();
        }
        else if (sharedPreferences.getInt("language", 2) == 2) {
            Toast.makeText(this, "Чтобы загрузить видеорекламу подключите интернет", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }



    /**
     * Builds one row per problem of exam_questions.problemsOfExam. getItem and getItemId return
     * fixed values, because each row reads the static lists by position directly.
     */
    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return exam_questions.problemsOfExam.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, so no listener or image
            // from a recycled row carries over.
            convertView = getLayoutInflater().inflate(R.layout.checklist_listview, null);
            TextView numText = convertView.findViewById(R.id.numCheckListText);
            TextView resultText = convertView.findViewById(R.id.trueFalsetextView);
            ImageView tickCrossImage = convertView.findViewById(R.id.tickCrossimageView);
            final ImageView keyCheckImage = convertView.findViewById(R.id.keyCheckImage);
            // Rows are numbered from 1, while the lists are indexed from 0.
            numText.setText(Integer.toString(position + 1));

            keyCheckImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Cleared before each attempt so that a reward from an earlier ad cannot open
                    // this problem's solution.
                    rewarded = false;
                    problemPosition = position;

                    final AlertDialog.Builder builder = new AlertDialog.Builder(exam_results.this);
                    if (sharedPreferences.getInt("language", 1) == 1) {
                        builder.setMessage("Чыгарылышын алыш үчүн видеорекламаны көрүшүңүз керек. Көрөсүзбү?");
                        builder.setPositiveButton("Ооба", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Loading starts right away. The runnable below then polls
                                // isLoaded instead of relying on onRewardedVideoAdLoaded, which
                                // does nothing here.
                                mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
                                dialog.cancel();

                                // The user cannot dismiss this dialog, so it stays up until the ad
                                // shows or loading fails.
                                loadingDialog = new AlertDialog.Builder(exam_results.this).setMessage("Видеорекламаны жүктөө...").setCancelable(false).show();

                                // Checks once a second whether the ad has loaded. Once it has,
                                // shows the ad and closes the loading dialog. The checks stop
                                // then, or once that dialog is closed (the load failed) or the
                                // screen is destroyed.
                                final Handler handler = new Handler();
                                handler.postDelayed( new Runnable() {
                                    public void run() {
                                        if (mAd.isLoaded()){
                                            mAd.show();
                                            loadingDialog.cancel();
                                        }
                                        else if (loadingDialog.isShowing() && !isDestroyed()) {
                                            handler.postDelayed(this, 1000);
                                        }
                                    }
                                }, 1000);

                            }
                        });
                        builder.setNegativeButton("Жок", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                    }
                    else if (sharedPreferences.getInt("language", 2) == 2){
                        builder.setMessage("Для получения решения нужно посмотреть видеорекламу. Вы хотите это сделать?");
                        builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
                                dialog.cancel();

                                loadingDialog = new AlertDialog.Builder(exam_results.this).setMessage("Загрузка видеорекламы...").setCancelable(false).show();

                                // Uses the same once-a-second polling as the first language
                                // branch.
                                final Handler handler = new Handler();
                                handler.postDelayed( new Runnable() {
                                    public void run() {
                                        if (mAd.isLoaded()){
                                            mAd.show();
                                            loadingDialog.cancel();
                                        }
                                        else if (loadingDialog.isShowing() && !isDestroyed()) {
                                            handler.postDelayed(this, 1000);
                                        }
                                    }
                                }, 1000);

                            }
                        });
                        builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                    }


                    // The user must answer with one of the buttons; a back press or an outside
                    // touch does not dismiss the dialog.
                    builder.setCancelable(false);

                    builder.create().show();

                }
            });

            // These checks run in the same order as the count in onCreate. An unanswered row (0)
            // that differs from the answer therefore shows the empty icon, not the wrong one.
            if (correctAnswers.get(position) == checkedBox.get(position)) {
                if (sharedPreferences.getInt("language", 1) == 1) {
                    resultText.setText("Туура");
                }
                else if (sharedPreferences.getInt("language", 2) == 2){
                    resultText.setText("Правильно");
                }
                tickCrossImage.setImageResource(R.drawable.check);
            }
            else if (checkedBox.get(position) == 0) {
                if (sharedPreferences.getInt("language", 1) == 1) {
                    resultText.setText("Бош");
                }
                else if (sharedPreferences.getInt("language", 2) == 2){
                    resultText.setText("Не отмечено");
                }
                tickCrossImage.setImageResource(R.drawable.empty);
            }
            else if (correctAnswers.get(position) != checkedBox.get(position)) {
                if (sharedPreferences.getInt("language", 1) == 1) {
                    resultText.setText("Туура эмес");
                }
                else if (sharedPreferences.getInt("language", 2) == 2){
                    resultText.setText("Неправильно");
                }
                tickCrossImage.setImageResource(R.drawable.wrong);
            }

            return convertView;
        }
    }

    /**
     * Serializes the list with ObjectSerializer and stores it asynchronously through apply(). On
     * failure a short toast shows the error, and nothing is saved.
     */
    public void addStarArrayToShared(String name, ArrayList<String> list) {

        try {
            sharedPreferences.edit().putString(name, ObjectSerializer.serialize(list)).apply();
        }
        catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the stored list. When the key is absent, the default is a serialized empty list, so
     * an empty list comes back. If deserializing fails, a toast shows the error and an empty list
     * is returned.
     */
    public ArrayList<String> getStarArrayFromShared(String name){
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            arrayList = (ArrayList<String>) ObjectSerializer.deserialize(sharedPreferences.getString(name, ObjectSerializer.serialize(new ArrayList<String>())));
        }
        catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return arrayList;

    }

    public void backClicked(View view) {
        finish();
    }

    public void homeClicked(View view) {
        // Sends the action that exam_grades listens for, and another named for exams_list, so
        // those screens can close along with this one.
        sendBroadcast(new Intent("finish_activity_exam_list"));
        sendBroadcast(new Intent("finish_activity_exam_grades"));
        finish();
    }
}
