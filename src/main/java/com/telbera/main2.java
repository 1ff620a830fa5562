/*
 * Main menu screen that, each time it is created, rebuilds a bank of 27 two-language word problems
 * and six exams taken from that bank. It stores counts of problems per grade and level in
 * SharedPreferences and labels its six menu buttons in the saved language. On the very first
 * launch it also seeds default progress values and opens the language chooser. The problems and
 * exams lists and the nine counters are static, so they outlive this instance and are reachable
 * through the class. They are rebuilt in a fixed order: started() fills problems, then setExams()
 * reads them. A receiver registered in onCreate and removed in onDestroy relabels the buttons when
 * a language-change broadcast arrives.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class main2 extends AppCompatActivity {

    /**
     * Opened on the "com.telbera" file in onCreate; every key this screen writes goes here except
     * the first-run flag, which lives in the separate "time" file.
     */
    SharedPreferences sharedPreferences;

    /**
     * The six menu labels, bound by view id in onCreate and rewritten by the language switch and
     * the receiver.
     */
    TextView problemsText;
    TextView testsText;
    TextView progressText;
    TextView faqText;
    TextView settingsText;
    TextView notesText;

    /**
     * Static, but replaced by a new list in every onCreate, so the bank never grows past the 27
     * entries started() adds.
     */
    static ArrayList<Problem> problems;
    static ArrayList<Exam> exams;

    /**
     * Static counters of problems per grade (g) and level (l); because they survive across
     * activity instances, onCreate zeroes them before recounting.
     */
    static int g1l1Num = 0, g1l2Num = 0, g1l3Num = 0;
    static int g2l1Num = 0, g2l2Num = 0, g2l3Num = 0;
    static int g3l1Num = 0, g3l2Num = 0, g3l3Num = 0;

    /**
     * Day, month and four-digit year joined by hyphens; only used to seed the first entry of
     * datesAppOpened.
     */
    String todaysDate;
    /**
     * Kept in a field so onDestroy can unregister the exact instance that was registered.
     */
    BroadcastReceiver languageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        problemsText = findViewById(R.id.textView);
        testsText = findViewById(R.id.textView22);
        progressText = findViewById(R.id.textView33);
        faqText = findViewById(R.id.textView44);
        settingsText = findViewById(R.id.textView55);
        notesText = findViewById(R.id.textView66);




        // Without this reset a second onCreate in the same process would add to the old totals,
        // e.g. g1l1Num would become 6 instead of 3.
        g1l1Num = 0; g1l2Num = 0; g1l3Num = 0;
        g2l1Num = 0; g2l2Num = 0; g2l3Num = 0;
        g3l1Num = 0; g3l2Num = 0; g3l3Num = 0;

        sharedPreferences = this.getSharedPreferences("com.telbera", MODE_PRIVATE);

        // Latin digits, as problemGiven writes and compares them, in every locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Formatted once per creation, so a screen left open across midnight keeps the earlier
        // date.
        todaysDate = df.format(new Date());
        SharedPreferences sp = getSharedPreferences("time", MODE_PRIVATE);
        // The default true means a missing key counts as a first launch; after the commit below
        // the key reads false and this block is skipped.
        if(sp.getBoolean("openedTime", true)){ // first time opening the app
            ArrayList<String> datesAppOpened = new ArrayList<>();
            datesAppOpened.add(todaysDate);
            ArrayList<String> timeInApp = new ArrayList<>();
            timeInApp.add("0");

            // The two lists run in parallel: index 0 pairs today's date with a time of "0".
            addStarArrayToShared("datesAppOpened",datesAppOpened);
            addStarArrayToShared("timeInApp", timeInApp);

            // Progress counters start at zero so later reads with other defaults still see a
            // stored value.
            sharedPreferences.edit().putInt("averageSpeedFinal",0).apply();

            sharedPreferences.edit().putInt("numSolvedProblems",0).apply();
            sharedPreferences.edit().putInt("numLookedAtSolution",0).apply();
            sharedPreferences.edit().putInt("numFirstTryP",0).apply();

            // 22 is the starting text size for problem text, kept under its own key.
            sharedPreferences.edit().putInt("problemGivenTextSize",22).apply(); // initial size of problem text

            sharedPreferences.edit().putBoolean("mainOpened",true).apply();

            // The chooser opens on top, but onCreate keeps running, so problems, exams and labels
            // are set up before the user picks a language.
            startActivity(new Intent(this, language_choose.class));

            // commit() writes synchronously, unlike the apply() calls above, so the flag is stored
            // before onCreate goes on and the next launch skips this block.
            sp.edit().putBoolean("openedTime",false).commit();
        }


        // started() only appends, so a fresh list is needed here to avoid duplicating the bank on
        // each creation.
        problems = new ArrayList<>();

        started();

        // With the current bank this stores 27: nine problems in each of the three grades.
        sharedPreferences.edit().putInt("sizeArrayAllProblems",problems.size()).apply();

        // Must come after started(): setExams() reads problems by grade and indexes up to 8 within
        // each grade.
        exams = new ArrayList<>();
        setExams();


        // count problems per grade and level
        for(int i=0;i<problems.size();i++) {
            // A problem whose grade or level is outside 1 to 3 is counted in none of the nine
            // totals.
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

        // With the current bank each of the nine values is 3; each put uses its own editor and
        // apply().
        sharedPreferences.edit().putInt("g1l1Num",g1l1Num).apply();
        sharedPreferences.edit().putInt("g1l2Num",g1l2Num).apply();
        sharedPreferences.edit().putInt("g1l3Num",g1l3Num).apply();
        sharedPreferences.edit().putInt("g2l1Num",g2l1Num).apply();
        sharedPreferences.edit().putInt("g2l2Num",g2l2Num).apply();
        sharedPreferences.edit().putInt("g2l3Num",g2l3Num).apply();
        sharedPreferences.edit().putInt("g3l1Num",g3l1Num).apply();
        sharedPreferences.edit().putInt("g3l2Num",g3l2Num).apply();
        sharedPreferences.edit().putInt("g3l3Num",g3l3Num).apply();

        // A missing language key yields the default 1 and takes this branch, so a fresh install
        // shows the first label set until a language is saved.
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

        // The receiver repeats the label logic above, reading the language again at delivery time
        // so the labels follow a change made on another screen while this one stays open.
        registerReceiver(languageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits delivery to this action; a broadcast without an action
                // would not reach this receiver.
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


    /**
     * Each button handler only starts its screen; none of them finishes this activity, so Back
     * returns here.
     */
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


    /**
     * Opens the notes screen.
     */
    public void exitButtonPressed(View v){
        startActivity(new Intent(this, notes.class));
    }

    public void settingsButtonClicked(View v){

        startActivity(new Intent(this, settings.class));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; it runs before super.onDestroy() while
        // the context is still fully usable.
        unregisterReceiver(languageReceiver);
        super.onDestroy();
    }

    /**
     * Fills the problem bank: three problems for each grade (1 = school grades 3-4, 2 = 5-6,
     * 3 = 7-8) and level (1 easy, 2 medium, 3 hard), in grade then level order. Every answer is a
     * whole number of at least 13: exam_questions builds negative options from smaller answers.
     */
    public void started(){
        // grade 1, level 1
        problems.add(new Problem("Биринчи текчеде 34 китеп, экинчи текчеде 27 китеп турат. Эки текчеде бардыгы канча китеп бар?",
                "34 + 27 = 61 (китеп).\nЖообу: 61.",
                "На первой полке 34 книги, на второй — 27 книг. Сколько всего книг на двух полках?",
                "34 + 27 = 61 (кн.)\nОтвет: 61.",
                61, 1, 1));
        // Each entry passes the Kyrgyz text, Kyrgyz solution, Russian text and Russian solution,
        // then the numeric answer followed by grade and level, matching the section comments. This
        // is index 1 within grade 1, used only by the first exam.
        problems.add(new Problem("Бакта 85 алма бар эле. Балдар 38 алманы терип алышты. Бакта канча алма калды?",
                "85 - 38 = 47 (алма).\nЖообу: 47.",
                "В саду было 85 яблок. Дети собрали 38 яблок. Сколько яблок осталось в саду?",
                "85 - 38 = 47 (ябл.)\nОтвет: 47.",
                47, 1, 1));
        // Index 2 within grade 1, so only the second exam includes it.
        problems.add(new Problem("Бир кутуда 8 карандаш бар. Ушундай 6 кутуда канча карандаш бар?",
                "8 · 6 = 48 (карандаш).\nЖообу: 48.",
                "В одной коробке 8 карандашей. Сколько карандашей в 6 таких коробках?",
                "8 · 6 = 48 (кар.)\nОтвет: 48.",
                48, 1, 1));

        // grade 1, level 2
        problems.add(new Problem("Мектептин китепканасына 120 жаңы китеп келди. Алардын ичинен 45 китеп окуу китеби, 38 китеп жомок, калгандары энциклопедия. Канча энциклопедия келди?",
                "1) 45 + 38 = 83 (китеп) - окуу китептери жана жомоктор.\n2) 120 - 83 = 37 (энциклопедия).\nЖообу: 37.",
                "В школьную библиотеку привезли 120 новых книг. Из них 45 учебников, 38 книг сказок, а остальные — энциклопедии. Сколько привезли энциклопедий?",
                "1) 45 + 38 = 83 (кн.) — учебники и сказки.\n2) 120 - 83 = 37 (энц.)\nОтвет: 37.",
                37, 1, 2));
        // Index 4 within grade 1; the first exam's pick list contains 4, the second does not.
        problems.add(new Problem("Апам дүкөндөн 15 сомдон 4 калем жана 23 сомго бир дептер сатып алды. Апам бардыгы болуп канча сом төлөдү?",
                "1) 15 · 4 = 60 (сом) - калемдер үчүн.\n2) 60 + 23 = 83 (сом).\nЖообу: 83.",
                "Мама купила 4 ручки по 15 сомов и одну тетрадь за 23 сома. Сколько сомов заплатила мама за всю покупку?",
                "1) 15 · 4 = 60 (сом) — за ручки.\n2) 60 + 23 = 83 (сом).\nОтвет: 83.",
                83, 1, 2));
        // Index 5 within grade 1, used only by the second exam.
        problems.add(new Problem("Автобуста 36 жүргүнчү бар эле. Биринчи аялдамада 14 жүргүнчү түшүп, 9 жүргүнчү минди. Автобуста канча жүргүнчү болду?",
                "1) 36 - 14 = 22 (жүргүнчү) - 14 жүргүнчү түшкөндөн кийин.\n2) 22 + 9 = 31 (жүргүнчү).\nЖообу: 31.",
                "В автобусе было 36 пассажиров. На первой остановке 14 пассажиров вышли, а 9 вошли. Сколько пассажиров стало в автобусе?",
                "1) 36 - 14 = 22 (пасс.) — осталось после того, как 14 вышли.\n2) 22 + 9 = 31 (пасс.)\nОтвет: 31.",
                31, 1, 2));

        // grade 1, level 3
        problems.add(new Problem("Чарбада 96 тоок бар. Өрдөктөр тооктордон 3 эсе аз, ал эми каздар өрдөктөрдөн 15 көп. Чарбада канча каз бар?",
                "1) 96 : 3 = 32 (өрдөк).\n2) 32 + 15 = 47 (каз).\nЖообу: 47.",
                "На ферме 96 кур. Уток в 3 раза меньше, чем кур, а гусей на 15 больше, чем уток. Сколько гусей на ферме?",
                "1) 96 : 3 = 32 (ут.)\n2) 32 + 15 = 47 (гус.)\nОтвет: 47.",
                47, 1, 3));
        // Index 7 within grade 1: width 18 - 5 = 13, perimeter (18 + 13) · 2 = 62; only the second
        // exam uses it.
        problems.add(new Problem("Тик бурчтуктун узундугу 18 см, ал эми туурасы андан 5 см кыска. Тик бурчтуктун периметрин (см менен) тапкыла.",
                "1) 18 - 5 = 13 (см) - туурасы.\n2) (18 + 13) · 2 = 62 (см).\nЖообу: 62.",
                "Длина прямоугольника 18 см, а ширина на 5 см меньше длины. Найдите периметр прямоугольника (в см).",
                "1) 18 - 5 = 13 (см) — ширина.\n2) (18 + 13) · 2 = 62 (см).\nОтвет: 62.",
                62, 1, 3));
        // Last of grade 1 (index 8): 175 kg brought minus 127 kg sold leaves 48; used by the
        // second exam.
        problems.add(new Problem("Дүкөнгө ар биринде 25 кг ундан 7 кап ун алып келишти. Биринчи күнү 68 кг, экинчи күнү 59 кг ун сатылды. Дүкөндө канча килограмм ун калды?",
                "1) 25 · 7 = 175 (кг) - алып келишти.\n2) 68 + 59 = 127 (кг) - эки күндө сатылды.\n3) 175 - 127 = 48 (кг).\nЖообу: 48.",
                "В магазин привезли 7 мешков муки, по 25 кг в каждом. В первый день продали 68 кг муки, во второй — 59 кг. Сколько килограммов муки осталось в магазине?",
                "1) 25 · 7 = 175 (кг) — привезли.\n2) 68 + 59 = 127 (кг) — продали за два дня.\n3) 175 - 127 = 48 (кг).\nОтвет: 48.",
                48, 1, 3));

        // grade 2, level 1
        problems.add(new Problem("Велосипедчи саатына 14 км ылдамдык менен 3 саат жүрдү. Ал канча километр жол жүрдү?",
                "S = v · t = 14 · 3 = 42 (км).\nЖообу: 42.",
                "Велосипедист ехал 3 часа со скоростью 14 км/ч. Какое расстояние он проехал (в км)?",
                "S = v · t = 14 · 3 = 42 (км).\nОтвет: 42.",
                42, 2, 1));
        // Grade 2 indexes restart at 0 with the cyclist problem, so this is index 1, in the first
        // exam only.
        problems.add(new Problem("Класста 32 окуучу бар. Алардын 3/4 бөлүгү экскурсияга барышты. Экскурсияга канча окуучу барды?",
                "1) 32 : 4 = 8 (окуучу) - класстын 1/4 бөлүгү.\n2) 8 · 3 = 24 (окуучу).\nЖообу: 24.",
                "В классе 32 ученика. 3/4 из них поехали на экскурсию. Сколько учеников поехали на экскурсию?",
                "1) 32 : 4 = 8 (уч.) — 1/4 класса.\n2) 8 · 3 = 24 (уч.)\nОтвет: 24.",
                24, 2, 1));
        // Index 2 of grade 2; 144 is the largest grade 2 level 1 answer.
        problems.add(new Problem("Тик бурчтуктун узундугу 16 см, туурасы 9 см. Тик бурчтуктун аянтын (см² менен) тапкыла.",
                "S = a · b = 16 · 9 = 144 (см²).\nЖообу: 144.",
                "Длина прямоугольника 16 см, ширина 9 см. Найдите площадь прямоугольника (в см²).",
                "S = a · b = 16 · 9 = 144 (см²).\nОтвет: 144.",
                144, 2, 1));

        // grade 2, level 2
        problems.add(new Problem("Китептин баасы 250 сом болчу. Анын баасы 20 пайызга арзандады. Китеп азыр канча сом турат?",
                "1) 250 · 20 : 100 = 50 (сом) - ушунча арзандады.\n2) 250 - 50 = 200 (сом).\nЖообу: 200.",
                "Книга стоила 250 сомов. Её цена снизилась на 20%. Сколько сомов стоит книга теперь?",
                "1) 250 · 20 : 100 = 50 (сом) — на столько подешевела.\n2) 250 - 50 = 200 (сом).\nОтвет: 200.",
                200, 2, 2));
        // Index 4 of grade 2: 27 · 3 = 81 minus 19 + 31 = 50 gives 31, first exam only.
        problems.add(new Problem("Үч сандын орточо арифметикалык мааниси 27 болот. Алардын экөө 19 жана 31. Үчүнчү санды тапкыла.",
                "1) 27 · 3 = 81 - үч сандын суммасы.\n2) 19 + 31 = 50 - эки сандын суммасы.\n3) 81 - 50 = 31.\nЖообу: 31.",
                "Среднее арифметическое трёх чисел равно 27. Два из них — 19 и 31. Найдите третье число.",
                "1) 27 · 3 = 81 — сумма трёх чисел.\n2) 19 + 31 = 50 — сумма двух чисел.\n3) 81 - 50 = 31.\nОтвет: 31.",
                31, 2, 2));
        // Index 5 of grade 2: closing speed 12 + 15 = 27 km/h over 3 hours gives 81 km.
        problems.add(new Problem("Эки велосипедчи эки айылдан бир убакта бири-бирине карата чыгып, 3 сааттан кийин жолугушту. Биринчисинин ылдамдыгы 12 км/саат, экинчисиники 15 км/саат. Айылдардын ортосундагы аралык канча километр?",
                "1) 12 + 15 = 27 (км/саат) - жакындашуу ылдамдыгы.\n2) 27 · 3 = 81 (км).\nЖообу: 81.",
                "Два велосипедиста одновременно выехали навстречу друг другу из двух сёл и встретились через 3 часа. Скорость первого 12 км/ч, второго — 15 км/ч. Каково расстояние между сёлами (в км)?",
                "1) 12 + 15 = 27 (км/ч) — скорость сближения.\n2) 27 · 3 = 81 (км).\nОтвет: 81.",
                81, 2, 2));

        // grade 2, level 3
        problems.add(new Problem("Саякатчы биринчи күнү бүт жолдун 1/3 бөлүгүн, экинчи күнү калган жолдун 3/5 бөлүгүн басып өттү, ал эми үчүнчү күнү калган 24 км жолду басты. Бүт жолдун узундугу канча километр?",
                "1) 1 - 1/3 = 2/3 - биринчи күндөн кийин калган бөлүгү.\n2) 2/3 · (1 - 3/5) = 2/3 · 2/5 = 4/15 - үчүнчү күнү баскан бөлүгү.\n3) 24 : 4/15 = 24 · 15 : 4 = 90 (км).\nЖообу: 90.",
                "Турист в первый день прошёл 1/3 всего пути, во второй день — 3/5 оставшегося пути, а в третий день — остальные 24 км. Какова длина всего пути (в км)?",
                "1) 1 - 1/3 = 2/3 — осталось после первого дня.\n2) 2/3 · (1 - 3/5) = 2/3 · 2/5 = 4/15 — часть пути, пройденная в третий день.\n3) 24 : 4/15 = 24 · 15 : 4 = 90 (км).\nОтвет: 90.",
                90, 2, 3));
        // Index 7 of grade 2: 400 - 140 = 260 kg after day one, then 260 - 104 = 156 kg.
        problems.add(new Problem("Дүкөндө 400 кг жашылча бар эле. Биринчи күнү анын 35 пайызы, экинчи күнү калганынын 40 пайызы сатылды. Дүкөндө канча килограмм жашылча калды?",
                "1) 400 · 35 : 100 = 140 (кг) - биринчи күнү сатылды.\n2) 400 - 140 = 260 (кг) - калды.\n3) 260 · 40 : 100 = 104 (кг) - экинчи күнү сатылды.\n4) 260 - 104 = 156 (кг).\nЖообу: 156.",
                "В магазине было 400 кг овощей. В первый день продали 35% овощей, а во второй день — 40% остатка. Сколько килограммов овощей осталось в магазине?",
                "1) 400 · 35 : 100 = 140 (кг) — продали в первый день.\n2) 400 - 140 = 260 (кг) — остаток.\n3) 260 · 40 : 100 = 104 (кг) — продали во второй день.\n4) 260 - 104 = 156 (кг).\nОтвет: 156.",
                156, 2, 3));
        // Index 8 of grade 2: 21 · 4 = 84 km downstream plus 15 · 3 = 45 km upstream gives 129.
        problems.add(new Problem("Моторлуу кайыктын өздүк ылдамдыгы 18 км/саат, дарыянын агымынын ылдамдыгы 3 км/саат. Кайык агым боюнча 4 саат, агымга каршы 3 саат жүрдү. Кайык бардыгы канча километр жол жүрдү?",
                "1) 18 + 3 = 21 (км/саат) - агым боюнча ылдамдыгы.\n2) 21 · 4 = 84 (км).\n3) 18 - 3 = 15 (км/саат) - агымга каршы ылдамдыгы.\n4) 15 · 3 = 45 (км).\n5) 84 + 45 = 129 (км).\nЖообу: 129.",
                "Собственная скорость моторной лодки 18 км/ч, скорость течения реки 3 км/ч. Лодка шла 4 часа по течению и 3 часа против течения. Какой путь прошла лодка (в км)?",
                "1) 18 + 3 = 21 (км/ч) — скорость по течению.\n2) 21 · 4 = 84 (км).\n3) 18 - 3 = 15 (км/ч) — скорость против течения.\n4) 15 · 3 = 45 (км).\n5) 84 + 45 = 129 (км).\nОтвет: 129.",
                129, 2, 3));

        // grade 3, level 1
        problems.add(new Problem("Теңдемени чечкиле: 5x - 18 = 67.",
                "5x = 67 + 18\n5x = 85\nx = 85 : 5\nx = 17.\nЖообу: 17.",
                "Решите уравнение: 5x - 18 = 67.",
                "5x = 67 + 18\n5x = 85\nx = 85 : 5\nx = 17.\nОтвет: 17.",
                17, 3, 1));
        // Index 1 of grade 3: 9 · 4 + 8 · 5 = 76, first exam only.
        problems.add(new Problem("Туюнтманын маанисин тапкыла: 3² · 4 + 2³ · 5.",
                "3² = 9, 2³ = 8.\n9 · 4 + 8 · 5 = 36 + 40 = 76.\nЖообу: 76.",
                "Найдите значение выражения: 3² · 4 + 2³ · 5.",
                "3² = 9, 2³ = 8.\n9 · 4 + 8 · 5 = 36 + 40 = 76.\nОтвет: 76.",
                76, 3, 1));
        // Index 2 of grade 3: sides 15 and 20 give 225 + 400 = 625 and a hypotenuse of 25, second
        // exam only.
        problems.add(new Problem("Тик бурчтуу үч бурчтуктун катеттери 15 см жана 20 см. Анын гипотенузасын (см менен) тапкыла.",
                "c² = a² + b² = 15² + 20² = 225 + 400 = 625.\nc = √625 = 25 (см).\nЖообу: 25.",
                "Катеты прямоугольного треугольника равны 15 см и 20 см. Найдите его гипотенузу (в см).",
                "c² = a² + b² = 15² + 20² = 225 + 400 = 625.\nc = √625 = 25 (см).\nОтвет: 25.",
                25, 3, 1));

        // grade 3, level 2
        problems.add(new Problem("Бир дептер менен эки калем 64 сом турат, ал эми бир дептер менен бир калем 46 сом турат. Дептер канча сом турат?",
                "Калемдин баасы x сом, дептердики y сом болсун.\ny + 2x = 64, y + x = 46.\nБиринчи барабардыктан экинчисин кемитебиз: x = 64 - 46 = 18 (сом).\ny = 46 - 18 = 28 (сом).\nЖообу: 28.",
                "Тетрадь и две ручки стоят 64 сома, а тетрадь и одна ручка — 46 сомов. Сколько сомов стоит тетрадь?",
                "Пусть ручка стоит x сомов, а тетрадь — y сомов.\ny + 2x = 64, y + x = 46.\nВычтем из первого равенства второе: x = 64 - 46 = 18 (сом).\ny = 46 - 18 = 28 (сом).\nОтвет: 28.",
                28, 3, 2));
        // Index 4 of grade 3: boys exceed girls by 60% - 40% = 20%, which is 6 pupils, so 30 in
        // all.
        problems.add(new Problem("Класстагы окуучулардын 40 пайызын кыздар түзөт. Балдар кыздардан 6 көп. Класста канча окуучу бар?",
                "1) 100 - 40 = 60 (%) - балдар.\n2) 60 - 40 = 20 (%) - балдар кыздардан ушунчага көп.\n3) 20% 6 окуучуга туура келет, демек бардыгы 6 : 20 · 100 = 30 (окуучу).\nЖообу: 30.",
                "Девочки составляют 40% учеников класса. Мальчиков на 6 больше, чем девочек. Сколько учеников в классе?",
                "1) 100 - 40 = 60 (%) — мальчики.\n2) 60 - 40 = 20 (%) — на столько мальчиков больше.\n3) 20% составляют 6 учеников, значит, всего 6 : 20 · 100 = 30 (уч.)\nОтвет: 30.",
                30, 3, 2));
        // Index 5 of grade 3: 3x + 12 = 2(x + 12) gives x = 12, so the father is 36.
        problems.add(new Problem("Атасы уулунан 3 эсе улуу, ал эми 12 жылдан кийин уулунан 2 эсе улуу болот. Атасы азыр канча жашта?",
                "Уулу азыр x жашта болсун, анда атасы 3x жашта.\n3x + 12 = 2(x + 12)\n3x + 12 = 2x + 24\nx = 12 (жаш) - уулу.\n3 · 12 = 36 (жаш).\nЖообу: 36.",
                "Отец в 3 раза старше сына, а через 12 лет он будет старше сына в 2 раза. Сколько лет отцу сейчас?",
                "Пусть сыну сейчас x лет, тогда отцу 3x лет.\n3x + 12 = 2(x + 12)\n3x + 12 = 2x + 24\nx = 12 (лет) — сыну.\n3 · 12 = 36 (лет).\nОтвет: 36.",
                36, 3, 2));

        // grade 3, level 3
        problems.add(new Problem("x² - 6x - 135 = 0 теңдемесинин оң тамырын тапкыла.",
                "D = (-6)² - 4 · 1 · (-135) = 36 + 540 = 576, √D = 24.\nx₁ = (6 + 24) / 2 = 15, x₂ = (6 - 24) / 2 = -9.\nОң тамыры: 15.\nЖообу: 15.",
                "Найдите положительный корень уравнения x² - 6x - 135 = 0.",
                "D = (-6)² - 4 · 1 · (-135) = 36 + 540 = 576, √D = 24.\nx₁ = (6 + 24) / 2 = 15, x₂ = (6 - 24) / 2 = -9.\nПоложительный корень: 15.\nОтвет: 15.",
                15, 3, 3));
        // Index 7 of grade 3: rates 1/24 + 1/40 = 1/15 per hour, so 15 hours; it shares the answer
        // 15 with the quadratic before it.
        problems.add(new Problem("Биринчи жумушчу тапшырманы 24 саатта, ал эми экинчиси 40 саатта аткара алат. Экөө бирге иштешсе, тапшырманы канча саатта аткарышат?",
                "1) 1/24 - биринчи жумушчу 1 саатта аткарган бөлүк.\n2) 1/40 - экинчи жумушчу 1 саатта аткарган бөлүк.\n3) 1/24 + 1/40 = 5/120 + 3/120 = 8/120 = 1/15 - экөө бирге 1 саатта аткарган бөлүк.\n4) 1 : 1/15 = 15 (саат).\nЖообу: 15.",
                "Первый рабочий может выполнить задание за 24 часа, а второй — за 40 часов. За сколько часов они выполнят задание, работая вместе?",
                "1) 1/24 — часть задания, которую первый рабочий выполняет за 1 час.\n2) 1/40 — часть задания, которую второй рабочий выполняет за 1 час.\n3) 1/24 + 1/40 = 5/120 + 3/120 = 8/120 = 1/15 — вместе за 1 час.\n4) 1 : 1/15 = 15 (ч).\nОтвет: 15.",
                15, 3, 3));
        // Index 8 of grade 3: 6 kg of salt at 12% needs 50 kg of solution, so 50 - 30 = 20 kg of
        // water.
        problems.add(new Problem("30 кг туздун 20 пайыздык эритмеси бар. 12 пайыздык эритме алыш үчүн ага канча килограмм суу кошуу керек?",
                "1) 30 · 20 : 100 = 6 (кг) - эритмедеги туз.\n2) 6 : 12 · 100 = 50 (кг) - жаңы эритменин массасы.\n3) 50 - 30 = 20 (кг) - суу.\nЖообу: 20.",
                "Имеется 30 кг 20-процентного раствора соли. Сколько килограммов воды нужно добавить, чтобы получился 12-процентный раствор?",
                "1) 30 · 20 : 100 = 6 (кг) — соли в растворе.\n2) 6 : 12 · 100 = 50 (кг) — масса нового раствора.\n3) 50 - 30 = 20 (кг) — воды.\nОтвет: 20.",
                20, 3, 3));
    }

    /**
     * Two exams of five problems for each grade, taken from that grade's problems in started()
     * order (level 1 at 0-2, level 2 at 3-5, level 3 at 6-8).
     */
    public void setExams(){
        // Produces six exams in order: grade 1 first then second, then grade 2, then grade 3.
        for(int grade = 1; grade <= 3; grade++){
            // Collects the grade's problems in bank order, so each list holds nine entries,
            // indexes 0 to 8, with three per level.
            ArrayList<Problem> gradeProblems = new ArrayList<>();
            for(int i = 0; i < problems.size(); i++){
                if(problems.get(i).getGrade() == grade){
                    gradeProblems.add(problems.get(i));
                }
            }

            // Two tests per grade, five of the grade's nine problems each.
            int[][] picks = {{0, 1, 3, 4, 6}, {2, 3, 5, 7, 8}};
            for(int[] pick : picks){
                // A new list for each exam, so the two exams of a grade share Problem objects but
                // not lists.
                ArrayList<Problem> examProblems = new ArrayList<>();
                for(int index : pick){
                    examProblems.add(gradeProblems.get(index));
                }
                // Each exam receives its five problems and its grade, with both remaining
                // arguments passed as 0.
                exams.add(new Exam(examProblems, grade, 0, 0));
            }
        }
    }

    /**
     * Stores the list as the String that ObjectSerializer.serialize returns, under the given key
     * in the "com.telbera" preferences.
     */
    public void addStarArrayToShared(String key, ArrayList<String> arrayList) {
        try {
            sharedPreferences.edit().putString(key, ObjectSerializer.serialize(arrayList)).apply();
        } catch (Exception e) {
            // If serialization throws, nothing is stored for the key and the exception message
            // appears in a short toast.
            Toast.makeText(main2.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
