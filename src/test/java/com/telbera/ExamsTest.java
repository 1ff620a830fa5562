/*
 * Robolectric tests that drive the timed-test screens as a user would: main2, then exam_grades,
 * exams_list, exam_start, exam_questions, exam_results and exam_checklist_solution. They assert on
 * views, started intents and stored preferences. The helpers share state: openList records prefs
 * and the grade, and tapRow records the row. problems() uses both to find the same Problem objects
 * in main2.exams that the screen shows, so openList and tapRow must run before tick or problems().
 * Countdowns and delayed checks run only when idleFor advances the main looper. Option boxes are
 * numbered 1 to 4 in the order of BOXES.
 */
package com.telbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A timed test from the main menu to its results and a checklist solution; scoring rules. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {
    /**
     * The array index plus one is the box number used by tick, ticked and options.
     */
    private static final int[] BOXES = {R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4};
    /**
     * Set by openList. grade comes from the intent that opens exams_list, and row from the last
     * tapRow.
     */
    private SharedPreferences prefs;
    private int grade;
    private int row;

    @Test
    public void wholeTimedTestIsScoredAndShownInTheList() {
        // Language 2 is Russian. Before anything is finished, row 1 shows the plain "complete"
        // icon.
        exams_list list = openList(2, R.id.examGradeTwoButton);
        assertEquals(R.drawable.complete, drawable(listRow(list, 1), R.id.problemDoneImage));

        exam_start start = tapRow(list, 1);
        // The time starts at 20. Twenty-five minus taps stop at 1, and a hundred plus taps stop at
        // 99. Then 97 minus taps from 99 leave 2, which is stored as testTime and passed on as
        // "mins".
        assertEquals("20", text(start, R.id.examTimeText));
        click(start, R.id.minusButton, 25);
        assertEquals("1", text(start, R.id.examTimeText));
        click(start, R.id.plusButton, 100);
        assertEquals("99", text(start, R.id.examTimeText));
        click(start, R.id.minusButton, 97);
        assertEquals(2, prefs.getInt("testTime", 0));
        click(start, R.id.button4, 1);
        Intent go = next(start);
        assertEquals(2, go.getIntExtra("mins", 0));
        exam_questions q = build(exam_questions.class, go);

        // Row 1 is test 2 of the 5-6 grade. The first task shown is the Russian text of the first
        // problem.
        assertEquals("Тест 2: 5-6 класс", text(q, R.id.nameTestTextView));
        assertEquals(problems().get(0).getTask2(), text(q, R.id.taskGivenText8));
        // The finish button stays hidden until the last problem is reached.
        assertEquals(View.INVISIBLE, q.findViewById(R.id.buttonFinish).getVisibility());
        tick(q, 0, true);
        List<String> options0 = options(q);
        click(q, R.id.buttonNext, 1);
        // Five problems in all. The ticks belong to each problem, so problem 2 opens with no box
        // ticked.
        assertEquals("2/5", text(q, R.id.numText));
        assertEquals(problems().get(1).getTask2(), text(q, R.id.taskGivenText8));
        assertEquals(0, ticked(q));
        int wrong = tick(q, 1, false);
        List<String> options1 = options(q);
        click(q, R.id.buttonNext, 1);
        // Going back restores both the option order and the tick, so options are not reshuffled
        // when a problem is revisited.
        click(q, R.id.prevButton, 1);
        assertEquals(options1, options(q));
        assertEquals(wrong, ticked(q));
        click(q, R.id.prevButton, 1);
        assertEquals(options0, options(q));
        // The box ticked on problem 1 shows that problem's answer.
        assertEquals(problems().get(0).getAnswer() + "", text(q, BOXES[ticked(q) - 1]));
        // Four next taps from problem 1 land on problem 5, where the finish button appears.
        click(q, R.id.buttonNext, 4);
        assertEquals("5/5", text(q, R.id.numText));
        assertEquals(View.VISIBLE, q.findViewById(R.id.buttonFinish).getVisibility());
        tick(q, 4, true);
        // 65.5 s of the 2-minute limit have passed, so about 54.5 s remain. The pattern accepts 54
        // or 55 to allow for rounding.
        idleFor(65500);
        assertTrue(text(q, R.id.countDownText).matches("0 : 5[45]")); // 54.5 s left
        click(q, R.id.buttonFinish, 1);
        exam_results results = build(exam_results.class, next(q));
        // Problems 1 and 5 are right, 2 of 5 or 40 %, which gives mark 3. Problem 2 is wrong.
        // Problems 3 and 4 were never ticked, so they count as the 2 not checked. The 65.5 s used
        // are shown as 1 : 06.
        assertEquals("2 (40%)", text(results, R.id.correctTextView));
        assertEquals("3/5", text(results, R.id.gradeTextView));
        assertEquals("2", text(results, R.id.notCheckedTextView));
        assertEquals("1 : 06", text(results, R.id.timeNeededText));
        assertChecklist(results, "RWBBR", "Правильно", "Неправильно", "Не отмечено");

        // Finishing updates the list row: a green icon, today's date as dd.MM with a trailing
        // space, and the mark. Row 0 was never taken and keeps its placeholder.
        View after = listRow(list, 1);
        assertEquals(R.drawable.complete_green, drawable(after, R.id.problemDoneImage));
        assertEquals(new SimpleDateFormat("dd.MM", Locale.getDefault()).format(new Date()) + " ", text(after, R.id.dateExamText));
        assertEquals("3 / 5 ", text(after, R.id.markTextView));
        assertEquals("(Балл)", text(listRow(list, 0), R.id.markTextView));
    }

    @Test
    public void leaveDialogAndTimeRunningOut() {
        // Language 1 is Kyrgyz, and row 0 runs with a 1-minute limit.
        exams_list list = openList(1, R.id.examGradeOneButton);
        exam_questions q = startExam(list, 0, 1);
        q.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Тесттен чыгууну каалайсызбы?", text(dialog.getWindow().getDecorView(), R.id.textView5));
        // The no button closes the dialog and leaves the test running.
        dialog.findViewById(R.id.noButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(q.isFinishing());
        q.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        assertTrue(q.isFinishing());
        // Leaving must neither open the results nor mark the test done, even once its time is over.
        idleFor(120000);
        // Two minutes later still nothing has been started from the closed screen.
        assertNull(next(q));
        assertEquals(R.drawable.complete, drawable(listRow(list, 0), R.id.problemDoneImage));

        q = startExam(list, 0, 1);
        // At 59 s nothing has been started yet. By 61 s the time is over, the screen finishes,
        // results open with 1 : 00, and the row turns green.
        idleFor(59000);
        assertNull(next(q));
        idleFor(2000);
        assertTrue(q.isFinishing());
        exam_results results = build(exam_results.class, next(q));
        assertEquals("1 : 00", text(results, R.id.timeNeededText));
        assertEquals(R.drawable.complete_green, drawable(listRow(list, 0), R.id.problemDoneImage));

        // A recreated screen (a rotation) leaves no old timer to end the test early.
        ActivityController<exam_questions> c = Robolectric.buildActivity(exam_questions.class, startIntent(list, 1, 1)).setup();
        idleFor(30000);
        c.recreate();
        idleFor(31000);
        assertNull(next(c.get()));
        assertEquals(R.drawable.complete, drawable(listRow(list, 1), R.id.problemDoneImage));
    }

    @Test
    public void checklistKeyOpensSolutionAfterTheAd() {
        exams_list list = openList(1, R.id.examGradeThreeButton);
        // Row 1 with 20 minutes, finished with no ticks. Row 2 of the checklist holds the key icon
        // that is tapped below.
        exam_results results = finish(startExam(list, 1, 20));
        ListView lv = results.findViewById(R.id.listViewR);
        View key = lv.getAdapter().getView(2, null, lv).findViewById(R.id.keyCheckImage);
        key.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(2000);
        assertNull(next(results));

        key.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming shows a loading dialog. The solution for checklist position 2 opens only
        // after the check 1 s later.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "loading", until the check 1 s later
        assertNull(next(results));
        idleFor(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent solution = next(results);
        assertEquals(2, solution.getIntExtra("position", -1));
        assertNoAdShownUnasked(results);

        Problem p = problems().get(2);
        exam_checklist_solution kg = build(exam_checklist_solution.class, solution);
        assertEquals(p.getTask(), text(kg, R.id.giventextView));
        assertEquals(p.getSolution(), text(kg, R.id.solutiontextView));
        // The same intent opens a new screen, which now shows the Russian task and solution
        // because language is 2.
        prefs.edit().putInt("language", 2).commit();
        exam_checklist_solution ru = build(exam_checklist_solution.class, solution);
        assertEquals(p.getTask2(), text(ru, R.id.giventextView));
        assertEquals(p.getSolution2(), text(ru, R.id.solutiontextView));

        // A later key tap with confirmation again opens position 2 within 2 s.
        key.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(2000);
        assertEquals(2, next(results).getIntExtra("position", -1));
        assertNoAdShownUnasked(results);
    }

    @Test
    public void optionsShowTheAnswerInOneBoxOnly() {
        // Answer 4 makes wrong options meet most often: a few problems in a hundred.
        ArrayList<Problem> set = new ArrayList<>();
        // Three hundred copies of one problem whose int answer is 4, so every shown problem must
        // carry exactly one "4".
        for (int i = 0; i < 300; i++) set.add(new Problem("2 + 2", "4", "2 + 2", "4", 4, 1, 1));
        main2 main = Robolectric.buildActivity(main2.class).setup().get();
        // Consumes the first-run language screen so that the next intent is the tests screen.
        next(main);
        main2.exams.add(new Exam(set, 1, 0, 0));
        main.findViewById(R.id.textView22).performClick();
        exam_grades grades = build(exam_grades.class, next(main));
        grades.findViewById(R.id.examGradeOneButton).performClick();
        exams_list list = build(exams_list.class, next(grades));
        // The added exam is expected at the end of exam_grades.examsGrade1, so the last row opens
        // it.
        exam_questions q = build(exam_questions.class, startIntent(list, exam_grades.examsGrade1.size() - 1, 20));
        for (int i = 0; i < set.size(); i++) {
            assertEquals(1, Collections.frequency(options(q), "4"));
            click(q, R.id.buttonNext, 1);
        }
    }

    @Test
    public void closedListLeavesNoReceiver() {
        exams_list list = openList(1, R.id.examGradeOneButton);
        // Counts the receivers for this action before a second list is created, recreated and
        // destroyed. The count must come back to the same number, so each registration made by the
        // list is removed again.
        Intent home = new Intent("finish_activity_exam_list");
        int open = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(home).size();
        Robolectric.buildActivity(exams_list.class, list.getIntent()).setup().recreate().destroy();
        assertEquals(open, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(home).size());
    }

    @Test
    public void marksFollowTheTwentyPercentBands() {
        exams_list list = openList(2, R.id.examGradeOneButton);
        int[] marks = {1, 2, 3, 4, 5, 5}; // k of 5 right: 0, 20 (band edge), 40, 60, 80, 100 %
        for (int k = 0; k <= 5; k++) {
            exam_questions q = startExam(list, 0, 20);
            for (int p = 0; p < 5; p++) {
                // The first k problems are ticked right and the rest wrong. All five are ticked,
                // so none counts as unanswered.
                tick(q, p, p < k);
                if (p < 4) click(q, R.id.buttonNext, 1);
            }
            exam_results results = finish(q);
            assertEquals(k + " (" + 20 * k + "%)", text(results, R.id.correctTextView));
            assertEquals(marks[k] + "/5", text(results, R.id.gradeTextView));
            assertEquals("0", text(results, R.id.notCheckedTextView));
            // The list row shows the mark of the latest run of the test.
            assertEquals(marks[k] + " / 5 ", text(listRow(list, 0), R.id.markTextView));
        }
    }

    @Test
    public void unansweredCountsUntickedAndUnseenProblemsOnly() {
        exams_list list = openList(1, R.id.examGradeTwoButton);
        exam_questions q = startExam(list, 0, 1);
        tick(q, 0, false);
        // The last tick counts, so problem 1 ends right.
        tick(q, 0, true);                       // a second tick replaces the first
        click(q, R.id.buttonNext, 1);
        // Tapping the ticked box again unticks it, so problem 2 ends blank.
        click(q, BOXES[tick(q, 1, false) - 1], 1); // ticked, then unticked
        assertEquals(0, ticked(q));
        click(q, R.id.buttonNext, 1);
        tick(q, 2, false);
        idleFor(61000); // time runs out: problems 4 and 5 never shown
        exam_results results = build(exam_results.class, next(q));
        assertEquals("1 (20%)", text(results, R.id.correctTextView));
        // Unanswered counts problem 2, which was unticked, and problems 4 and 5, which were never
        // shown. Wrong problem 3 does not count, so the total is 3.
        assertEquals("3", text(results, R.id.notCheckedTextView));
        assertEquals("Бош", text(results, R.id.textView40E));
        assertChecklist(results, "RBWBB", "Туура", "Туура эмес", "Бош");
    }

    // main2 -> tests entry -> grade button -> exams_list, with "language" set after the first run.
    private exams_list openList(int language, int gradeButton) {
        main2 main = Robolectric.buildActivity(main2.class).setup().get();
        // Consumes the language_choose intent of the first run so that the later next(main)
        // returns the tests screen.
        next(main);
        prefs = main.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
        // commit writes synchronously, so the language is set before the menu is tapped.
        prefs.edit().putInt("language", language).commit();
        main.findViewById(R.id.textView22).performClick();
        exam_grades grades = build(exam_grades.class, next(main));
        grades.findViewById(gradeButton).performClick();
        Intent i = next(grades);
        // Kept so that problems() can select this grade's tests from main2.exams.
        grade = i.getIntExtra("grade", 0);
        return build(exams_list.class, i);
    }

    private exam_start tapRow(exams_list list, int position) {
        row = position;
        ListView lv = list.findViewById(R.id.examssListView);
        // Taps by position alone, with no row view.
        lv.performItemClick(null, position, 0);
        return build(exam_start.class, next(list));
    }

    // Row -> exam_start, the time set with minus (from the default 20), Start.
    private exam_questions startExam(exams_list list, int position, int minutes) {
        return build(exam_questions.class, startIntent(list, position, minutes));
    }

    private Intent startIntent(exams_list list, int position, int minutes) {
        exam_start start = tapRow(list, position);
        // The default is 20 minutes, so minutes must be between 1 and 20. A value of 20 makes no
        // taps.
        click(start, R.id.minusButton, 20 - minutes);
        click(start, R.id.button4, 1);
        return next(start);
    }

    // An ad loaded later waits for its own key tap: no check of an earlier tap still runs.
    private static void assertNoAdShownUnasked(exam_results results) {
        // The test loads an ad directly on the results screen. The 3 s wait covers the 1 s check
        // delay, and no solution may open afterwards.
        results.mAd.loadAd("later", new AdRequest.Builder().build());
        idleFor(3000);
        assertTrue(results.mAd.isLoaded());
        assertNull(next(results));
    }

    private static exam_results finish(exam_questions q) {
        // Assumes the test is on problem 1 of five problems.
        click(q, R.id.buttonNext, 4);
        click(q, R.id.buttonFinish, 1);
        return build(exam_results.class, next(q));
    }

    // The test's problems as main2.exams holds them.
    private List<Problem> problems() {
        List<Exam> ofGrade = new ArrayList<>();
        // Keeps the order of main2.exams, and row indexes this filtered list, so the list's rows
        // must follow the same order.
        for (Exam e : main2.exams) if (e.getGrade() == grade) ofGrade.add(e);
        return ofGrade.get(row).getProblemsSet();
    }

    // Ticks a box showing the problem's answer (right) or not; returns its number 1..4.
    private int tick(exam_questions q, int problem, boolean right) {
        String answer = Integer.toString(problems().get(problem).getAnswer());
        List<String> texts = options(q);
        int box = 1;
        while (answer.equals(texts.get(box - 1)) != right) box++;
        assertEquals(right, answer.equals(texts.get(box - 1)));
        click(q, BOXES[box - 1], 1);
        // Also confirms that the tap left exactly this box ticked.
        assertEquals(box, ticked(q));
        return box;
    }

    // The ticked box 1..4, or 0; the boxes act as one group.
    private static int ticked(Activity a) {
        int box = 0;
        for (int b = 1; b <= 4; b++) {
            if (((CheckBox) a.findViewById(BOXES[b - 1])).isChecked()) {
                // A second checked box fails here, which proves that only one can be ticked.
                assertEquals(0, box);
                box = b;
            }
        }
        return box;
    }

    private static List<String> options(Activity a) {
        List<String> texts = new ArrayList<>();
        for (int id : BOXES) texts.add(text(a, id));
        return texts;
    }

    /**
     * Advances the main looper's clock, running every timer and message due within ms.
     */
    private static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    // Rows as R(ight), W(rong), B(lank): their words and tick/cross/empty icons.
    private static void assertChecklist(exam_results results, String rows, String right, String wrong, String blank) {
        ListView lv = results.findViewById(R.id.listViewR);
        assertEquals(rows.length(), lv.getAdapter().getCount());
        for (int i = 0; i < rows.length(); i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            // R, W and B map to 0, 1 and 2, which pick both the word and the icon.
            int kind = "RWB".indexOf(rows.charAt(i));
            assertEquals((i + 1) + " " + new String[] {right, wrong, blank}[kind],
                    text(r, R.id.numCheckListText) + " " + text(r, R.id.trueFalsetextView));
            assertEquals(new int[] {R.drawable.check, R.drawable.wrong, R.drawable.empty}[kind], drawable(r, R.id.tickCrossimageView));
        }
    }

    private static View listRow(exams_list list, int position) {
        ListView lv = list.findViewById(R.id.examssListView);
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Returns the resource id the image's drawable was created from.
     */
    private static int drawable(View parent, int id) { return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId(); }

    private static void click(Activity a, int id, int times) { for (int i = 0; i < times; i++) a.findViewById(id).performClick(); }

    private static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // Checks the intent's target before building, so a wrong screen fails clearly. A null
        // intent throws here instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes the next started intent off the queue, or null if no activity was started.
     */
    private static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }
}
