/*
 * Robolectric tests that walk from main2 through language_choose, gradesActivity, levelActivity
 * and problems_list to problemGiven and solution_key. They check views, dialogs, toasts and the
 * serialized per-level lists in the "com.telbera" preferences. openList must run first because it
 * sets grades, levels and list, which open, row and progress read; tests that go back and reopen a
 * screen reassign these fields. Stored lists are decoded with ObjectSerializer, under keys such as
 * g1l1Sol built from the grade and level. Posted work and delayed checks run only when the main
 * looper is idled by hand.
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
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** Browse the problems, solve one, star/zoom/share it, see its solution. */
@RunWith(RobolectricTestRunner.class)
public class ProblemsTest {
    /**
     * Always the latest instances; stale ones would show old percentages.
     */
    private gradesActivity grades;
    private levelActivity levels;
    private problems_list list;

    @Test
    public void browseShowsSolvedPercentAndRows() throws Exception {
        // Russian, the 5-6 grade, level 2. Three problems per level make one solved problem 33 %,
        // the integer value of 1/3 × 100.
        openList(false, R.id.examGradeTwoButton, R.id.level2Button);
        assertEquals("5-6/Средние", text(list, R.id.gradesOnListText));
        assertEquals("0%", text(levels, R.id.level2PercentageTextView));
        assertEquals(3, list.listView.getCount());
        assertRow(0, R.drawable.complete, R.drawable.stargrey, "(Дата)");

        // After solving row 0, the levels and grades screens are left and reopened, so a new
        // levelActivity reads the new count.
        solve(open(0), "200");
        levels.findViewById(R.id.backButton).performClick();
        grades.findViewById(R.id.examGradeTwoButton).performClick();
        levels = next(grades, levelActivity.class);
        assertEquals("33%", text(levels, R.id.level2PercentageTextView));
        assertEquals(33, progress(R.id.level2ProgressBar));
        // The progress bar itself also opens the list.
        levels.findViewById(R.id.level2ProgressBar).performClick();
        list = next(levels, problems_list.class);
        assertRow(0, R.drawable.complete_green, R.drawable.stargrey, today());
        // Row numbers are 1-based, so row 1 shows "2".
        assertEquals("2", text(row(1), R.id.adviceNumberTextView));
    }

    @Test
    public void solveRecordsAnswersAndMovesOn() throws Exception {
        openList(true, R.id.examGradeOneButton, R.id.level1Button);
        problemGiven p = open(1);
        assertTrue(text(p, R.id.taskGivenTextView).startsWith("Бакта 85 алма бар эле."));

        // An empty answer only shows a toast and records nothing.
        answer(p, "");
        assertEquals("Жоопту жазыңыз!", ShadowToast.getTextOfLatestToast());
        // A wrong answer shows the wrong dialog and marks index 1 as not solved at the first try.
        answer(p, "5");
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertEquals("Туура эмес", dialogTitle());
        assertEquals("0", stored("g1l1FirstTry").get(1));
        wrong.findViewById(R.id.tryAgainButton).performClick();
        assertFalse(wrong.isShowing());

        // Right on the second try: solved "t", today's date, and the first-try flag stays "0". The
        // counters become 1 solved and 0 first try.
        answer(p, "47");
        assertEquals("Туура", dialogTitle());
        assertEquals("t", stored("g1l1Sol").get(1));
        assertEquals(today(), stored("g1l1Date").get(1));
        assertEquals("0", stored("g1l1FirstTry").get(1));
        assertEquals("33%", text(levels, R.id.level1SolvedPercentTextView));
        assertEquals(33, progress(R.id.level1ProgressBar));
        assertEquals(1, prefs().getInt("numSolvedProblems", -1));
        assertEquals(0, prefs().getInt("numFirstTryP", -1));
        assertEquals(1, prefs().getInt("averageSpeedFinal", -1)); // one minute tick so far

        // The next button moves to row 2. Solving it at the first try stores "1", so numFirstTryP
        // becomes 1 and the level reaches 66 %.
        clickInDialog(R.id.nextButton);
        assertTrue(text(p, R.id.taskGivenTextView).startsWith("Бир кутуда 8 карандаш"));
        answer(p, "48");
        assertEquals("1", stored("g1l1FirstTry").get(2));
        assertEquals(2, prefs().getInt("numSolvedProblems", -1));
        assertEquals(1, prefs().getInt("numFirstTryP", -1));
        assertEquals("66%", text(levels, R.id.level1SolvedPercentTextView));
        // Next on the last row gives the completion toast and finishes the problem screen.
        clickInDialog(R.id.nextButton);
        assertEquals("Сиз бул бөлүмдү ийгиликтүү бүттүңүз, кийинкиге өтүңүз!", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());

        problemGiven q = open(0);
        // Solving row 0 as well completes the level at 100 %. The menu button then finishes the
        // problem screen.
        answer(q, "61");
        clickInDialog(R.id.menuButton);
        assertTrue(q.isFinishing());
        assertEquals("100%", text(levels, R.id.level1SolvedPercentTextView));
    }

    @Test
    public void starZoomAndShare() throws Exception {
        openList(false, R.id.examGradeThreeButton, R.id.level1Button);
        problemGiven p = open(0);
        // Each tap toggles "t" and "f" in g3l1Star and updates the icon both on the problem and on
        // its list row.
        p.findViewById(R.id.starImageView).performClick();
        assertEquals("t", stored("g3l1Star").get(0));
        assertEquals(R.drawable.star_gold, imageOf(p.findViewById(R.id.starImageView)));
        assertEquals(R.drawable.star_gold, imageOf(row(0).findViewById(R.id.starImageView)));
        p.findViewById(R.id.starImageView).performClick();
        assertEquals("f", stored("g3l1Star").get(0));
        assertEquals(R.drawable.stargrey, imageOf(row(0).findViewById(R.id.starImageView)));

        p.findViewById(R.id.zoominImageView).performClick();
        // The size is stored in preferences and applied in sp. Repeated taps stop at 100 going up
        // and at 15 going down.
        assertEquals(23, prefs().getInt("problemGivenTextSize", 0));
        assertSp(23, p, R.id.taskGivenTextView);
        for (int i = 0; i < 100; i++) p.findViewById(R.id.zoominImageView).performClick();
        assertEquals(100, prefs().getInt("problemGivenTextSize", 0));
        for (int i = 0; i < 100; i++) p.findViewById(R.id.zoomoutImageView).performClick();
        assertEquals(15, prefs().getInt("problemGivenTextSize", 0));

        // Share wraps an ACTION_SEND intent in a chooser, and the shared text is the task.
        p.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Решите уравнение: 5x - 18 = 67.", send.getStringExtra(Intent.EXTRA_TEXT));

        // A newly opened problem reads the stored size, 15 after the zoom-outs.
        problemGiven again = open(0);
        assertSp(15, again, R.id.taskGivenTextView);
    }

    @Test
    public void solutionAfterAdAndBackClosesProblem() throws Exception {
        openList(false, R.id.examGradeOneButton, R.id.level3Button);
        problemGiven p = open(2);
        // A single zoom-in makes the solution text 23 sp too, because both screens read the same
        // stored size.
        p.findViewById(R.id.zoominImageView).performClick();
        solution_key s = solutionViaKey(p);
        assertEquals("Решение", text(s, R.id.solText));
        assertTrue(text(s, R.id.solutionTextView).startsWith("1) 25 · 7 = 175 (кг) — привезли."));
        assertSp(23, s, R.id.solutionTextView);
        // Back from the solution finishes only the solution screen; the problem stays open.
        s.findViewById(R.id.backButton).performClick();
        idle();
        assertTrue(s.isFinishing());
        assertFalse(p.isFinishing());

        // From the correct-answer dialog the back from the solution closes the problem too.
        problemGiven q = open(1);
        answer(q, "62");
        // The solution button of the correct-answer dialog, then confirm. 1.1 s covers the delay
        // before solution_key starts.
        clickInDialog(R.id.solutionButtonC);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        solution_key s2 = next(q, solution_key.class);
        assertTrue(text(s2, R.id.solutionTextView).startsWith("1) 18 - 5 = 13 (см)"));
        // An ad loaded later waits for its own tap: no check of the earlier one still runs.
        q.mAd.loadAd("later", new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(q.mAd.isLoaded());
        assertNull(shadowOf(q).getNextStartedActivity());
        assertFalse(q.isFinishing());
        // A solution opened from the correct-answer dialog closes the problem too when it is left.
        s2.onBackPressed();
        idle();
        assertTrue(s2.isFinishing());
        assertTrue(q.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h180dp")
    public void listScrollsToLastSolvedRow() throws Exception {
        openList(false, R.id.examGradeOneButton, R.id.level2Button);
        solve(open(0), "37");
        solve(open(1), "83");
        list.findViewById(R.id.backButton).performClick();
        levels.findViewById(R.id.level2Button).performClick();
        list = next(levels, problems_list.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, list.listView.getFirstVisiblePosition());
    }

    @Test
    public void enterInAnswerFieldHidesKeyboard() {
        openList(false, R.id.examGradeOneButton, R.id.level1Button);
        problemGiven p = open(0);
        EditText field = p.findViewById(R.id.answerEditText);
        field.requestFocus();
        shadowOf(p).setCurrentFocus(field); // Robolectric's getCurrentFocus() reports only this
        InputMethodManager imm = (InputMethodManager) p.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the Enter key is what hides it.
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void levelOneSolutionUsesStoredSizeAndScrolls() {
        openList(true, R.id.examGradeOneButton, R.id.level1Button);
        problemGiven p = open(0);
        // Eight zoom-ins store 30, and the solution uses that size and can scroll.
        for (int i = 0; i < 8; i++) p.findViewById(R.id.zoominImageView).performClick();
        solution_key s = solutionViaKey(p);
        assertSp(30, s, R.id.solutionTextView);
        assertTrue(((TextView) s.findViewById(R.id.solutionTextView)).getMovementMethod() instanceof ScrollingMovementMethod);
    }

    // Starts the app as a user does, picks the language and walks to a grade's level's list.
    private void openList(boolean kyrgyz, int gradeButton, int levelButton) {
        main2 main = Robolectric.buildActivity(main2.class).setup().get();
        // Each test starts with empty preferences, so the first run always opens the chooser.
        language_choose chooser = next(main, language_choose.class);
        chooser.findViewById(kyrgyz ? R.id.textViewKg : R.id.textViewRus).performClick();
        idle();
        main.findViewById(R.id.textView).performClick();
        grades = next(main, gradesActivity.class);
        grades.findViewById(gradeButton).performClick();
        levels = next(grades, levelActivity.class);
        levels.findViewById(levelButton).performClick();
        list = next(levels, problems_list.class);
    }

    private problemGiven open(int row) {
        shadowOf(list.listView).performItemClick(row);
        return next(list, problemGiven.class);
    }

    private static void solve(problemGiven p, String answer) {
        answer(p, answer);
        clickInDialog(R.id.menuButton);
    }

    private static solution_key solutionViaKey(problemGiven p) {
        p.findViewById(R.id.keyImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Nothing starts at the moment of confirming; a 10 ms idle is enough for solution_key to
        // start.
        assertNull(shadowOf(p).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return next(p, solution_key.class);
    }

    private static void answer(problemGiven p, String text) {
        ((EditText) p.findViewById(R.id.answerEditText)).setText(text);
        p.findViewById(R.id.answerButton).performClick();
        // Idling lets the dialog or toast posted by the answer appear before the checks.
        idle();
    }

    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private void assertRow(int i, int done, int star, String date) {
        View row = row(i);
        assertEquals(done, imageOf(row.findViewById(R.id.problemDoneImage)));
        assertEquals(star, imageOf(row.findViewById(R.id.starImageView)));
        assertEquals(date, text(row, R.id.dateTextView));
    }

    private View row(int i) {
        idle();
        // getChildAt indexes only the visible children, so the first visible position is
        // subtracted. A row that is off screen yields null.
        return list.listView.getChildAt(i - list.listView.getFirstVisiblePosition());
    }

    private static int imageOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String dialogTitle() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView2W);
    }

    private int progress(int bar) {
        return ((ProgressBar) levels.findViewById(bar)).getProgress();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertSp(int sp, Activity a, int id) {
        // Converts sp to pixels with the activity's display metrics and compares within 0.01.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, a.getResources().getDisplayMetrics());
        assertEquals(px, ((TextView) a.findViewById(id)).getTextSize(), 0.01);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<String> stored(String key) throws Exception {
        return (ArrayList<String>) ObjectSerializer.deserialize(prefs().getString(key, null));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
    }

    private static String today() {
        // dd.MM in the default locale, the same form as the dates in the list rows.
        return new SimpleDateFormat("dd.MM", Locale.getDefault()).format(new Date());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
