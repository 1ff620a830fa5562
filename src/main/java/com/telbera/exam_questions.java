/*
 * Runs a timed multiple-choice exam over the problem list picked by the static position and grade,
 * showing one problem at a time with four check boxes that act as a single-choice group. The first
 * time a problem is reached, its correct answer and three generated wrong answers are placed in
 * random order on the boxes and recorded four per problem in answers and buttonsLocated. Next and
 * Prev use those records to redraw a problem already seen exactly as it was. The user's pick for
 * each problem is kept in the static checkedBox list, and the box holding the right answer in the
 * static correctAnswers list. A CountDownTimer shows the time left and counts elapsed seconds; its
 * end and the Finish button both call onFinishTime, which stores the exam as done with the day's
 * date in SharedPreferences and opens exam_results.
 */
package com.telbera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Activity that keeps all exam state in fields. The per-problem lists are indexed by problemNum
 * and are sized to the problem count in onCreate before any of them is read.
 */
public class exam_questions extends AppCompatActivity {
    TextView nameTest, taskProblemGiven,finishText,countDownText,numText;
    /**
     * Four CheckBoxes made to behave as one choice group by the listeners in onChecked. They are
     * numbered 1 to 4 in checkedBox, buttonsLocated and correctAnswers.
     */
    CheckBox radioButton1,radioButton2,radioButton3,radioButton4;
    /**
     * Four values per problem in the fixed order correct answer, answer1, answer2, answer3, with
     * problem k at indexes k*4 to k*4+3. This holds because a problem is appended only when it is
     * first reached, and new problems are reached only one step at a time from problem 0.
     */
    ArrayList<Integer> answers;
    /**
     * Parallel to answers: at each index, the box number (1 to 4) that shows the value at the same
     * index in answers.
     */
    ArrayList<Integer> buttonsLocated;
    SharedPreferences sharedPreferences;
    String taskGiven;
    /**
     * Next is swapped for Finish on the last problem and swapped back when Prev leaves it.
     */
    View nextB,finishB;
    /**
     * position is the exam's index inside its grade list, grade is 1, 2 or 3, and problemNum is
     * the index of the problem on screen, from 0 to size-1.
     */
    int position,grade,problemNum;
    /**
     * Static, so the list chosen here outlives this instance and can be reached through the class.
     */
    static ArrayList<Problem> problemsOfExam;
    /**
     * Wrong options for the problem being set up. They are overwritten each time a new problem is
     * built and are only read while its boxes are filled.
     */
    int answer1,answer2,answer3;
    /**
     * Box picked per problem: 0 for none, otherwise 1 to 4. The onChecked listeners write it and
     * Next and Prev read it back.
     */
    static ArrayList<Integer> checkedBox;
    /**
     * "n" until a problem has been shown once, then "w". This tells nextClicked whether to build
     * options or restore stored ones.
     */
    ArrayList<String> problemWasOrNot;
    /**
     * Exam length in minutes, taken from the launching Intent.
     */
    int mins;
    String time;
    Intent intent;
    /**
     * Kept in a field so onBackPressed, onDestroy and onFinishTime can cancel it.
     */
    CountDownTimer countDownTimer;
    /**
     * Elapsed seconds, raised by one on each timer tick.
     */
    int secondsNeeded;
    ImageView nextImage;
    /**
     * Per problem, the box number that holds the correct answer, or -1 while the problem has not
     * been shown yet.
     */
    static ArrayList<Integer> correctAnswers;
    /**
     * Elapsed time in "m : ss" form, updated on every tick and once more in onFinishTime.
     */
    static String timeNeeded;

    /**
     * Builds problem 0 in full here: it looks up the views, picks the problem set, sizes the
     * per-problem lists, shows the first task and its four options, and starts the countdown. This
     * work happens here because nextClicked only moves forward from an index that is already
     * shown. The problem set must hold at least one problem, because index 0 is read at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_questions);
        // These preferences give the language and text size read below, and onFinishTime writes
        // the done and date lists into them.
        sharedPreferences=getSharedPreferences("com.telbera",MODE_PRIVATE);
        nameTest=findViewById(R.id.nameTestTextView);
        radioButton1=findViewById(R.id.radioButton1);
        radioButton2=findViewById(R.id.radioButton2);
        radioButton3=findViewById(R.id.radioButton3);
        radioButton4=findViewById(R.id.radioButton4);
        taskProblemGiven=findViewById(R.id.taskGivenText8);
        finishText=findViewById(R.id.textViewFinish);
        nextImage=findViewById(R.id.imageViewNext);
        problemNum=0;
        numText=findViewById(R.id.numText);
        intent=getIntent();
        // If the extra is missing this is 0, which gives the timer a length of 0 ms;
        // CountDownTimer then calls onFinish right after start, ending the exam at once.
        mins=intent.getIntExtra("mins",0);
        answers=new ArrayList<>();
        buttonsLocated=new ArrayList<>();
        problemWasOrNot=new ArrayList<>();
        countDownText=findViewById(R.id.countDownText);
        finishB=findViewById(R.id.buttonFinish);
        nextB=findViewById(R.id.buttonNext);
        // Both static lists are created again for each new exam screen, so results from a previous
        // exam do not carry over.
        checkedBox=new ArrayList<>();//Проверять радиобукву
        correctAnswers=new ArrayList<>();
        // Lets a long task text scroll inside its TextView.
        taskProblemGiven.setMovementMethod(new ScrollingMovementMethod());
        // Finish stays hidden until nextClicked reaches the last problem.
        finishB.setVisibility(View.INVISIBLE);
        finishText.setVisibility(View.INVISIBLE);
        // position and grade are read from static fields of exam_start and exams_list, so those
        // must be set before this screen opens.
        position=exam_start.position;//Получить позицию теста
        grade=exams_list.grade;
        // grade picks which grade's exam list supplies the problems. Any value other than 1 to 3
        // leaves problemsOfExam holding whatever it held before.
        if(grade==1){//Получить массив задач теста
            problemsOfExam=exam_grades.examsGrade1.get(position).getProblemsSet();}
        else if(grade==2){
            problemsOfExam=exam_grades.examsGrade2.get(position).getProblemsSet();}
        else if(grade==3){
            problemsOfExam=exam_grades.examsGrade3.get(position).getProblemsSet();}
        // Each list gets one entry per problem: "n" for not shown, 0 for no box picked, and -1 for
        // no correct box known. Later code uses set(index), which needs these entries to exist
        // already.
        for(int i=0;i<problemsOfExam.size();i++){
            problemWasOrNot.add("n");
            checkedBox.add(0);
            correctAnswers.add(-1);}
        secondsNeeded=0;
        // The stored size is reduced by one before use, so the default of 22 gives 21sp.
        int textSize=sharedPreferences.getInt("problemGivenTextSize",22)-1;
        taskProblemGiven.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        if(grade==1){//Настроить название теста
            nameTest.setText("Тест "+(position+1)+": 3-4 класс");}
        else if(grade==2){
            nameTest.setText("Тест "+(position+1)+": 5-6 класс");}
        else if(grade==3){
            nameTest.setText("Тест "+(position+1)+": 7-8 класс");}
        // Registers the box listeners before any setChecked call, so the restores done by Next and
        // Prev update checkedBox.
        onChecked();
        // Counter such as "1/10", with the index shifted to start at 1.
        numText.setText((problemNum+1)+"/"+problemsOfExam.size());
        // Language 1 shows getTask and language 2 shows getTask2. A missing setting returns the
        // default 1 and takes the first branch, while any other stored value leaves the task text
        // as the layout set it.
        if(sharedPreferences.getInt("language",1)==1){//Вывести задачу опредленого языка
            taskGiven=problemsOfExam.get(problemNum).getTask();
            taskProblemGiven.setText(taskGiven);}
        else if(sharedPreferences.getInt("language",2)==2){
            taskGiven=problemsOfExam.get(problemNum).getTask2();
            taskProblemGiven.setText(taskGiven);}
        // Bounds for the wrong-answer formulas: r1 is 1 to 4, r2 is 1 to 9, r3 is 1 to 14 and r4
        // is 1 to 19. None can be 0, so each division below is safe from a zero divisor.
        Random random=new Random();
        int answer=problemsOfExam.get(problemNum).getAnswer();
        int r1=random.nextInt(4)+1;
        int r2=random.nextInt(9)+1;
        int r3=random.nextInt(14)+1;
        int r4=random.nextInt(19)+1;
        // Picks one of four formula sets for the three wrong answers. Within each set, comparing
        // an r value with the answer chooses between a smaller-looking and a larger-looking
        // option.
        int typeChoose=random.nextInt(4)+1;
        // Example with answer 10: r1=3 gives 10+1-3=8, r2=5 gives 10/5=2, and r3=12 (above 10)
        // gives 20/3+12=6+12=18. No value collides, so the options are 10, 8, 2 and 18.
        if(typeChoose==1){
            if(r1<=answer){answer1=answer+1-r1;}
            else{answer1=(answer*r1)-1;}
            if(r2<=answer){answer2=answer/r2;}
            else{answer2=answer+r2;}
            if(r3<=answer){answer3=answer+2-r3;}
            else{answer3=(answer*2)/3+r3;}
            // The bumps run in this order so each later option is compared with the earlier ones
            // after they have been moved, and raised by 1 until it differs from all of them.
            if(answer1==answer){answer1=answer+1;}
            while(answer2==answer||answer2==answer1){answer2=answer2+1;}
            while(answer3==answer||answer3==answer1||answer3==answer2){answer3=answer3+1;}}
        else if(typeChoose==2){
            if(r1<=answer){answer1=answer+r1-2;}
            else{answer1=answer+r1;}
            // Integer division: with answer 10 and r2=4, (10+3)/4 gives 3.
            if(r2<=answer){answer2=(answer+3)/r2;}
            else{answer2=answer+r2-2;}
            if(r3<=answer){answer3=(answer/r3)+1;}
            else{answer3=answer*2+r3;}
            if(answer1==answer){answer1=answer+1;}
            while(answer2==answer||answer2==answer1){answer2=answer2+1;}
            while(answer3==answer||answer3==answer1||answer3==answer2){answer3=answer3+1;}}
        else if(typeChoose==3){
            if(r1<=answer){answer1=(answer-r1)+5;}
            else{answer1=answer+(r1/2);}
            if(r2<=answer){answer2=((answer+1)/r2)-1;}
            else{answer2=(answer*r2)-1;}
            if(r3<=answer){answer3=(((answer+1)/r3)+3);}
            else{answer3=answer*2+r3-1;}
            if(answer1==answer){answer1=answer+1;}
            while(answer2==answer||answer2==answer1){answer2=answer2+1;}
            while(answer3==answer||answer3==answer1||answer3==answer2){answer3=answer3+1;}}
        else{
            if(r1<=answer){answer1=(answer-r2)+5;}
            else{answer1=answer+(r3/2);}
            if(r2<=answer){answer2=((answer+1)/r3)-1;}
            else{answer2=(answer*r4)-1;}
            if(r3<=answer){answer3=(((answer+1)/r4)+3);}
            else{answer3=answer*2+r1;}
            if(answer1==answer){answer1=answer+1;}
            while(answer2==answer||answer2==answer1){answer2=answer2+1;}
            while(answer3==answer||answer3==answer1||answer3==answer2){answer3=answer3+1;}}
        // Places the correct answer on box 1, 2, 3 or 4, and correctAnswers keeps that number.
        // buttonsLocated records where each of the four values went. For case 3 it records
        // [3,2,1,4], meaning the correct answer is on box 3, answer1 on box 2, answer2 on box 1
        // and answer3 on box 4.
        int chooseRadio=random.nextInt(4)+1;
        if(chooseRadio==1){//расположение в радиобуке
            radioButton1.setText(Integer.toString(answer));
            radioButton2.setText(Integer.toString(answer1));
            radioButton3.setText(Integer.toString(answer3));
            radioButton4.setText(Integer.toString(answer2));
            // In every case the four values are appended in the same order, correct, answer1,
            // answer2, answer3; only the box numbers differ. The restore code relies on this
            // order.
            answers.add(answer);
            answers.add(answer1);
            answers.add(answer2);
            answers.add(answer3);
            buttonsLocated.add(1);
            buttonsLocated.add(2);
            buttonsLocated.add(4);
            buttonsLocated.add(3);
            correctAnswers.set(problemNum,1);}
        else if(chooseRadio==2){
            radioButton1.setText(Integer.toString(answer1));
            radioButton2.setText(Integer.toString(answer));
            radioButton3.setText(Integer.toString(answer2));
            radioButton4.setText(Integer.toString(answer3));
            answers.add(answer);
            answers.add(answer1);
            answers.add(answer2);
            answers.add(answer3);
            buttonsLocated.add(2);
            buttonsLocated.add(1);
            buttonsLocated.add(3);
            buttonsLocated.add(4);
            correctAnswers.set(problemNum,2);}
        else if(chooseRadio==3){
            radioButton1.setText(Integer.toString(answer2));
            radioButton2.setText(Integer.toString(answer1));
            radioButton3.setText(Integer.toString(answer));
            radioButton4.setText(Integer.toString(answer3));
            answers.add(answer);
            answers.add(answer1);
            answers.add(answer2);
            answers.add(answer3);
            buttonsLocated.add(3);
            buttonsLocated.add(2);
            buttonsLocated.add(1);
            buttonsLocated.add(4);
            correctAnswers.set(problemNum,3);}
        else{
            radioButton1.setText(Integer.toString(answer2));
            radioButton2.setText(Integer.toString(answer1));
            radioButton3.setText(Integer.toString(answer3));
            radioButton4.setText(Integer.toString(answer));
            answers.add(answer);
            answers.add(answer1);
            answers.add(answer2);
            answers.add(answer3);
            buttonsLocated.add(4);
            buttonsLocated.add(2);
            buttonsLocated.add(1);
            buttonsLocated.add(3);
            correctAnswers.set(problemNum,4);}
        // Marks problem 0 as shown, so a later return to it restores these options instead of
        // generating new ones.
        problemWasOrNot.set(problemNum,"w");
        // The length is converted from minutes to milliseconds, with one tick per second. For
        // example, 20 minutes gives 1,200,000 ms.
        countDownTimer=new CountDownTimer((mins*60*1000),1000) {
            @Override
            public void onTick(long l) {
                // l is the milliseconds left. For example, 125,400 gives 125 seconds, which is 2
                // minutes and 5 seconds, shown as "2 : 05".
                int seconds=(int)l/1000;
                int minutes=seconds/60;
                seconds=seconds-(minutes*60);
                if(seconds>9){
                    time=minutes+" : "+seconds;}
                else{
                    time=minutes+" : "+"0"+seconds;}
                countDownText.setText(time);
                // Elapsed time is counted in ticks rather than computed from l, so it counts one
                // second per tick callback that actually runs.
                secondsNeeded=secondsNeeded+1;
                int neededMinutes=secondsNeeded/60;
                int neededSeconds=secondsNeeded-(neededMinutes*60);
                // Pads single-digit seconds, so 65 elapsed seconds shows as "1 : 05" and 70 as "1
                // : 10".
                if(neededSeconds>9){
                    timeNeeded=neededMinutes+" : "+neededSeconds;}
                else{
                    timeNeeded=neededMinutes+" : "+"0"+neededSeconds;}
            }
            @Override
            public void onFinish() {
                // Ends the exam when time runs out, through the same path as the Finish button.
                onFinishTime();
            }
        }.start();
    }

    /**
     * On the last problem this does nothing. Otherwise it advances one problem, shows its task and
     * counter, and restores its checked box. It then either builds new options for a problem that
     * was never shown or redraws the options stored for it.
     */
    public void nextClicked(View view) {//Перход на следующую задачу (в тесте)
        if(problemNum<problemsOfExam.size()-1){
            problemNum=problemNum+1;
            if(sharedPreferences.getInt("language",1)==1){
                taskGiven=problemsOfExam.get(problemNum).getTask();
                taskProblemGiven.setText(taskGiven);}
            else if(sharedPreferences.getInt("language",2)==2){
                taskGiven=problemsOfExam.get(problemNum).getTask2();
                taskProblemGiven.setText(taskGiven);}
            numText.setText((problemNum+1)+"/"+problemsOfExam.size());
            // Reaching the last index hides Next and shows Finish. prevClicked reverses this.
            if(problemNum==problemsOfExam.size()-1){
                nextB.setVisibility(View.INVISIBLE);
                nextImage.setVisibility(View.INVISIBLE);
                finishB.setVisibility(View.VISIBLE);
                finishText.setVisibility(View.VISIBLE);}
            // Each setChecked(true) comes either first, with its listener unchecking the others
            // before writing, or after the setChecked(false) calls that could write 0. In each
            // case the value stored for this problem ends up as the restored box. For example, a
            // stored 3 turns boxes 1 and 2 off first, possibly writing 0, then box 3 on, which
            // writes 3 again.
            if(checkedBox.get(problemNum)==0){
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);}
            else if(checkedBox.get(problemNum)==1){
                radioButton1.setChecked(true);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);}
            else if(checkedBox.get(problemNum)==2){
                radioButton1.setChecked(false);
                radioButton2.setChecked(true);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);}
            else if(checkedBox.get(problemNum)==3){
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(true);
                radioButton4.setChecked(false);}
            else if(checkedBox.get(problemNum)==4){
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(true);}
            int answer=problemsOfExam.get(problemNum).getAnswer();
            if(problemWasOrNot.get(problemNum).equals("n")){//Если задача еще не показывалась
                // Same generation as in onCreate. Because problems are first reached in index
                // order, these four values land at indexes problemNum*4 to problemNum*4+3 in
                // answers and buttonsLocated.
                Random random=new Random();
                int r1=random.nextInt(4)+1;
                int r2=random.nextInt(9)+1;
                int r3=random.nextInt(14)+1;
                int r4=random.nextInt(19)+1;
                int typeChoose=random.nextInt(4)+1;
                if(typeChoose==1){
                    if(r1<=answer){answer1=answer+1-r1;}
                    else{answer1=(answer*r1)-1;}
                    if(r2<=answer){answer2=answer/r2;}
                    else{answer2=answer+r2;}
                    if(r3<=answer){answer3=answer+2-r3;}
                    else{answer3=(answer*2)/3+r3;}
                    if(answer1==answer){answer1=answer+1;}
                    while(answer2==answer||answer2==answer1){answer2=answer2+1;}
                    while(answer3==answer||answer3==answer1||answer3==answer2){answer3=answer3+1;}}
                else if(typeChoose==2){
                    if(r1<=answer){answer1=answer+r1-2;}
                    else{answer1=answer+r1;}
                    if(r2<=answer){answer2=(answer+3)/r2;}
                    else{answer2=answer+r2-2;}
                    if(r3<=answer){answer3=(answer/r3)+1;}
                    else{answer3=answer*2+r3;}
                    if(answer1==answer){answer1=answer+1;}
                    while(answer2==answer||answer2==answer1){answer2=answer2+1;}
                    while(answer3==answer||answer3==answer1||answer3==answer2){answer3=answer3+1;}}
                else if(typeChoose==3){
                    if(r1<=answer){answer1=(answer-r1)+5;}
                    else{answer1=answer+(r1/2);}
                    if(r2<=answer){answer2=((answer+1)/r2)-1;}
                    else{answer2=(answer*r2)-1;}
                    if(r3<=answer){answer3=(((answer+1)/r3)+3);}
                    else{answer3=answer*2+r3-1;}
                    if(answer1==answer){answer1=answer+1;}
                    while(answer2==answer||answer2==answer1){answer2=answer2+1;}
                    while(answer3==answer||answer3==answer1||answer3==answer2){answer3=answer3+1;}}
                else{
                    if(r1<=answer){answer1=(answer-r2)+5;}
                    else{answer1=answer+(r3/2);}
                    if(r2<=answer){answer2=((answer+1)/r3)-1;}
                    else{answer2=(answer*r4)-1;}
                    if(r3<=answer){answer3=(((answer+1)/r4)+3);}
                    else{answer3=answer*2+r1;}
                    if(answer1==answer){answer1=answer+1;}
                    while(answer2==answer||answer2==answer1){answer2=answer2+1;}
                    while(answer3==answer||answer3==answer1||answer3==answer2){answer3=answer3+1;}}
                int chooseRadio=random.nextInt(4)+1;
                if(chooseRadio==1){
                    radioButton1.setText(Integer.toString(answer));
                    radioButton2.setText(Integer.toString(answer1));
                    radioButton3.setText(Integer.toString(answer3));
                    radioButton4.setText(Integer.toString(answer2));
                    answers.add(answer);
                    answers.add(answer1);
                    answers.add(answer2);
                    answers.add(answer3);
                    buttonsLocated.add(1);
                    buttonsLocated.add(2);
                    buttonsLocated.add(4);
                    buttonsLocated.add(3);
                    correctAnswers.set(problemNum,1);}
                else if(chooseRadio==2){
                    radioButton1.setText(Integer.toString(answer1));
                    radioButton2.setText(Integer.toString(answer));
                    radioButton3.setText(Integer.toString(answer2));
                    radioButton4.setText(Integer.toString(answer3));
                    answers.add(answer);
                    answers.add(answer1);
                    answers.add(answer2);
                    answers.add(answer3);
                    buttonsLocated.add(2);
                    buttonsLocated.add(1);
                    buttonsLocated.add(3);
                    buttonsLocated.add(4);
                    correctAnswers.set(problemNum,2);}
                else if(chooseRadio==3){
                    radioButton1.setText(Integer.toString(answer2));
                    radioButton2.setText(Integer.toString(answer1));
                    radioButton3.setText(Integer.toString(answer));
                    radioButton4.setText(Integer.toString(answer3));
                    answers.add(answer);
                    answers.add(answer1);
                    answers.add(answer2);
                    answers.add(answer3);
                    buttonsLocated.add(3);
                    buttonsLocated.add(2);
                    buttonsLocated.add(1);
                    buttonsLocated.add(4);
                    correctAnswers.set(problemNum,3);}
                else{
                    radioButton1.setText(Integer.toString(answer2));
                    radioButton2.setText(Integer.toString(answer1));
                    radioButton3.setText(Integer.toString(answer3));
                    radioButton4.setText(Integer.toString(answer));
                    answers.add(answer);
                    answers.add(answer1);
                    answers.add(answer2);
                    answers.add(answer3);
                    buttonsLocated.add(4);
                    buttonsLocated.add(2);
                    buttonsLocated.add(1);
                    buttonsLocated.add(3);
                    correctAnswers.set(problemNum,4);}
                // From now on this problem is restored, so its options and correct box stay fixed
                // for the rest of the exam.
                problemWasOrNot.set(problemNum,"w");}
            else{//Если задача уже показывалась, просто вывести ее сохраненные ответы
                // Start of this problem's block of four. For example, problem 2 reads indexes 8 to
                // 11 from both lists.
                int firstIndex=problemNum*4;
                int ansWere1=answers.get(firstIndex);
                int ansWere2=answers.get(firstIndex+1);
                int ansWere3=answers.get(firstIndex+2);
                int ansWere4=answers.get(firstIndex+3);
                int but1=buttonsLocated.get(firstIndex);
                int but2=buttonsLocated.get(firstIndex+1);
                int but3=buttonsLocated.get(firstIndex+2);
                int but4=buttonsLocated.get(firstIndex+3);
                // Each branch puts ansWereK on box butK for one of the 24 possible box orders. For
                // example, the stored order [3,2,1,4] puts the correct answer (ansWere1) on box 3
                // and ansWere3 on box 1, as in generation case 3.
                if(but1==1&&but2==2&&but3==3&&but4==4){
                    radioButton1.setText(Integer.toString(ansWere1));
                    radioButton2.setText(Integer.toString(ansWere2));
                    radioButton3.setText(Integer.toString(ansWere3));
                    radioButton4.setText(Integer.toString(ansWere4));}
                else if(but1==1&&but2==2&&but3==4&&but4==3){
                    radioButton1.setText(Integer.toString(ansWere1));
                    radioButton2.setText(Integer.toString(ansWere2));
                    radioButton4.setText(Integer.toString(ansWere3));
                    radioButton3.setText(Integer.toString(ansWere4));}
                else if(but1==1&&but2==3&&but3==2&&but4==4){
                    radioButton1.setText(Integer.toString(ansWere1));
                    radioButton3.setText(Integer.toString(ansWere2));
                    radioButton2.setText(Integer.toString(ansWere3));
                    radioButton4.setText(Integer.toString(ansWere4));}
                else if(but1==1&&but2==3&&but3==4&&but4==2){
                    radioButton1.setText(Integer.toString(ansWere1));
                    radioButton3.setText(Integer.toString(ansWere2));
                    radioButton4.setText(Integer.toString(ansWere3));
                    radioButton2.setText(Integer.toString(ansWere4));}
                else if(but1==1&&but2==4&&but3==2&&but4==3){
                    radioButton1.setText(Integer.toString(ansWere1));
                    radioButton4.setText(Integer.toString(ansWere2));
                    radioButton2.setText(Integer.toString(ansWere3));
                    radioButton3.setText(Integer.toString(ansWere4));}
                else if(but1==1&&but2==4&&but3==3&&but4==2){
                    radioButton1.setText(Integer.toString(ansWere1));
                    radioButton4.setText(Integer.toString(ansWere2));
                    radioButton3.setText(Integer.toString(ansWere3));
                    radioButton2.setText(Integer.toString(ansWere4));}
                else if(but1==2&&but2==1&&but3==3&&but4==4){
                    radioButton2.setText(Integer.toString(ansWere1));
                    radioButton1.setText(Integer.toString(ansWere2));
                    radioButton3.setText(Integer.toString(ansWere3));
                    radioButton4.setText(Integer.toString(ansWere4));}
                else if(but1==2&&but2==1&&but3==4&&but4==3){
                    radioButton2.setText(Integer.toString(ansWere1));
                    radioButton1.setText(Integer.toString(ansWere2));
                    radioButton4.setText(Integer.toString(ansWere3));
                    radioButton3.setText(Integer.toString(ansWere4));}
                else if(but1==2&&but2==3&&but3==1&&but4==4){
                    radioButton2.setText(Integer.toString(ansWere1));
                    radioButton3.setText(Integer.toString(ansWere2));
                    radioButton1.setText(Integer.toString(ansWere3));
                    radioButton4.setText(Integer.toString(ansWere4));}
                else if(but1==2&&but2==3&&but3==4&&but4==1){
                    radioButton2.setText(Integer.toString(ansWere1));
                    radioButton3.setText(Integer.toString(ansWere2));
                    radioButton1.setText(Integer.toString(ansWere3));
                    radioButton4.setText(Integer.toString(ansWere4));}
                else if(but1==2&&but2==4&&but3==1&&but4==3){
                    radioButton2.setText(Integer.toString(ansWere1));
                    radioButton4.setText(Integer.toString(ansWere2));
                    radioButton1.setText(Integer.toString(ansWere3));
                    radioButton3.setText(Integer.toString(ansWere4));}
                else if(but1==2&&but2==4&&but3==3&&but4==1){
                    radioButton2.setText(Integer.toString(ansWere1));
                    radioButton4.setText(Integer.toString(ansWere2));
                    radioButton3.setText(Integer.toString(ansWere3));
                    radioButton1.setText(Integer.toString(ansWere4));}
                else if(but1==3&&but2==1&&but3==2&&but4==4){
                    radioButton3.setText(Integer.toString(ansWere1));
                    radioButton1.setText(Integer.toString(ansWere2));
                    radioButton2.setText(Integer.toString(ansWere3));
                    radioButton4.setText(Integer.toString(ansWere4));}
                else if(but1==3&&but2==1&&but3==4&&but4==2){
                    radioButton3.setText(Integer.toString(ansWere1));
                    radioButton1.setText(Integer.toString(ansWere2));
                    radioButton4.setText(Integer.toString(ansWere3));
                    radioButton2.setText(Integer.toString(ansWere4));}
                else if(but1==3&&but2==2&&but3==1&&but4==4){
                    radioButton3.setText(Integer.toString(ansWere1));
                    radioButton2.setText(Integer.toString(ansWere2));
                    radioButton1.setText(Integer.toString(ansWere3));
                    radioButton4.setText(Integer.toString(ansWere4));}
                else if(but1==3&&but2==2&&but3==4&&but4==1){
                    radioButton3.setText(Integer.toString(ansWere1));
                    radioButton2.setText(Integer.toString(ansWere2));
                    radioButton4.setText(Integer.toString(ansWere3));
                    radioButton1.setText(Integer.toString(ansWere4));}
                else if(but1==3&&but2==4&&but3==1&&but4==2){
                    radioButton3.setText(Integer.toString(ansWere1));
                    radioButton4.setText(Integer.toString(ansWere2));
                    radioButton1.setText(Integer.toString(ansWere3));
                    radioButton2.setText(Integer.toString(ansWere4));}
                else if(but1==3&&but2==4&&but3==2&&but4==1){
                    radioButton3.setText(Integer.toString(ansWere1));
                    radioButton4.setText(Integer.toString(ansWere2));
                    radioButton2.setText(Integer.toString(ansWere3));
                    radioButton1.setText(Integer.toString(ansWere4));}
                else if(but1==4&&but2==1&&but3==2&&but4==3){
                    radioButton4.setText(Integer.toString(ansWere1));
                    radioButton1.setText(Integer.toString(ansWere2));
                    radioButton2.setText(Integer.toString(ansWere3));
                    radioButton3.setText(Integer.toString(ansWere4));}
                else if(but1==4&&but2==1&&but3==3&&but4==2){
                    radioButton4.setText(Integer.toString(ansWere1));
                    radioButton1.setText(Integer.toString(ansWere2));
                    radioButton3.setText(Integer.toString(ansWere3));
                    radioButton2.setText(Integer.toString(ansWere4));}
                else if(but1==4&&but2==2&&but3==1&&but4==3){
                    radioButton4.setText(Integer.toString(ansWere1));
                    radioButton2.setText(Integer.toString(ansWere2));
                    radioButton1.setText(Integer.toString(ansWere3));
                    radioButton3.setText(Integer.toString(ansWere4));}
                else if(but1==4&&but2==2&&but3==3&&but4==1){
                    radioButton4.setText(Integer.toString(ansWere1));
                    radioButton2.setText(Integer.toString(ansWere2));
                    radioButton3.setText(Integer.toString(ansWere3));
                    radioButton1.setText(Integer.toString(ansWere4));}
                else if(but1==4&&but2==3&&but3==1&&but4==2){
                    radioButton4.setText(Integer.toString(ansWere1));
                    radioButton3.setText(Integer.toString(ansWere2));
                    radioButton1.setText(Integer.toString(ansWere3));
                    radioButton2.setText(Integer.toString(ansWere4));}
                else if(but1==4&&but2==3&&but3==2&&but4==1){
                    radioButton4.setText(Integer.toString(ansWere1));
                    radioButton3.setText(Integer.toString(ansWere2));
                    radioButton2.setText(Integer.toString(ansWere3));
                    radioButton1.setText(Integer.toString(ansWere4));}}}}

    /**
     * Moves back one problem. The earlier problem has always been shown already, so it is only
     * redrawn from answers, buttonsLocated and checkedBox and is never generated. On problem 0 it
     * does nothing.
     */
    public void prevClicked(View view) {//Назад к предыдущей задаче (в тесте)
        if(problemNum>0){
            problemNum=problemNum-1;
            if(sharedPreferences.getInt("language",1)==1){
                taskGiven=problemsOfExam.get(problemNum).getTask();
                taskProblemGiven.setText(taskGiven);}
            else if(sharedPreferences.getInt("language",2)==2){
                taskGiven=problemsOfExam.get(problemNum).getTask2();
                taskProblemGiven.setText(taskGiven);}
            numText.setText((problemNum+1)+"/"+problemsOfExam.size());
            // Same block lookup as in nextClicked: problem k uses indexes k*4 to k*4+3.
            int firstIndex=problemNum*4;
            int ansWere1=answers.get(firstIndex);
            int ansWere2=answers.get(firstIndex+1);
            int ansWere3=answers.get(firstIndex+2);
            int ansWere4=answers.get(firstIndex+3);
            int but1=buttonsLocated.get(firstIndex);
            int but2=buttonsLocated.get(firstIndex+1);
            int but3=buttonsLocated.get(firstIndex+2);
            int but4=buttonsLocated.get(firstIndex+3);
            // Restores the saved pick. The setChecked calls fire the onChecked listeners with
            // problemNum already moved, so any writes they make go to this problem and end on the
            // stored value.
            if(checkedBox.get(problemNum)==0){
                radioButton1.setChecked(false);//выбор радиобуквы
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);}
            else if(checkedBox.get(problemNum)==1){
                radioButton1.setChecked(true);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);}
            else if(checkedBox.get(problemNum)==2){
                radioButton1.setChecked(false);
                radioButton2.setChecked(true);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);}
            else if(checkedBox.get(problemNum)==3){
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(true);
                radioButton4.setChecked(false);}
            else if(checkedBox.get(problemNum)==4){
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(true);}
            // Leaving the last problem brings Next back and hides Finish again.
            if(nextB.getVisibility()==View.INVISIBLE){
                nextB.setVisibility(View.VISIBLE);
                nextImage.setVisibility(View.VISIBLE);
                finishB.setVisibility(View.INVISIBLE);
                finishText.setVisibility(View.INVISIBLE);}
            // Same mapping as nextClicked: the value at stored slot K goes to the box numbered
            // butK.
            if(but1==1&&but2==2&&but3==3&&but4==4){
                radioButton1.setText(Integer.toString(ansWere1));
                radioButton2.setText(Integer.toString(ansWere2));
                radioButton3.setText(Integer.toString(ansWere3));
                radioButton4.setText(Integer.toString(ansWere4));}
            else if(but1==1&&but2==2&&but3==4&&but4==3){
                radioButton1.setText(Integer.toString(ansWere1));
                radioButton2.setText(Integer.toString(ansWere2));
                radioButton4.setText(Integer.toString(ansWere3));
                radioButton3.setText(Integer.toString(ansWere4));}
            else if(but1==1&&but2==3&&but3==2&&but4==4){
                radioButton1.setText(Integer.toString(ansWere1));
                radioButton3.setText(Integer.toString(ansWere2));
                radioButton2.setText(Integer.toString(ansWere3));
                radioButton4.setText(Integer.toString(ansWere4));}
            else if(but1==1&&but2==3&&but3==4&&but4==2){
                radioButton1.setText(Integer.toString(ansWere1));
                radioButton3.setText(Integer.toString(ansWere2));
                radioButton4.setText(Integer.toString(ansWere3));
                radioButton2.setText(Integer.toString(ansWere4));}
            else if(but1==1&&but2==4&&but3==2&&but4==3){
                radioButton1.setText(Integer.toString(ansWere1));
                radioButton4.setText(Integer.toString(ansWere2));
                radioButton2.setText(Integer.toString(ansWere3));
                radioButton3.setText(Integer.toString(ansWere4));}
            else if(but1==1&&but2==4&&but3==3&&but4==2){
                radioButton1.setText(Integer.toString(ansWere1));
                radioButton4.setText(Integer.toString(ansWere2));
                radioButton3.setText(Integer.toString(ansWere3));
                radioButton2.setText(Integer.toString(ansWere4));}
            else if(but1==2&&but2==1&&but3==3&&but4==4){
                radioButton2.setText(Integer.toString(ansWere1));
                radioButton1.setText(Integer.toString(ansWere2));
                radioButton3.setText(Integer.toString(ansWere3));
                radioButton4.setText(Integer.toString(ansWere4));}
            else if(but1==2&&but2==1&&but3==4&&but4==3){
                radioButton2.setText(Integer.toString(ansWere1));
                radioButton1.setText(Integer.toString(ansWere2));
                radioButton4.setText(Integer.toString(ansWere3));
                radioButton3.setText(Integer.toString(ansWere4));}
            else if(but1==2&&but2==3&&but3==1&&but4==4){
                radioButton2.setText(Integer.toString(ansWere1));
                radioButton3.setText(Integer.toString(ansWere2));
                radioButton1.setText(Integer.toString(ansWere3));
                radioButton4.setText(Integer.toString(ansWere4));}
            else if(but1==2&&but2==3&&but3==4&&but4==1){
                radioButton2.setText(Integer.toString(ansWere1));
                radioButton3.setText(Integer.toString(ansWere2));
                radioButton1.setText(Integer.toString(ansWere3));
                radioButton4.setText(Integer.toString(ansWere4));}
            else if(but1==2&&but2==4&&but3==1&&but4==3){
                radioButton2.setText(Integer.toString(ansWere1));
                radioButton4.setText(Integer.toString(ansWere2));
                radioButton1.setText(Integer.toString(ansWere3));
                radioButton3.setText(Integer.toString(ansWere4));}
            else if(but1==2&&but2==4&&but3==3&&but4==1){
                radioButton2.setText(Integer.toString(ansWere1));
                radioButton4.setText(Integer.toString(ansWere2));
                radioButton3.setText(Integer.toString(ansWere3));
                radioButton1.setText(Integer.toString(ansWere4));}
            else if(but1==3&&but2==1&&but3==2&&but4==4){
                radioButton3.setText(Integer.toString(ansWere1));
                radioButton1.setText(Integer.toString(ansWere2));
                radioButton2.setText(Integer.toString(ansWere3));
                radioButton4.setText(Integer.toString(ansWere4));}
            else if(but1==3&&but2==1&&but3==4&&but4==2){
                radioButton3.setText(Integer.toString(ansWere1));
                radioButton1.setText(Integer.toString(ansWere2));
                radioButton4.setText(Integer.toString(ansWere3));
                radioButton2.setText(Integer.toString(ansWere4));}
            else if(but1==3&&but2==2&&but3==1&&but4==4){
                radioButton3.setText(Integer.toString(ansWere1));
                radioButton2.setText(Integer.toString(ansWere2));
                radioButton1.setText(Integer.toString(ansWere3));
                radioButton4.setText(Integer.toString(ansWere4));}
            else if(but1==3&&but2==2&&but3==4&&but4==1){
                radioButton3.setText(Integer.toString(ansWere1));
                radioButton2.setText(Integer.toString(ansWere2));
                radioButton4.setText(Integer.toString(ansWere3));
                radioButton1.setText(Integer.toString(ansWere4));}
            else if(but1==3&&but2==4&&but3==1&&but4==2){
                radioButton3.setText(Integer.toString(ansWere1));
                radioButton4.setText(Integer.toString(ansWere2));
                radioButton1.setText(Integer.toString(ansWere3));
                radioButton2.setText(Integer.toString(ansWere4));}
            else if(but1==3&&but2==4&&but3==2&&but4==1){
                radioButton3.setText(Integer.toString(ansWere1));
                radioButton4.setText(Integer.toString(ansWere2));
                radioButton2.setText(Integer.toString(ansWere3));
                radioButton1.setText(Integer.toString(ansWere4));}
            else if(but1==4&&but2==1&&but3==2&&but4==3){
                radioButton4.setText(Integer.toString(ansWere1));
                radioButton1.setText(Integer.toString(ansWere2));
                radioButton2.setText(Integer.toString(ansWere3));
                radioButton3.setText(Integer.toString(ansWere4));}
            else if(but1==4&&but2==1&&but3==3&&but4==2){
                radioButton4.setText(Integer.toString(ansWere1));
                radioButton1.setText(Integer.toString(ansWere2));
                radioButton3.setText(Integer.toString(ansWere3));
                radioButton2.setText(Integer.toString(ansWere4));}
            else if(but1==4&&but2==2&&but3==1&&but4==3){
                radioButton4.setText(Integer.toString(ansWere1));
                radioButton2.setText(Integer.toString(ansWere2));
                radioButton1.setText(Integer.toString(ansWere3));
                radioButton3.setText(Integer.toString(ansWere4));}
            else if(but1==4&&but2==2&&but3==3&&but4==1){
                radioButton4.setText(Integer.toString(ansWere1));
                radioButton2.setText(Integer.toString(ansWere2));
                radioButton3.setText(Integer.toString(ansWere3));
                radioButton1.setText(Integer.toString(ansWere4));}
            else if(but1==4&&but2==3&&but3==1&&but4==2){
                radioButton4.setText(Integer.toString(ansWere1));
                radioButton3.setText(Integer.toString(ansWere2));
                radioButton1.setText(Integer.toString(ansWere3));
                radioButton2.setText(Integer.toString(ansWere4));}
            else if(but1==4&&but2==3&&but3==2&&but4==1){
                radioButton4.setText(Integer.toString(ansWere1));
                radioButton3.setText(Integer.toString(ansWere2));
                radioButton2.setText(Integer.toString(ansWere3));
                radioButton1.setText(Integer.toString(ansWere4));}}}

    /**
     * Asks before leaving. Yes stops the timer and finishes without onFinishTime, so the exam is
     * not marked done and no result screen opens.
     */
    @Override
    public void onBackPressed() {//Если пользователь нажимает назад в тесте, спросить, покинуть ли тест
        AlertDialog.Builder builder=new AlertDialog.Builder(exam_questions.this);
        LayoutInflater layoutInflater=getLayoutInflater();
        // The dialog layout is inflated without a parent because the dialog holds it as its own
        // content.
        View view=layoutInflater.inflate(R.layout.dialog_leave_test,null);
        builder.setView(view);
        final AlertDialog alertDialog=builder.create();
        alertDialog.show();
        // The buttons are looked up in the inflated view, which already exists, so this works
        // after show().
        Button yesB=view.findViewById(R.id.yesButton);
        Button noB=view.findViewById(R.id.noButton);
        TextView textView=view.findViewById(R.id.textView5);
        // Dialog text follows the same language setting as the tasks. Any value other than 1 or 2
        // keeps the layout's text.
        if(sharedPreferences.getInt("language",1)==1){
            yesB.setText("Ооба");
            noB.setText("Жок");
            textView.setText("Тесттен чыгууну каалайсызбы?");}
        else if(sharedPreferences.getInt("language",2)==2){
            yesB.setText("Да");
            noB.setText("Нет");
            textView.setText("Вы действительно хотите покинуть тест?");}
        yesB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the timer before finishing so its onFinish cannot call onFinishTime on a
                // screen that is closing.
                alertDialog.cancel();
                countDownTimer.cancel();
                finish();
            }
        });
        noB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog; the exam and its countdown carry on.
                alertDialog.cancel();
            }
        });
    }

    /**
     * Stops the countdown with the screen, so a left or recreated exam is not finished by its old
     * timer.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    public void onChecked(){//когда выбрали радиобуквы их значение будет внесено в массив
        // Makes the four boxes single-choice. Checking one turns the other three off and records
        // its number for the current problem.
        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    radioButton2.setChecked(false);
                    radioButton3.setChecked(false);
                    radioButton4.setChecked(false);
                    // The write comes after the unchecks because turning off a checked box fires
                    // that box's listener, which writes 0. Writing last keeps this box's number as
                    // the final value.
                    checkedBox.set(problemNum,1);}
                else{
                    // A box turned off by the user, or by another box's listener, writes 0. When
                    // another box was picked, that box's own write comes later and replaces the 0.
                    checkedBox.set(problemNum,0);}
            }
        });
        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    radioButton1.setChecked(false);
                    radioButton3.setChecked(false);
                    radioButton4.setChecked(false);
                    checkedBox.set(problemNum,2);}
                else{
                    checkedBox.set(problemNum,0);}
            }
        });
        radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    radioButton2.setChecked(false);
                    radioButton1.setChecked(false);
                    radioButton4.setChecked(false);
                    checkedBox.set(problemNum,3);}
                else{
                    checkedBox.set(problemNum,0);}
            }
        });
        radioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    radioButton2.setChecked(false);
                    radioButton3.setChecked(false);
                    radioButton1.setChecked(false);
                    checkedBox.set(problemNum,4);}
                else{
                    checkedBox.set(problemNum,0);}
            }
        });
    }

    /**
     * The Finish button, visible only on the last problem, ends the exam through the same path as
     * the timer running out.
     */
    public void finishClicked(View view) {
        onFinishTime();
    }

    /**
     * Stores a list of strings as one serialized string under key. apply writes in the background,
     * and a serialization failure shows its message in a Toast and stores nothing.
     */
    public void addStarArrayToShared(String key, ArrayList<String> list){
        try{
            sharedPreferences.edit().putString(key, ObjectSerializer.serialize(list)).apply();}
        catch (Exception e) {
            Toast.makeText(exam_questions.this,e.getMessage(), Toast.LENGTH_SHORT).show();}}

    /**
     * Reads a list stored by addStarArrayToShared. A missing key falls back to a serialized empty
     * list, and any failure returns the empty list created first.
     */
    public ArrayList<String> getStarArrayFromShared(String key) {
        ArrayList<String> arrayList=new ArrayList<>();
        try {
            // Unchecked cast: the stored string must hold a serialized ArrayList of Strings.
            arrayList=(ArrayList<String>)ObjectSerializer.deserialize(sharedPreferences.getString(key, ObjectSerializer.serialize(new ArrayList<String>())));}
        catch (Exception e) {
            Toast.makeText(exam_questions.this,e.getMessage(), Toast.LENGTH_SHORT).show();}
        return arrayList;}

    /**
     * Ends the exam. It fixes the final elapsed time, stops the timer, marks this exam done with
     * today's day and month in the grade's stored lists, refreshes the exam list, and opens the
     * results screen.
     */
    public void onFinishTime() {
        // Recomputes timeNeeded from the same counter the ticks use, so the value matches the last
        // tick even when Finish is pressed between ticks.
        int seconds=secondsNeeded;
        int minutes=seconds/60;
        seconds=seconds-(minutes*60);
        if(seconds>9){
            timeNeeded=minutes+" : "+seconds;}
        else{
            timeNeeded=minutes+" : "+"0"+seconds;}
        // Stops a running countdown when the exam ends by Finish, so onFinish cannot run this
        // method a second time. When this method is called from onFinish, the cancel has no
        // effect.
        countDownTimer.cancel();
        // Each grade has its own pair of keys. The stored lists must already hold an entry at
        // position, because set() on a shorter list throws IndexOutOfBoundsException.
        if(grade==1){//тест отмечается как пройденный
            String doneKey="g1ExamDone";
            ArrayList<String> examsDone=getStarArrayFromShared(doneKey);
            examsDone.set(position,"t");
            addStarArrayToShared(doneKey,examsDone);
            String dateKey="g1ExamDate";
            ArrayList<String> examDates=getStarArrayFromShared(dateKey);
            // Two-digit day and month with no year, for example the first of March as "01.03".
            DateFormat dateFormat=new SimpleDateFormat("dd.MM", Locale.getDefault());
            examDates.set(position,dateFormat.format(new Date()));
            addStarArrayToShared(dateKey,examDates);}
        else if(grade==2){
            String doneKey="g2ExamDone";
            ArrayList<String> examsDone=getStarArrayFromShared(doneKey);
            examsDone.set(position,"t");
            addStarArrayToShared(doneKey,examsDone);
            String dateKey="g2ExamDate";
            ArrayList<String> examDates=getStarArrayFromShared(dateKey);
            DateFormat dateFormat=new SimpleDateFormat("dd.MM", Locale.getDefault());
            examDates.set(position,dateFormat.format(new Date()));
            addStarArrayToShared(dateKey,examDates);}
        else if(grade==3){
            String doneKey="g3ExamDone";
            ArrayList<String> examsDone=getStarArrayFromShared(doneKey);
            examsDone.set(position,"t");
            addStarArrayToShared(doneKey,examsDone);
            String dateKey="g3ExamDate";
            ArrayList<String> examDates=getStarArrayFromShared(dateKey);
            DateFormat dateFormat=new SimpleDateFormat("dd.MM", Locale.getDefault());
            examDates.set(position,dateFormat.format(new Date()));
            addStarArrayToShared(dateKey,examDates);
        }
        // Refreshes the exam list through its static adapter so the new done mark and date appear
        // there.
        exams_list.customAdapter.notifyDataSetChanged();
        // This screen is closed before the results screen starts, so Back from results does not
        // return to a finished exam.
        finish();
        startActivity(new Intent(exam_questions.this,exam_results.class));
    }
}
