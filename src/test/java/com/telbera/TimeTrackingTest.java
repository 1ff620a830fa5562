/*
 * Robolectric tests that walk from main2 through the grade, level and problem-list screens into
 * problemGiven and check what it writes to preferences: datesAppOpened and timeInApp, parallel
 * lists with one entry per day, plus averageProblemsSolved and averageSpeedFinal. Time advances by
 * idling the paused main looper, and each minute call adds one minute to the counters.
 * openLevelOneList sets the shared prefs field, so every test calls it before read or
 * afterOpening. afterOpening seeds a last day record and checks how opening a problem pads the
 * lists up to today.
 */
package com.telbera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Minutes per day in the app and minutes per problem, counted by problemGiven. */
@RunWith(RobolectricTestRunner.class)
public class TimeTrackingTest {

    /** The app's own month table (February 28). */
    private static final int[] DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Assigned by openLevelOneList and null until then, so read before that call throws
     * NullPointerException.
     */
    private SharedPreferences prefs;

    @Test
    public void problemScreenCountsMinutesPerDayAndPerProblem() throws Exception {
        problems_list list = openLevelOneList();
        ActivityController<problemGiven> c = openProblem(list, 0);
        String today = today();
        // Opening counts a minute at once into the first-run day's entry.
        assertEquals(Collections.singletonList(today), read("datesAppOpened"));
        assertEquals(Collections.singletonList("1"), read("timeInApp"));
        // averageProblemsSolved counts the same opening minute, so it also starts at 1.
        assertEquals(1, prefs.getInt("averageProblemsSolved", -1));

        minute();
        minute();
        // Two minutes on top of the opening one give 3 in both counters.
        assertEquals(Collections.singletonList("3"), read("timeInApp"));
        assertEquals(3, prefs.getInt("averageProblemsSolved", -1));

        // The first level-one problem's stored answer is typed and submitted; idle then runs the
        // posted result handling.
        problemGiven screen = c.get();
        ((EditText) screen.findViewById(R.id.answerEditText))
                .setText(Integer.toString(levelActivity.problemsLevel1.get(0).getAnswer()));
        screen.findViewById(R.id.answerButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 3 minutes spent on this problem become averageSpeedFinal, and numSolvedProblems
        // becomes 1.
        assertEquals(3, prefs.getInt("averageSpeedFinal", -1));
        assertEquals(1, prefs.getInt("numSolvedProblems", -1));

        // Menu closes the problem; the next one starts its own count, which must not be fed by
        // the closed screen's counter.
        ShadowDialog.getLatestDialog().findViewById(R.id.menuButton).performClick();
        // The first screen is destroyed before the second one opens.
        c.pause().stop().destroy();
        ActivityController<problemGiven> c2 = openProblem(list, 1);
        minute();
        // The new problem's count is 1 for opening plus 1 minute, giving 2. Today's timeInApp
        // entry keeps growing, 3 + 1 + 1 = 5, and there is still one date.
        assertEquals(2, prefs.getInt("averageProblemsSolved", -1));
        assertEquals(Collections.singletonList("5"), read("timeInApp"));
        assertEquals(1, read("datesAppOpened").size());
        c2.pause().stop().destroy();
    }

    @Test
    public void skippedDaysArePaddedWithZeroEntries() throws Exception {
        problems_list list = openLevelOneList();
        String today = today();
        // today is "dd-MM-yyyy", so characters 0-1, 3-4 and 6 onward hold the day, month and year.
        int day = Integer.parseInt(today.substring(0, 2));
        int month = Integer.parseInt(today.substring(3, 5));
        int year = Integer.parseInt(today.substring(6));

        // Same month: last record on day 1 adds day - 2 zero days, then today's "1".
        if (day >= 2) {
            // For day 10, a record on day 1 yields 7, then eight zeros for days 2 to 9, then 1.
            assertEquals(padded(day - 2), afterOpening(list, "01" + today.substring(2), today));
        } else {
            // Today is day 1, so no earlier day of this month exists: a record of today only
            // gains a minute, without a new entry.
            assertEquals(Collections.singletonList("8"), afterOpening(list, today, today));
        }

        // Month change: last record on day 1 of the previous month (December of last year for
        // a January today) adds the rest of that month and today's month up to yesterday.
        int prev = month == 1 ? 12 : month - 1;
        // The seeded record uses the same dd-MM-yyyy layout, with ASCII digits.
        String last = String.format(Locale.US, "01-%02d-%d", prev, month == 1 ? year - 1 : year);
        // Zeros cover days 2 to DAYS[prev - 1] of the previous month plus days 1 to day - 1 of
        // this one; day 10 after a 30-day month gives 29 + 9 = 38 zeros.
        assertEquals(padded(DAYS[prev - 1] - 1 + day - 1), afterOpening(list, last, today));
    }

    @Test
    public void monthChangeInALocaleWithOtherDigits() throws Exception {
        Locale before = Locale.getDefault();
        // A default locale with other digits is set, and finally restores the original locale for
        // later tests.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            problems_list list = openLevelOneList();
            String today = today();
            // The stored date must equal the Locale.US text, so dates are kept in ASCII digits
            // whatever the default locale.
            assertEquals(Collections.singletonList(today), read("datesAppOpened"));
            int day = Integer.parseInt(today.substring(0, 2));
            int month = Integer.parseInt(today.substring(3, 5));
            int year = Integer.parseInt(today.substring(6));
            int prev = month == 1 ? 12 : month - 1;
            String last = String.format(Locale.US, "01-%02d-%d", prev, month == 1 ? year - 1 : year);
            // The same padding count as in the month-change case of the previous test, checked
            // under this locale.
            assertEquals(padded(DAYS[prev - 1] - 1 + day - 1), afterOpening(list, last, today));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Stores a last record of lastDate with 7 minutes, opens a problem, returns timeInApp. */
    private ArrayList<String> afterOpening(problems_list list, String lastDate, String today)
            throws Exception {
        // commit writes synchronously, so problemGiven sees the seeded day when it is built next.
        prefs.edit()
                .putString("datesAppOpened", ObjectSerializer.serialize(new ArrayList<>(Arrays.asList(lastDate))))
                .putString("timeInApp", ObjectSerializer.serialize(new ArrayList<>(Arrays.asList("7"))))
                .commit();
        ActivityController<problemGiven> c = openProblem(list, 0);
        // The screen is torn down right after setup without idling, so only its opening minute is
        // added.
        c.pause().stop().destroy();
        ArrayList<String> dates = read("datesAppOpened");
        ArrayList<String> times = read("timeInApp");
        // Both lists must grow together, one minutes entry per date.
        assertEquals(times.size(), dates.size());
        assertEquals(lastDate, dates.get(0));
        assertEquals(today, dates.get(dates.size() - 1));
        return times;
    }

    /**
     * padded(2) gives ["7", "0", "0", "1"]: the seeded 7 minutes, the skipped days, then today's
     * opening minute.
     */
    private static ArrayList<String> padded(int zeros) {
        ArrayList<String> expected = new ArrayList<>();
        expected.add("7");
        expected.addAll(Collections.nCopies(zeros, "0"));
        expected.add("1");
        return expected;
    }

    /**
     * Each click queues an intent that the next screen is built from. The language-screen intent
     * queued first is dropped so it is not taken for the grades intent.
     */
    private problems_list openLevelOneList() {
        main2 main = Robolectric.buildActivity(main2.class).setup().get();
        shadowOf(main).getNextStartedActivity(); // first-run language screen
        prefs = main.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
        main.findViewById(R.id.textView).performClick();
        gradesActivity grades = Robolectric.buildActivity(gradesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        grades.findViewById(R.id.examGradeOneButton).performClick();
        levelActivity level = Robolectric.buildActivity(levelActivity.class,
                shadowOf(grades).getNextStartedActivity()).setup().get();
        level.findViewById(R.id.level1Button).performClick();
        return Robolectric.buildActivity(problems_list.class,
                shadowOf(level).getNextStartedActivity()).setup().get();
    }

    /**
     * Passes a null view with position and id both set to row. It returns the controller after
     * setup so callers can pause, stop and destroy the screen.
     */
    private static ActivityController<problemGiven> openProblem(problems_list list, int row) {
        ListView rows = list.findViewById(R.id.problemsListView);
        rows.performItemClick(null, row, row);
        Intent i = shadowOf(list).getNextStartedActivity();
        assertEquals(problemGiven.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(problemGiven.class, i).setup();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<String> read(String key) throws Exception {
        return (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString(key, ""));
    }

    /**
     * idleFor moves the main looper's clock one minute ahead and runs the tasks that fall due in
     * that span.
     */
    private static void minute() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    private static String today() {
        // Locale.US keeps ASCII digits, so the substring parses work under any default locale.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }
}
