/*
 * Shows one math problem from a grade and level, checks the typed answer and saves progress as
 * serialized string lists and counters in one private preferences file. onCreate reads the grade,
 * level and position from static fields of levelActivity and problems_list, and sets up the views,
 * the ad instance and a broadcast receiver. It then starts two main-looper tickers: one adds to
 * today's minutes in the app, the other counts minutes on the current problem. A correct answer
 * marks the problem solved, stamps the date, updates the level percentage and broadcasts that
 * progress changed. The Next button loads the following problem in place through onCreateSimilar,
 * after problems_list.position is incremented. The solution screen opens directly once onRewarded
 * has set rewarded; otherwise the user is first offered a rewarded video ad, and the close
 * callback opens the solution after a reward.
 */
package com.telbera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as its own key listener, which hides the keyboard on Enter, and as the listener for the
 * rewarded video ad, whose callbacks set the reward flag and open the solution screen.
 */
public class problemGiven extends AppCompatActivity implements View.OnKeyListener,
        RewardedVideoAdListener {
    /**
     * Holds the problem text; it scrolls vertically and its size is kept in preferences so zoom
     * changes survive restarts.
     */
    TextView taskGiven;
    ImageView zoomInImage, zoomOutImage, keyImage, starImage;
    ConstraintLayout layout;
    /**
     * Static, so they belong to the class rather than to one screen instance. position and level
     * are copied from problems_list, and immediatelyToTheList is set to 1 only when the user
     * accepts the ad offer from the correct-answer dialog, and back to 0 on decline or a new
     * problem.
     */
    static int position, level, immediatelyToTheList;
    /**
     * grade is copied from levelActivity.grade once in onCreate and is not re-read when the next
     * problem loads; taskTextSize is in sp.
     */
    int grade, taskTextSize;
    /**
     * problemTimeHandler drives the per-problem minute counter and is replaced for each new
     * problem; dailyTimeHandler drives the daily usage counter for the life of the screen.
     */
    Handler problemTimeHandler, dailyTimeHandler;
    Runnable problemTimeRunnable;
    /**
     * Closes this screen when a broadcast with the action "finish_activity_problem_given" arrives;
     * it is registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver receiver;

    Button answerButton;
    /**
     * currentProblemAnswer is the stored integer answer written in decimal, so the check is exact
     * string equality: "7" matches 7, but "07" and " 7" do not. todaysDate uses the dd-MM-yyyy
     * form that the day and month helpers below slice by position.
     */
    String currentProblemAnswer, todaysDate;
    EditText answerEditText;
    SharedPreferences sharedPreferences;
    /**
     * Set true only when an ad closes after a reward; while true, a correct answer counts toward
     * numLookedAtSolution instead of the first-try record.
     */
    boolean lookedAtSolution;

    /**
     * The most recent "loading ad" wait dialog. Each ad click path replaces it, and the polling
     * runnables and the load-failure callback all act on whichever one is current.
     */
    AlertDialog loadingDialog;

    RewardedVideoAd mAd;
    /**
     * Boxed flag, false for each new problem and set true by onRewarded; it decides whether the
     * solution buttons open the solution at once or offer the ad first.
     */
    Boolean rewarded;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter acts, so the matching key-up does not hide the keyboard a
        // second time. requireNonNull throws if no view holds focus at that moment.
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(Objects.requireNonNull(this.getCurrentFocus()).getWindowToken(), 0);
        }
        // Returning false leaves the key event unconsumed, so the EditText still receives Enter as
        // usual.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the receiver is registered first, then preferences and views
        // are bound, then level and position are copied from the static fields, and only then are
        // the star icon, problem text and answer loaded by index.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_given);

        receiver = new BroadcastReceiver(){
            @Override
            public void onReceive( Context context, Intent intent ) {
                String action  = intent.getAction();

                // The filter below admits only this action, so every delivered broadcast ends the
                // screen through finish().
                if(action.equals("finish_activity_problem_given")){
                    finish();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_activity_problem_given");
        // Paired with unregisterReceiver in onDestroy; registering again without unregistering
        // would leak the receiver.
        registerReceiver(receiver,filter);

        // Every counter, flag list and text size in this screen lives in this one private
        // preferences file under the "com.telbera" name.
        sharedPreferences = this.getSharedPreferences("com.telbera",MODE_PRIVATE);
        lookedAtSolution = false;

        taskGiven = findViewById(R.id.taskGivenTextView);
        zoomInImage = findViewById(R.id.zoominImageView);
        zoomOutImage = findViewById(R.id.zoomoutImageView);
        keyImage = findViewById(R.id.keyImage);
        starImage = findViewById(R.id.starImageView);

        answerButton = findViewById(R.id.answerButton);
        answerEditText = findViewById(R.id.answerEditText);
        answerEditText.setOnKeyListener(this);

        // level is read from problems_list's static field here and again in onCreateSimilar; it
        // must already hold 1, 2 or 3 when this screen starts.
        level = problems_list.level;

        // 22 sp is used until the user zooms; the zoom handlers keep the stored value between 15
        // and 100.
        taskTextSize = sharedPreferences.getInt("problemGivenTextSize",22);

        taskGiven.setTextSize(TypedValue.COMPLEX_UNIT_SP,taskTextSize);

        grade = levelActivity.grade;

        layout = findViewById(R.id.problemGivenLayout);

        rewarded = false;
        // position is a zero-based index used both into the level's problem list and into every
        // per-level string list (stars, solved flags, dates, first tries), so each of those lists
        // needs more than position entries.
        position = problems_list.position;

        taskGiven.setMovementMethod(new ScrollingMovementMethod());

        // Cleared for each problem so an earlier choice from the correct-answer dialog does not
        // carry over.
        immediatelyToTheList = 0;
        // Latin digits in every locale, as the "01".."12" month table below needs.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date date = new Date();
        // Formatted once; the daily ticker compares stored dates against this string, so a screen
        // left open past midnight keeps the day on which it opened.
        todaysDate = dateFormat.format(date);

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        // One rewarded ad object serves every ad offer in this screen; setting this class as its
        // listener routes load failures, rewards and closes to the callbacks at the end of the
        // class.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);

        // Language 1, also the default when nothing is stored, shows Kyrgyz labels and 2 shows
        // Russian ones; any other stored value leaves the layout's own hint and button text.
        if(sharedPreferences.getInt("language",1) == 1) {
            answerEditText.setHint("Сиздин жооп");
            answerButton.setText("Жооп берүү");
        }
        else if(sharedPreferences.getInt("language",2) == 2){
            answerEditText.setHint("Ваш ответ");
            answerButton.setText("Ответить");
        }

        // The try covers creating the handler and posting the runnable; run() executes later on
        // the main looper, outside this try.
        try {
            dailyTimeHandler = new Handler();
            // Every minute adds to today's time in the app, padding skipped days with zeros
            Runnable dailyTimeRunnable = new Runnable(){
                public void run() {
                    // Rescheduling happens before the work, so the next tick is already queued
                    // even when the month branch below returns early.
                    dailyTimeHandler.postDelayed(this, 60000);

                    // datesAppOpened and timeInApp are parallel lists where the same index is the
                    // same day; timeInApp is indexed with datesAppOpened's size, so both must have
                    // equal length. Both must also be non-empty: with no stored value the helper
                    // returns an empty list and get(size - 1) throws.
                    ArrayList<String> datesAppOpened = getStarArrayFromShared("datesAppOpened");
                    ArrayList<String> timeInApp = getStarArrayFromShared("timeInApp");

                    // Same day as the last stored entry: its minute count is parsed, increased by
                    // one and written back, e.g. "14" becomes "15".
                    if(datesAppOpened.get(datesAppOpened.size()-1).equals(todaysDate)) {
                        int time = Integer.parseInt(timeInApp.get(datesAppOpened.size() - 1));
                        time = time + 1;
                        timeInApp.set(datesAppOpened.size() - 1, Integer.toString(time));

                        addStarArrayToShared("datesAppOpened", datesAppOpened);
                        addStarArrayToShared("timeInApp", timeInApp);
                    }
                    else{

                        // Today's day and month as two-digit strings, e.g. "03" and "03", in the
                        // same Latin digits as the stored dates.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat day = new SimpleDateFormat("dd", Locale.US);
                        String todaysDay = day.format(new Date());
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat month = new SimpleDateFormat("MM", Locale.US);
                        String todaysMonth = month.format(new Date());

                        // Stored dates use dd-MM-yyyy, so the helpers take characters 0-1 as the
                        // day and 3-4 as the month; only these parts are compared and the year
                        // never enters the count.
                        String lastDateInArray = datesAppOpened.get(datesAppOpened.size()-1);

                        // Fixed month lengths keyed by two-digit month; February always counts 28
                        // days.
                        HashMap<String,Integer> monthToDays = new HashMap<>();
                        monthToDays.put("01",31);
                        monthToDays.put("02",28);
                        monthToDays.put("03",31);
                        monthToDays.put("04",30);
                        monthToDays.put("05",31);
                        monthToDays.put("06",30);
                        monthToDays.put("07",31);
                        monthToDays.put("08",31);
                        monthToDays.put("09",30);
                        monthToDays.put("10",31);
                        monthToDays.put("11",30);
                        monthToDays.put("12",31);

                        // Month changed since the last entry. differenceDays counts the days
                        // strictly between the last stored day and today. Trace with the last day
                        // 30 of month 01 and today day 03 of month 03: 31 - 30 = 1; month 02 lies
                        // between, so +28 gives 29; month 03 is today's, so the loop stops; +3 - 1
                        // gives 31.
                        if(!todaysMonth.equals(getMonthOfDate(lastDateInArray))){
                            String nowMonth = getMonthOfDate(lastDateInArray);
                            int differenceDays = 0;

                            // Days left in the last stored month after its stored day, e.g. 30 -
                            // 28 = 2 when the last entry is the 28th of month 04.
                            differenceDays = differenceDays + monthToDays.get(getMonthOfDate(lastDateInArray));
                            differenceDays = differenceDays - Integer.parseInt(getDayOfDate(lastDateInArray));

                            // Walks month by month from the stored month toward today's. Months
                            // strictly in between add their full length; the month that equals
                            // today's month adds nothing here, since its days come from todaysDay
                            // below. afterThisMonth maps "12" to "01", so the walk crosses the
                            // year end.
                            while(!nowMonth.equals(getMonthOfDate(todaysDate))){

                                if(afterThisMonth(nowMonth).equals(getMonthOfDate(todaysDate)))
                                {
                                    nowMonth = afterThisMonth(nowMonth);
                                    continue;
                                }
                                else{
                                    differenceDays = differenceDays + monthToDays.get(afterThisMonth(nowMonth));
                                }
                                nowMonth = afterThisMonth(nowMonth);
                            }
                            // Adds today's day and removes today itself. With the last entry on
                            // the 28th of month 04 and today the 2nd of month 05: 2 + 2 - 1 = 3,
                            // the skipped days 29, 30 and 1.
                            differenceDays = differenceDays + Integer.parseInt(todaysDay);
                            differenceDays = differenceDays - 1;

                            // One filler entry per skipped day with "0" minutes; the fillers carry
                            // today's date string, so only their count and zero value mark the
                            // skipped days.
                            for(int i = 0; i < differenceDays; i ++){
                                datesAppOpened.add(todaysDate);
                                timeInApp.add("0");
                            }
                            // Today's own entry starts at "1", which is the minute this tick
                            // represents.
                            datesAppOpened.add(todaysDate);
                            timeInApp.add("1");


                            addStarArrayToShared("datesAppOpened",datesAppOpened);
                            addStarArrayToShared("timeInApp",timeInApp);

                            // Returning here skips the same-month check below, which would
                            // otherwise compare days across different months.
                            return;
                        }

                        // Same month, later day. With the last entry on day 05 and today day 08,
                        // difference is 3, giving two "0" fillers for days 06 and 07 and then
                        // today's "1".
                        if(!todaysDay.equals(getDayOfDate(lastDateInArray)))
                        {

                            int difference = Integer.parseInt(todaysDay) - Integer.parseInt(getDayOfDate(lastDateInArray));

                            for(int i = 0; i < difference - 1; i ++){
                                datesAppOpened.add(todaysDate);
                                timeInApp.add("0");
                            }
                            datesAppOpened.add(todaysDate);
                            timeInApp.add("1");


                            addStarArrayToShared("datesAppOpened",datesAppOpened);
                            addStarArrayToShared("timeInApp",timeInApp);

                        }


                    }

                }
            };
            // post runs the first tick as soon as the main looper is free, so opening the screen
            // counts a minute at once, and later ticks follow every 60000 ms.
            dailyTimeHandler.post(dailyTimeRunnable);
        }catch (Exception e){
            Toast.makeText(this, "Упс!!!", Toast.LENGTH_SHORT).show();
        }

        // This key holds the minutes counted for the current problem; it restarts at 0 for every
        // problem shown.
        sharedPreferences.edit().putInt("averageProblemsSolved",0).apply();

        // The per-problem tick runs at once, so the counter reads 1 right after the problem
        // appears, then adds 1 every 60000 ms until its callbacks are removed. A correct answer
        // adds the current count to averageSpeedFinal.
        problemTimeHandler = new Handler();
        problemTimeRunnable = new Runnable() {
            @Override
            public void run() {
                problemTimeHandler.postDelayed(this, 60000);
                int time = sharedPreferences.getInt("averageProblemsSolved", 0);
                time = time + 1;
                sharedPreferences.edit().putInt("averageProblemsSolved", time).apply();
            }
        };
        problemTimeHandler.post(problemTimeRunnable);

        // One star list per grade and level, keyed "g<grade>l<level>Star". An "f" entry shows the
        // star_problem icon and any other value shows the gold one; a grade or level outside 1 to
        // 3 leaves the layout's icon.
        if(grade == 1 && level == 1) {
            ArrayList<String> starArray = getStarArrayFromShared("g1l1Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 1 && level == 2) {
            ArrayList<String> starArray = getStarArrayFromShared("g1l2Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 1 && level == 3) {
            ArrayList<String> starArray = getStarArrayFromShared("g1l3Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 2 && level == 1) {
            ArrayList<String> starArray = getStarArrayFromShared("g2l1Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 2 && level == 2) {
            ArrayList<String> starArray = getStarArrayFromShared("g2l2Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 2 && level == 3) {
            ArrayList<String> starArray = getStarArrayFromShared("g2l3Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 3 && level == 1) {
            ArrayList<String> starArray = getStarArrayFromShared("g3l1Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 3 && level == 2) {
            ArrayList<String> starArray = getStarArrayFromShared("g3l2Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 3 && level == 3) {
            ArrayList<String> starArray = getStarArrayFromShared("g3l3Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }



        // Level 1 and 2 pick their lists; any other level falls to the level 3 list. The task text
        // follows the language (getTask for 1, getTask2 for 2), while the answer is the same
        // integer in both languages.
        if(level == 1){
            if(sharedPreferences.getInt("language",1) == 1) {
                taskGiven.setText(levelActivity.problemsLevel1.get(position).getTask());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel1.get(position).getAnswer());
            }
            else if(sharedPreferences.getInt("language",2) == 2){
                taskGiven.setText(levelActivity.problemsLevel1.get(position).getTask2());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel1.get(position).getAnswer());
            }
        }
        else if(level == 2){
            if(sharedPreferences.getInt("language",1) == 1) {
                taskGiven.setText(levelActivity.problemsLevel2.get(position).getTask());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel2.get(position).getAnswer());
            }
            else if(sharedPreferences.getInt("language",2) == 2){
                taskGiven.setText(levelActivity.problemsLevel2.get(position).getTask2());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel2.get(position).getAnswer());
            }
        }
        else{
            if(sharedPreferences.getInt("language",1) == 1) {
                taskGiven.setText(levelActivity.problemsLevel3.get(position).getTask());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel3.get(position).getAnswer());
            }
            else if(sharedPreferences.getInt("language",1) == 2){
                taskGiven.setText(levelActivity.problemsLevel3.get(position).getTask2());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel3.get(position).getAnswer());
            }
        }

        // TO HIDE SOFT KEYBOARD

        taskGiven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the problem text hides the keyboard; HIDE_NOT_ALWAYS leaves it open if
                // the user opened it explicitly, and nothing happens when no view holds focus.
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                View v = getCurrentFocus();
                if (v != null)
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Same keyboard hiding for taps on the empty background of the screen.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view != null)
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            // Stops the daily-time and per-problem ticks when the screen is destroyed. Otherwise
            // they would keep running on the main looper.
            dailyTimeHandler.removeCallbacksAndMessages(null);
            // The Next button removes this runnable before onCreateSimilar replaces the handler,
            // so only the newest problemTimeHandler has a pending tick to remove here.
            problemTimeHandler.removeCallbacks(problemTimeRunnable);
        }catch (Exception e){
            Toast.makeText(this, "Ой! Упс!", Toast.LENGTH_SHORT).show();
        }
        // Matches the registerReceiver call in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Hands the problem text to any app that accepts plain text through the system chooser.
     */
    public void shareButtonClicked(View view){
        // Create a new Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // Set the type of content to be shared
        shareIntent.setType("text/plain");

        // Get the string to be shared
        String subject = "Problem " + position;
        String message = taskGiven.getText().toString();

        // Add the subject and text to the Intent
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(shareIntent, "Share via"));


    }

    public void zoomInClicked(View view){
        // Reads the stored size each time rather than taskTextSize, and grows by 1 sp while it is
        // below 100, so 99 becomes 100 and then further clicks do nothing.
        if(sharedPreferences.getInt("problemGivenTextSize",22) <100) {
            int size = sharedPreferences.getInt("problemGivenTextSize", 22) + 1;
            sharedPreferences.edit().putInt("problemGivenTextSize", size).apply();
            taskGiven.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void zoomOutClicked(View view){

        // Shrinks by 1 sp while the stored size is above 15, so 16 becomes 15 and then further
        // clicks do nothing; an unset size starts from 22.
        if(sharedPreferences.getInt("problemGivenTextSize",22) > 15) {
            int size = sharedPreferences.getInt("problemGivenTextSize", 22) - 1;
            sharedPreferences.edit().putInt("problemGivenTextSize", size).apply();
            taskGiven.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void keyImageClicked(View view){
        // Without a reward for this problem the user is asked to watch an ad first; once rewarded
        // is true the solution screen opens straight away.
        if(!rewarded) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if(sharedPreferences.getInt("language",1) == 1) {
                builder.setMessage("Чыгарылышын алыш үчүн видеорекламаны көрүшүңүз керек. Көрөсүзбү?");
                builder.setPositiveButton("Ооба", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The load runs in the background; the prompt closes and a wait dialog
                        // that the user cannot dismiss stays up until the ad shows or the load
                        // fails.
                        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
                        mAd.loadAd(adUnitId, new AdRequest.Builder().build());
                        dialogInterface.cancel();
                        loadingDialog = new AlertDialog.Builder(problemGiven.this)
                                .setMessage("Видеорекламаны жүктөө...")
                                .setCancelable(false).show();
                        // Define a handler and a runnable to check if the ad is loaded
                        Handler handler = new Handler();
                        // Polls isLoaded every 1 ms on the main thread, starting 1 ms after the
                        // click.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Loading is asynchronous, so the handler checks isLoaded on the
                                // main thread. The wait dialog is dismissed as soon as the ad is
                                // shown, and the checks stop then, or once the wait dialog is
                                // closed (the load failed) or the screen is destroyed.
                                if (mAd.isLoaded()) {
                                    // If the ad is loaded, dismiss the wait dialog and show the ad
                                    mAd.show();
                                    // The wait dialog is dismissed only after show() has been
                                    // called, so it covers the gap until the ad appears.
                                    loadingDialog.cancel();
                                }
                                else if (loadingDialog.isShowing() && !isDestroyed()) {
                                    // Keeps polling only while the wait dialog is up and the
                                    // screen is alive; onRewardedVideoAdFailedToLoad cancels the
                                    // dialog, which ends the loop.
                                    handler.postDelayed(this, 1);
                                }
                            }
                        },1);


                    }
                });

                // Declining only closes the prompt; no ad is loaded and rewarded stays false.
                builder.setNegativeButton("Жок", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
            }
            else if(sharedPreferences.getInt("language",2) == 2){
                // Same flow as the Kyrgyz branch above, with Russian text and the same 1 ms
                // polling.
                builder.setMessage("Для получения решения нужно посмотреть видеорекламу. Вы хотите это сделать?");
                builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
                        mAd.loadAd(adUnitId, new AdRequest.Builder().build());
                        dialogInterface.cancel();
                        loadingDialog = new AlertDialog.Builder(problemGiven.this)
                                .setMessage("Загрузка видеорекламы...")
                                .setCancelable(false).show();
                        // Define a handler and a runnable to check if the ad is loaded
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mAd.isLoaded()) {
                                    // If the ad is loaded, dismiss the wait dialog and show the ad
                                    mAd.show();
                                    loadingDialog.cancel();
                                }
                                else if (loadingDialog.isShowing() && !isDestroyed()) {
                                    handler.postDelayed(this, 1);
                                }
                            }
                        },1);

                    }
                });

                builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
            }

            // The prompt cannot be dismissed by Back or an outside tap, so the user must choose
            // one of its two buttons.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else{
            // rewarded is already true for this problem, so the solution screen opens without
            // another ad.
            Intent solutionIntent = new Intent(this,solution_key.class);
            startActivity(solutionIntent);
        }
    }

    public void answerButtonClicked(View view){


        // The raw text is compared without trimming, so leading or trailing spaces make an
        // otherwise correct answer fail.
        String userAnswer = answerEditText.getText().toString();

        // Only the empty string and one, two or three spaces count as no answer; four spaces reach
        // the comparison below and are judged wrong.
        if(userAnswer.equals("") || userAnswer.equals(" ") || userAnswer.equals("  ") || userAnswer.equals("   ")) {
            if(sharedPreferences.getInt("language",1) == 1) {
                Toast.makeText(this, "Жоопту жазыңыз!", Toast.LENGTH_SHORT).show();
            }
            else if(sharedPreferences.getInt("language",2) == 2){
                Toast.makeText(this, "Введите ваш ответ!", Toast.LENGTH_SHORT).show();
            }

        }
        else if(!userAnswer.equals("") && !userAnswer.equals(" ")) {

            // The keyboard is hidden before the result dialog opens so the dialog is not partly
            // covered.
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            View v = getCurrentFocus();
            if (v != null)
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Exact match with the decimal form of the stored integer, e.g. "-3" matches -3 but
            // "3.0" does not.
            if (userAnswer.equals(currentProblemAnswer)) {

                // IF answer is correct and the user has looked at solution then
                if (lookedAtSolution) {
                    // Counts correct answers given after viewing the solution; the first-try list
                    // is left unchanged in this case.
                    int x = sharedPreferences.getInt("numLookedAtSolution", 0) + 1;
                    sharedPreferences.edit().putInt("numLookedAtSolution", x).apply();
                    Log.i("lookedAtTrueAns>>", Boolean.toString(lookedAtSolution));
                    Log.i("lookedAtSolution>>>>>>", Integer.toString(sharedPreferences.getInt("numLookedAtSolution", 200)));
                } else {
                    // The first-try key is built from grade and level, e.g. grade 2 and level 3
                    // give "g2l3FirstTry". An "f" entry means no answer yet; only the first
                    // outcome is recorded, as "1" here or "0" on a wrong answer.
                    String firstTryKey = "g" + grade + "l" + level + "FirstTry";
                    ArrayList<String> array = getStarArrayFromShared(firstTryKey);
                    if (array.get(position).equals("f")) {
                        array.set(position, "1");
                        addStarArrayToShared(firstTryKey, array);

                        // Incremented only when the entry moves from "f" to "1", so each problem
                        // adds to numFirstTryP at most once.
                        int x = sharedPreferences.getInt("numFirstTryP", 0) + 1;
                        sharedPreferences.edit().putInt("numFirstTryP", x).apply();

                    }

                }

                // calculate average speed
                int time = sharedPreferences.getInt("averageSpeedFinal", 0);
                time = time + sharedPreferences.getInt("averageProblemsSolved", 0);
                sharedPreferences.edit().putInt("averageSpeedFinal", time).apply();

                // numSolvedProblems is increased on every correct press, including a problem that
                // was already solved before.
                int x = sharedPreferences.getInt("numSolvedProblems",0) + 1;
                sharedPreferences.edit().putInt("numSolvedProblems",x).apply();

                // When the answer is true.

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // The dialog view is inflated here and its texts and listeners are set after
                // show(), which still takes effect because the views are live.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_correct_ans, null);
                alertDialogBuilder.setView(dialogView);

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();


                TextView textView = dialogView.findViewById(R.id.textView2W);
                Button nextButton = dialogView.findViewById(R.id.nextButton);
                // The correct and wrong layouts use different ids for their solution buttons but
                // the same id for the title text.
                Button solutionButton = dialogView.findViewById(R.id.solutionButtonC);
                Button menuButton = dialogView.findViewById(R.id.menuButton);

                if(sharedPreferences.getInt("language",1) == 1) {
                    textView.setText("Туура");
                    nextButton.setText("Кийинки");
                    solutionButton.setText("Чыгарылышы");
                    menuButton.setText("Меню");

                }
                else if(sharedPreferences.getInt("language",2) == 2){
                    textView.setText("Верно");
                    nextButton.setText("Следующий");
                    solutionButton.setText("Решение");
                    menuButton.setText("Меню");
                }

                solutionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the result dialog first so the ad prompt or the solution screen
                        // is not stacked on top of it.
                        alertDialog.cancel();
                        if(!rewarded) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(problemGiven.this);
                            if(sharedPreferences.getInt("language",1) == 1) {
                                builder.setMessage("Чыгарылышын алыш үчүн видеорекламаны көрүшүңүз керек. Көрөсүзбү?");
                                builder.setPositiveButton("Ооба", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Marks that the user accepted the ad from the
                                        // correct-answer dialog; the Kyrgyz and Russian branches
                                        // set and clear it the same way.
                                        immediatelyToTheList = 1;
                                        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
                                        mAd.loadAd(adUnitId, new AdRequest.Builder().build());
                                        dialogInterface.cancel();
                                        loadingDialog = new AlertDialog.Builder(problemGiven.this)
                                                .setMessage("Видеорекламаны жүктөө...")
                                                .setCancelable(false).show();
                                        // Define a handler and a runnable to check if the ad is loaded
                                        Handler handler = new Handler();
                                        // Polls every 1000 ms here, starting one second after the
                                        // click, instead of every 1 ms as from the key icon; the
                                        // stop conditions are the same.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mAd.isLoaded()) {
                                                    // If the ad is loaded, dismiss the wait dialog and show the ad
                                                    mAd.show();
                                                    loadingDialog.cancel();
                                                }
                                                else if (loadingDialog.isShowing() && !isDestroyed()) {
                                                    handler.postDelayed(this, 1000);
                                                }
                                            }
                                        },1000);


                                    }
                                });

                                builder.setNegativeButton("Жок", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Declining clears the flag so a later close of this
                                        // screen does not see an old acceptance.
                                        immediatelyToTheList = 0;
                                        dialogInterface.cancel();
                                    }
                                });
                            }
                            else if(sharedPreferences.getInt("language",2) == 2){
                                builder.setMessage("Для получения решения нужно посмотреть видеорекламу. Вы хотите это сделать?");
                                builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        immediatelyToTheList = 1;
                                        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
                                        mAd.loadAd(adUnitId, new AdRequest.Builder().build());
                                        dialogInterface.cancel();
                                        loadingDialog = new AlertDialog.Builder(problemGiven.this)
                                                .setMessage("Загрузка видеорекламы...")
                                                .setCancelable(false).show();
                                        // Define a handler and a runnable to check if the ad is loaded
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mAd.isLoaded()) {
                                                    // If the ad is loaded, dismiss the wait dialog and show the ad
                                                    mAd.show();
                                                    loadingDialog.cancel();
                                                }
                                                else if (loadingDialog.isShowing() && !isDestroyed()) {
                                                    handler.postDelayed(this, 1000);
                                                }
                                            }
                                        },1000);
                                    }
                                });

                                builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        immediatelyToTheList = 0;
                                        dialogInterface.cancel();
                                    }
                                });
                            }
                            // As with the key icon, the prompt here cannot be dismissed without a
                            // choice.
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                        else{
                            Intent solutionIntent = new Intent(problemGiven.this,solution_key.class);
                            startActivity(solutionIntent);
                        }
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the dialog and then the screen, which returns to the screen below
                        // it in the back stack.
                        alertDialog.cancel();
                        finish();
                    }
                });

                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                        // Advances while the current problem is not the last of its level.
                        // onCreateSimilar does not change level, so at most one of the three level
                        // blocks acts per click.
                        if(level == 1 && position < levelActivity.problemsLevel1.size() - 1){
                            // problems_list.position must be increased first, because
                            // onCreateSimilar reads the new position from problems_list.
                            problems_list.position++;
                            // The old runnable must be removed before onCreateSimilar replaces the
                            // handler and runnable fields; afterwards nothing would hold a
                            // reference to it and it would keep adding minutes.
                            problemTimeHandler.removeCallbacks(problemTimeRunnable);
                            onCreateSimilar(); // To load the new question
                        }
                        else if(level == 1 && position == levelActivity.problemsLevel1.size() - 1){
                            // Show a toast that says that they have finished all the problems in the level.
                            // At the moment, the user returns back to the problems list activity.
                            if(sharedPreferences.getInt("language",1) == 1) {
                                Toast.makeText(problemGiven.this, "Сиз бул бөлүмдү ийгиликтүү бүттүңүз, кийинкиге өтүңүз!", Toast.LENGTH_LONG).show();
                            }
                            else if(sharedPreferences.getInt("language",2) == 2){
                                Toast.makeText(problemGiven.this, "Вы успешно прошли этот уровень, следующий ждет вас!", Toast.LENGTH_LONG).show();
                            }
                            finish();
                        }
                        // Same advance for level 2, checked against the level 2 list size.
                        if(level == 2 && position < levelActivity.problemsLevel2.size() - 1){
                            problems_list.position++;
                            problemTimeHandler.removeCallbacks(problemTimeRunnable);
                            onCreateSimilar(); // To load the new question
                        }
                        else if(level == 2 && position == levelActivity.problemsLevel2.size() - 1){
                            // Show a toast that says that they have finished all the problems in the level.
                            // At the moment, the user returns back to the problems list activity.
                            if(sharedPreferences.getInt("language",1) == 1) {
                                Toast.makeText(problemGiven.this, "Сиз бул бөлүмдү ийгиликтүү бүттүңүз, кийинкиге өтүңүз!", Toast.LENGTH_LONG).show();
                            }
                            else if(sharedPreferences.getInt("language",2) == 2){
                                Toast.makeText(problemGiven.this, "Вы успешно прошли этот уровень, следующий ждет вас!", Toast.LENGTH_LONG).show();
                            }
                            finish();
                        }

                        // Same advance for level 3, checked against the level 3 list size.
                        if(level == 3 && position < levelActivity.problemsLevel3.size() - 1){
                            problems_list.position++;
                            problemTimeHandler.removeCallbacks(problemTimeRunnable);
                            onCreateSimilar(); // To load the new question
                        }
                        else if(level == 3 && position == levelActivity.problemsLevel3.size() - 1){
                            // Show a toast that says that they have finished all the problems in the level.
                            // At the moment, the user returns back to the problems list activity.
                            if(sharedPreferences.getInt("language",1) == 1) {
                                Toast.makeText(problemGiven.this, "Сиз бул бөлүмдү ийгиликтүү бүттүңүз, кийинкиге өтүңүз!", Toast.LENGTH_LONG).show();
                            }
                            else if(sharedPreferences.getInt("language",2) == 2){
                                Toast.makeText(problemGiven.this, "Вы успешно прошли этот уровень, следующий ждет вас!", Toast.LENGTH_LONG).show();
                            }
                            finish();
                        }

                    }
                });

                // Records the solve for this grade and level: the "Sol" entry becomes "t", the
                // "Date" entry becomes today as dd.MM, the level percentage is recomputed and a
                // progress broadcast is sent.
                if(grade == 1 && level == 1){
                    ArrayList<String> array1 = getStarArrayFromShared("g1l1Sol");
                    array1.set(position,"t");
                    addStarArrayToShared("g1l1Sol",array1);

                    ArrayList<String> array2 = getStarArrayFromShared("g1l1Date");
                    // Unlike todaysDate this uses the device's default locale, so the digits
                    // follow the user's locale settings.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd.MM", Locale.getDefault());
                    Date date = new Date();
                    String date1 = sdf.format(date);
                    array2.set(position,date1);
                    addStarArrayToShared("g1l1Date",array2);

                    // Integer percentage that rounds down, e.g. 7 solved of 20 gives 35 and 1 of 3
                    // gives 33; the divisor is the size of the level 1 problem list.
                    levelActivity.percentageOfSolved = getNumOfSolved(array1)*100/levelActivity.problemsLevel1.size();

                    // Sent to any receiver registered for this action so screens showing level
                    // progress can refresh.
                    Intent i = new Intent("level1_progress_changed");
                    sendBroadcast(i);


                }
                else if(grade == 1 && level == 2){
                    ArrayList<String> array1 = getStarArrayFromShared("g1l2Sol");
                    array1.set(position,"t");
                    addStarArrayToShared("g1l2Sol",array1);

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd.MM", Locale.getDefault());
                    ArrayList<String> array2 = getStarArrayFromShared("g1l2Date");
                    Date date = new Date();
                    String date1 = sdf.format(date);
                    array2.set(position,date1);
                    addStarArrayToShared("g1l2Date",array2);

                    levelActivity.percentageOfSolved2 = getNumOfSolved(array1)*100/levelActivity.problemsLevel2.size();
                    Intent i = new Intent("level2_progress_changed");
                    sendBroadcast(i);
                }
                else if(grade == 1 && level == 3){
                    ArrayList<String> array1 = getStarArrayFromShared("g1l3Sol");
                    array1.set(position,"t");
                    addStarArrayToShared("g1l3Sol",array1);

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd.MM", Locale.getDefault());
                    ArrayList<String> array2 = getStarArrayFromShared("g1l3Date");
                    Date date = new Date();
                    String date1 = sdf.format(date);
                    array2.set(position,date1);
                    addStarArrayToShared("g1l3Date",array2);


                    levelActivity.percentageOfSolved3 = getNumOfSolved(array1)*100/levelActivity.problemsLevel3.size();
                    Intent i = new Intent("level3_progress_changed");
                    sendBroadcast(i);

                }
                else if(grade == 2 && level == 1){
                    ArrayList<String> array1 = getStarArrayFromShared("g2l1Sol");
                    array1.set(position,"t");
                    addStarArrayToShared("g2l1Sol",array1);

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd.MM", Locale.getDefault());
                    ArrayList<String> array2 = getStarArrayFromShared("g2l1Date");
                    Date date = new Date();
                    String date1 = sdf.format(date);
                    array2.set(position,date1);
                    addStarArrayToShared("g2l1Date",array2);

                    // Grades 2 and 3 write the same level-indexed percentage fields and send the
                    // same action strings as grade 1; only the preference keys carry the grade.
                    levelActivity.percentageOfSolved = getNumOfSolved(array1)*100/levelActivity.problemsLevel1.size();

                    Intent i = new Intent("level1_progress_changed");
                    sendBroadcast(i);

                }
                else if(grade == 2 && level == 2){
                    ArrayList<String> array1 = getStarArrayFromShared("g2l2Sol");
                    array1.set(position,"t");
                    addStarArrayToShared("g2l2Sol",array1);

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd.MM", Locale.getDefault());
                    ArrayList<String> array2 = getStarArrayFromShared("g2l2Date");
                    Date date = new Date();
                    String date1 = sdf.format(date);
                    array2.set(position,date1);
                    addStarArrayToShared("g2l2Date",array2);

                    levelActivity.percentageOfSolved2 = getNumOfSolved(array1)*100/levelActivity.problemsLevel2.size();
                    Intent i = new Intent("level2_progress_changed");
                    sendBroadcast(i);
                }
                else if(grade == 2 && level == 3){
                    ArrayList<String> array1 = getStarArrayFromShared("g2l3Sol");
                    array1.set(position,"t");
                    addStarArrayToShared("g2l3Sol",array1);

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd.MM", Locale.getDefault());
                    ArrayList<String> array2 = getStarArrayFromShared("g2l3Date");
                    Date date = new Date();
                    String date1 = sdf.format(date);
                    array2.set(position,date1);
                    addStarArrayToShared("g2l3Date",array2);

                    levelActivity.percentageOfSolved3 = getNumOfSolved(array1)*100/levelActivity.problemsLevel3.size();
                    Intent i = new Intent("level3_progress_changed");
                    sendBroadcast(i);
                }
                else if(grade == 3 && level == 1){
                    ArrayList<String> array1 = getStarArrayFromShared("g3l1Sol");
                    array1.set(position,"t");
                    addStarArrayToShared("g3l1Sol",array1);

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd.MM", Locale.getDefault());
                    ArrayList<String> array2 = getStarArrayFromShared("g3l1Date");
                    Date date = new Date();
                    String date1 = sdf.format(date);
                    array2.set(position,date1);
                    addStarArrayToShared("g3l1Date",array2);

                    levelActivity.percentageOfSolved = getNumOfSolved(array1)*100/levelActivity.problemsLevel1.size();

                    Intent i = new Intent("level1_progress_changed");
                    sendBroadcast(i);

                }
                else if(grade == 3 && level == 2){
                    ArrayList<String> array1 = getStarArrayFromShared("g3l2Sol");
                    array1.set(position,"t");
                    addStarArrayToShared("g3l2Sol",array1);

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd.MM", Locale.getDefault());
                    ArrayList<String> array2 = getStarArrayFromShared("g3l2Date");
                    Date date = new Date();
                    String date1 = sdf.format(date);
                    array2.set(position,date1);
                    addStarArrayToShared("g3l2Date",array2);

                    levelActivity.percentageOfSolved2 = getNumOfSolved(array1)*100/levelActivity.problemsLevel2.size();
                    Intent i = new Intent("level2_progress_changed");
                    sendBroadcast(i);
                }
                else if(grade == 3 && level == 3){
                    ArrayList<String> array1 = getStarArrayFromShared("g3l3Sol");
                    array1.set(position,"t");
                    addStarArrayToShared("g3l3Sol",array1);

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd.MM", Locale.getDefault());
                    ArrayList<String> array2 = getStarArrayFromShared("g3l3Date");
                    Date date = new Date();
                    String date1 = sdf.format(date);
                    array2.set(position,date1);
                    addStarArrayToShared("g3l3Date",array2);

                    levelActivity.percentageOfSolved3 = getNumOfSolved(array1)*100/levelActivity.problemsLevel3.size();
                    Intent i = new Intent("level3_progress_changed");
                    sendBroadcast(i);
                }

                // Refreshes problems_list's static adapter so the list shows the new solved state;
                // that adapter must exist when this runs.
                problems_list.customAdapter.notifyDataSetChanged();
            }
            else{
                // A wrong answer fixes the first try as "0" only if no answer was recorded yet, so
                // a later correct answer cannot turn it into "1".
                String firstTryKey = "g" + grade + "l" + level + "FirstTry";
                ArrayList<String> array = getStarArrayFromShared(firstTryKey);
                if(array.get(position).equals("f")){
                    array.set(position,"0");
                    addStarArrayToShared(firstTryKey,array);
                }

                // When the answer is wrong.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // The wrong-answer dialog offers trying again or viewing the solution; it does not
                // touch any solve counters.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_wrong_ans, null);
                alertDialogBuilder.setView(dialogView);

                TextView textView = dialogView.findViewById(R.id.textView2W);
                Button tryAgainButton = dialogView.findViewById(R.id.tryAgainButton);
                Button solutionButton = dialogView.findViewById(R.id.solutionButton);

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                if(sharedPreferences.getInt("language",1) == 1){
                    tryAgainButton.setText("Кайра чыгаруу");
                    solutionButton.setText("Чыгарылышы");
                    textView.setText("Туура эмес");
                }
                else if(sharedPreferences.getInt("language",2) == 2){
                    tryAgainButton.setText("Попробовать еще раз");
                    solutionButton.setText("Решение");
                    textView.setText("Неверно");
                }

                // Set listeners for the buttons in the dialog
                tryAgainButton.setOnClickListener(new View.OnClickListener() {
                    // Try again only closes the dialog; the typed answer stays in the field for
                    // editing.
                    @Override
                    public void onClick(View v) {
                        // Handle try again button click
                        alertDialog.cancel();
                    }
                });

                solutionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Handle solution button click
                        alertDialog.cancel();
                        // Same ad-or-solution choice as the key icon, without touching
                        // immediatelyToTheList.
                        if(!rewarded){


                            AlertDialog.Builder builder = new AlertDialog.Builder(problemGiven.this);

                            if(sharedPreferences.getInt("language",1) == 1) {
                                builder.setMessage("Чыгарылышын алыш үчүн видеорекламаны көрүшүңүз керек. Көрөсүзбү?");
                                builder.setPositiveButton("Ооба", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
                                        mAd.loadAd(adUnitId, new AdRequest.Builder().build());
                                        dialogInterface.cancel();
                                        // This wait dialog can be dismissed by the user;
                                        // dismissing it makes isShowing false, which stops the
                                        // polling, though the ad load already requested is not
                                        // cancelled.
                                        loadingDialog = new AlertDialog.Builder(problemGiven.this)
                                                .setMessage("Видеорекламаны жүктөө...")
                                                .show();
                                        // Define a handler and a runnable to check if the ad is loaded
                                        Handler handler = new Handler();
                                        // Polls every 1000 ms, as in the correct-answer dialog.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mAd.isLoaded()) {
                                                    // If the ad is loaded, dismiss the wait dialog and show the ad
                                                    mAd.show();
                                                    loadingDialog.cancel();
                                                }
                                                else if (loadingDialog.isShowing() && !isDestroyed()) {
                                                    handler.postDelayed(this, 1000);
                                                }
                                            }
                                        },1000);

                                    }
                                });

                                builder.setNegativeButton("Жок", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                });
                            }
                            else if(sharedPreferences.getInt("language",2) == 2){
                                builder.setMessage("Для получения решения нужно посмотреть видеорекламу. Вы хотите это сделать?");
                                builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
                                        mAd.loadAd(adUnitId, new AdRequest.Builder().build());
                                        dialogInterface.cancel();
                                        loadingDialog = new AlertDialog.Builder(problemGiven.this)
                                                .setMessage("Загрузка видеорекламы...")
                                                .show();
                                        // Define a handler and a runnable to check if the ad is loaded
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mAd.isLoaded()) {
                                                    // If the ad is loaded, dismiss the wait dialog and show the ad
                                                    mAd.show();
                                                    loadingDialog.cancel();
                                                }
                                                else if (loadingDialog.isShowing() && !isDestroyed()) {
                                                    handler.postDelayed(this, 1000);
                                                }
                                            }
                                        },1000);

                                    }
                                });

                                builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                });
                            }
                            // This prompt, unlike the ones from the key icon and the
                            // correct-answer dialog, can be dismissed by Back or an outside tap,
                            // which acts like declining.
                            builder.setCancelable(true);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                        else{
                            Intent solutionIntent = new Intent(problemGiven.this,solution_key.class);
                            startActivity(solutionIntent);
                        }
                    }
                });
            }
        }

    }

    public void starImageClicked(View view){

        // Toggles the bookmark star for this grade and level: "f" becomes "t" and shows the gold
        // star, and any other value becomes "f" and shows the star_problem icon. The list is saved
        // each time.
        if(grade == 1 && level == 1) {
            ArrayList<String> array = getStarArrayFromShared("g1l1Star");
            if (array.get(position).equals("f")) {
                array.set(position, "t");
                starImage.setImageResource(R.drawable.star_gold);
            } else {
                array.set(position, "f");
                starImage.setImageResource(R.drawable.star_problem);
            }

            addStarArrayToShared("g1l1Star", array);
        }
        else if(grade == 1 && level == 2) {
            ArrayList<String> array = getStarArrayFromShared("g1l2Star");
            if (array.get(position).equals("f")) {
                array.set(position, "t");
                starImage.setImageResource(R.drawable.star_gold);
            } else {
                array.set(position, "f");
                starImage.setImageResource(R.drawable.star_problem);
            }

            addStarArrayToShared("g1l2Star", array);
        }
        else if(grade == 1 && level == 3) {
            ArrayList<String> array = getStarArrayFromShared("g1l3Star");
            if (array.get(position).equals("f")) {
                array.set(position, "t");
                starImage.setImageResource(R.drawable.star_gold);
            } else {
                array.set(position, "f");
                starImage.setImageResource(R.drawable.star_problem);
            }

            addStarArrayToShared("g1l3Star", array);
        }
        else if(grade == 2 && level == 1) {
            ArrayList<String> array = getStarArrayFromShared("g2l1Star");
            if (array.get(position).equals("f")) {
                array.set(position, "t");
                starImage.setImageResource(R.drawable.star_gold);
            } else {
                array.set(position, "f");
                starImage.setImageResource(R.drawable.star_problem);
            }

            addStarArrayToShared("g2l1Star", array);
        }
        else if(grade == 2 && level == 2) {
            ArrayList<String> array = getStarArrayFromShared("g2l2Star");
            if (array.get(position).equals("f")) {
                array.set(position, "t");
                starImage.setImageResource(R.drawable.star_gold);
            } else {
                array.set(position, "f");
                starImage.setImageResource(R.drawable.star_problem);
            }

            addStarArrayToShared("g2l2Star", array);
        }
        else if(grade == 2 && level == 3) {
            ArrayList<String> array = getStarArrayFromShared("g2l3Star");
            if (array.get(position).equals("f")) {
                array.set(position, "t");
                starImage.setImageResource(R.drawable.star_gold);
            } else {
                array.set(position, "f");
                starImage.setImageResource(R.drawable.star_problem);
            }

            addStarArrayToShared("g2l3Star", array);
        }
        else if(grade == 3 && level == 1) {
            ArrayList<String> array = getStarArrayFromShared("g3l1Star");
            if (array.get(position).equals("f")) {
                array.set(position, "t");
                starImage.setImageResource(R.drawable.star_gold);
            } else {
                array.set(position, "f");
                starImage.setImageResource(R.drawable.star_problem);
            }

            addStarArrayToShared("g3l1Star", array);
        }
        else if(grade == 3 && level == 2) {
            ArrayList<String> array = getStarArrayFromShared("g3l2Star");
            if (array.get(position).equals("f")) {
                array.set(position, "t");
                starImage.setImageResource(R.drawable.star_gold);
            } else {
                array.set(position, "f");
                starImage.setImageResource(R.drawable.star_problem);
            }

            addStarArrayToShared("g3l2Star", array);
        }
        else if(grade == 3 && level == 3) {
            ArrayList<String> array = getStarArrayFromShared("g3l3Star");
            if (array.get(position).equals("f")) {
                array.set(position, "t");
                starImage.setImageResource(R.drawable.star_gold);
            } else {
                array.set(position, "f");
                starImage.setImageResource(R.drawable.star_problem);
            }

            addStarArrayToShared("g3l3Star", array);
        }

        // Lets problems_list redraw its rows so the star change shows there at once.
        problems_list.customAdapter.notifyDataSetChanged();

    }


    // Saves or reads a serialized string list in shared preferences
    public void addStarArrayToShared(String key, ArrayList<String> array){

        // The list is turned into one string by ObjectSerializer.serialize and stored under the
        // key; apply updates the in-memory preferences at once and writes to disk in the
        // background.
        try {
            sharedPreferences.edit().putString(key,ObjectSerializer.serialize(array)).apply();
        }catch (Exception e){
            // A failed serialization shows the exception message as a toast and leaves the stored
            // value unchanged.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public ArrayList<String> getStarArrayFromShared(String key){

        // Starts as an empty list so that a failure still returns a usable list rather than null.
        ArrayList<String> array = new ArrayList<>();
        try {
            // With no value under the key, the default is a serialized empty list, so a missing
            // key also yields an empty list.
            array = (ArrayList<String>) ObjectSerializer.
                    deserialize(sharedPreferences.
                            getString(key,ObjectSerializer.serialize(new ArrayList<String>())));
        }catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return array;

    }

    /**
     * Counts entries equal to "t", e.g. ["t","f","t"] gives 2; used as the numerator of the level
     * percentage.
     */
    public int getNumOfSolved(ArrayList<String> array){
        int num = 0;
        for(int i = 0; i < array.size(); i ++){
            if(array.get(i).equals("t")){
                num = num + 1;
            }
        }
        return num;
    }

    /**
     * Reloads the screen for problems_list.position without recreating the activity. It resets the
     * per-problem state (flags, input, ticker) but keeps grade, text size, the receiver and the
     * daily ticker. The caller must remove the old per-problem runnable first, as the Next button
     * does.
     */
    public void onCreateSimilar(){
        // A new problem starts unviewed and unrewarded, so its solution needs a new ad.
        lookedAtSolution = false;

        level = problems_list.level;

        // Clears the previous answer so it is not checked against the new problem.
        answerEditText.getText().clear();


        rewarded = false;
        position = problems_list.position;

        immediatelyToTheList = 0;

        // The minute count restarts at 0 and the new tick below makes it 1 at once.
        sharedPreferences.edit().putInt("averageProblemsSolved",0).apply();

        // A new handler and runnable replace the fields, which is why the previous runnable has to
        // be removed before this call.
        problemTimeHandler = new Handler();
        problemTimeRunnable = new Runnable() {
            @Override
            public void run() {
                problemTimeHandler.postDelayed(this, 60000);
                int time = sharedPreferences.getInt("averageProblemsSolved", 0);
                time = time + 1;
                sharedPreferences.edit().putInt("averageProblemsSolved", time).apply();
            }
        };
        problemTimeHandler.post(problemTimeRunnable);

        // Loads the star icon for the new position, using the same keys and rule as in onCreate.
        if(grade == 1 && level == 1) {
            ArrayList<String> starArray = getStarArrayFromShared("g1l1Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 1 && level == 2) {
            ArrayList<String> starArray = getStarArrayFromShared("g1l2Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 1 && level == 3) {
            ArrayList<String> starArray = getStarArrayFromShared("g1l3Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 2 && level == 1) {
            ArrayList<String> starArray = getStarArrayFromShared("g2l1Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 2 && level == 2) {
            ArrayList<String> starArray = getStarArrayFromShared("g2l2Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 2 && level == 3) {
            ArrayList<String> starArray = getStarArrayFromShared("g2l3Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 3 && level == 1) {
            ArrayList<String> starArray = getStarArrayFromShared("g3l1Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 3 && level == 2) {
            ArrayList<String> starArray = getStarArrayFromShared("g3l2Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }

        if(grade == 3 && level == 3) {
            ArrayList<String> starArray = getStarArrayFromShared("g3l3Star");
            if (starArray.get(position).equals("f")) {
                starImage.setImageResource(R.drawable.star_problem);
            } else {
                starImage.setImageResource(R.drawable.star_gold);
            }
        }



        // Unlike onCreate, level 3 is tested explicitly here, so a level outside 1 to 3 leaves the
        // previous text and answer in place.
        if(level == 1){
            if(sharedPreferences.getInt("language",1) == 1) {
                taskGiven.setText(levelActivity.problemsLevel1.get(position).getTask());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel1.get(position).getAnswer());
            }
            else if(sharedPreferences.getInt("language",2) == 2){
                taskGiven.setText(levelActivity.problemsLevel1.get(position).getTask2());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel1.get(position).getAnswer());
            }
        }
        else if(level == 2){
            if(sharedPreferences.getInt("language",1) == 1) {
                taskGiven.setText(levelActivity.problemsLevel2.get(position).getTask());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel2.get(position).getAnswer());
            }
            else if(sharedPreferences.getInt("language",2) == 2){
                taskGiven.setText(levelActivity.problemsLevel2.get(position).getTask2());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel2.get(position).getAnswer());
            }
        }
        else if(level == 3){
            if(sharedPreferences.getInt("language",1) == 1) {
                taskGiven.setText(levelActivity.problemsLevel3.get(position).getTask());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel3.get(position).getAnswer());
            }
            else if(sharedPreferences.getInt("language",1) == 2){
                taskGiven.setText(levelActivity.problemsLevel3.get(position).getTask2());
                currentProblemAnswer = Integer.toString(levelActivity.problemsLevel3.get(position).getAnswer());
            }
        }
    }


    public String getDayOfDate(String date){
        // Takes characters 0 and 1, so "07-03-..." gives "07"; a string shorter than two
        // characters throws StringIndexOutOfBoundsException.
        String day = ""+date.charAt(0);
        day+=date.charAt(1);

        return day;
    }

    public String getMonthOfDate(String date){
        // Takes characters 3 and 4, so "07-03-..." gives "03"; the input must have at least five
        // characters.
        String month = ""+ date.charAt(3);
        month+=date.charAt(4);

        return month;
    }

    /**
     * Returns the next two-digit month, e.g. "09" gives "10"; "12" and any unmatched string fall
     * through to "01", which makes the daily count wrap at the year end.
     */
    public String afterThisMonth(String nowMonth){
        String month = "01";
        if(nowMonth.equals("01")){
            return "02";
        }
        if(nowMonth.equals("02")){
            return "03";
        }
        if(nowMonth.equals("03")){
            return "04";
        }
        if(nowMonth.equals("04")){
            return "05";
        }
        if(nowMonth.equals("05")){
            return "06";
        }
        if(nowMonth.equals("06")){
            return "07";
        }
        if(nowMonth.equals("07")){
            return "08";
        }
        if(nowMonth.equals("08")){
            return "09";
        }
        if(nowMonth.equals("09")){
            return "10";
        }
        if(nowMonth.equals("10")){
            return "11";
        }
        if(nowMonth.equals("11")){
            return "12";
        }

        return month;
    }


    /**
     * No action is needed when the ad opens another app.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

        // The solution opens only if onRewarded ran before the close; closing the ad early leaves
        // rewarded false and the user stays on the problem.
        if(rewarded){
            // From here on a correct answer counts as solved after viewing the solution and does
            // not set the first-try result.
            lookedAtSolution = true;
            Intent solutionIntent = new Intent(this,solution_key.class);
            startActivity(solutionIntent);
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // loadingDialog is the wait dialog shown by whichever click started the load. This callback
        // only follows a loadAd call made from one of those clicks.
        loadingDialog.cancel();


        // The message asks the user to connect to the internet so the ad can load, in the selected
        // language; any other stored language shows no toast.
        if(sharedPreferences.getInt("language",1) == 1) {
            Toast.makeText(this, "Видеорекламаны жүктөш үчүн интернетке кошулуңуз", Toast.LENGTH_LONG).show();
        }
        else if(sharedPreferences.getInt("language",2) == 2){
            Toast.makeText(this, "Чтобы загрузить видеорекламу подключите интернет", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The polling runnables check isLoaded themselves, so this callback has nothing to do.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

}
