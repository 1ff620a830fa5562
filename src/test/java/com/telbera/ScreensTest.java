/*
 * Robolectric tests that open the progress, FAQ, settings and notes screens from main2's menu and
 * check their texts, dialogs and stored preferences. Each test calls start, which builds main2,
 * drops the first-run language intent and stores language 1 (Kyrgyz texts) or 2 (Russian texts).
 * It then calls follow, which clicks a view and builds the activity that click started. State
 * passes through the com.telbera preferences: they are written before a screen opens and read back
 * afterwards, with lists serialized by ObjectSerializer through ser and list. Dialogs come from
 * ShadowDialog's latest dialog, and idle drains the main looper so posted work lands before an
 * assertion.
 */
package com.telbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** Progress, FAQ, settings and notes, each opened from main2's menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Russian month names indexed by Calendar.MONTH, which counts from 0 for January; today uses
     * them to build the date the notes screen is expected to store, whatever the app language.
     */
    private static final String[] MONTHS = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
            "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};

    @Test
    public void progressTabsShowStoredCounters() throws Exception {
        main2 main = start(2);
        // Counters are committed after main2 starts but before the progress screen is built, so
        // the new screen sees them; commit writes synchronously.
        prefs().edit().putInt("numSolvedProblems", 4).putInt("numFirstTryP", 3)
                .putInt("numLookedAtSolution", 1).putInt("averageSpeedFinal", 18)
                .putString("g1l1Sol", ser("t", "0", "t")).putBoolean("openedG1L1", true)
                .putString("timeInApp", ser("5", "0", "7"))
                .putString("datesAppOpened", ser("d1", "d2", "d3")).commit();
        my_progress progress = follow(main, R.id.textView33, my_progress.class);
        TabLayout tabs = progress.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Задачи", tabs.getTabAt(0).getText().toString());
        assertEquals("Время", tabs.getTabAt(1).getText().toString());
        String problems = page(progress, 0);
        // The average is averageSpeedFinal over numSolvedProblems, truncated: 18 / 4 = 4.5 shows
        // as 4.
        assertTrue(problems, problems.startsWith("Решено задач: 4\nС первой попытки: 3\n"
                + "После просмотра решения: 1\nВ среднем на задачу: 4 мин.\n"));
        // g1l1Sol holds two "t" of three entries, giving Легкие 2 / 3; no g1l2Sol is stored, so
        // Средние stays 0 / 3.
        assertTrue(problems, problems.contains("3-4 класс\nЛегкие: 2 / 3\nСредние: 0 / 3\n"));

        // Selecting the tab and idling lets the pager switch pages on the main looper before page
        // 1's label is read.
        tabs.getTabAt(1).select();
        idle();
        // 7 is the last timeInApp entry (today), 12 the sum 5 + 0 + 7, and 3 the number of
        // datesAppOpened entries.
        assertEquals("Сегодня в приложении: 7 мин.\nЗа все дни: 12 мин.\nКоличество дней: 3", page(progress, 1));
    }

    @Test
    public void progressRulesNoSolvedAndUnopenedLevel() throws Exception {
        main2 main = start(1);
        // A total with nothing solved must not divide by zero; a level never opened counts 0.
        prefs().edit().putInt("averageSpeedFinal", 5)
                .putString("g2l3Sol", ser("t", "t", "t")).commit();
        my_progress progress = follow(main, R.id.textView33, my_progress.class);
        String problems = page(progress, 0);
        // Kyrgyz wording, because start(1) stored language 1.
        assertTrue(problems, problems.contains("Бир маселеге орточо: 0 мүнөт\n"));
        // g2l3Sol holds three "t" entries, yet Татаал shows 0 / 3 because openedG2L3 was never
        // set.
        assertTrue(problems, problems.contains("5-6 класс\nЖеңил: 0 / 3\nОрто: 0 / 3\nТатаал: 0 / 3\n"));
    }

    @Test
    public void faqArrowsShowAndHideAnswer() {
        main2 main = start(2);
        questions_answers faq = follow(main, R.id.textView44, questions_answers.class);
        assertEquals("Вопрос-ответ", text(faq.findViewById(R.id.faqText)));
        ListView list = faq.findViewById(R.id.adviceListView);
        // Six question rows are expected.
        assertEquals(6, list.getAdapter().getCount());
        // getView with a null convertView inflates a standalone row, so its arrows are clicked on
        // that row's own views without the list laying it out.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Зачем нужна математика?", text(row.findViewById(R.id.questionsTextView)));
        View down = row.findViewById(R.id.imageViewDownButton);
        View up = row.findViewById(R.id.upImage);
        TextView answer = row.findViewById(R.id.answerTextView);
        // The answer starts GONE, taking no space, until the down arrow is pressed.
        assertEquals(View.GONE, answer.getVisibility());
        down.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(text(answer).startsWith("1. Математика развивает мышление"));
        // The reveal attaches an AnimationSet of two animations lasting 300 ms; the cast throws
        // ClassCastException if another animation type is set.
        AnimationSet slide = (AnimationSet) answer.getAnimation();
        assertEquals(2, slide.getAnimations().size());
        assertEquals(300, slide.getDuration());
        // After expanding, down is INVISIBLE and up is VISIBLE, so only one arrow shows at a time.
        assertEquals(View.INVISIBLE, down.getVisibility());
        assertEquals(View.VISIBLE, up.getVisibility());

        // Pressing up collapses the answer back to GONE and restores the down arrow.
        up.performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(View.VISIBLE, down.getVisibility());
    }

    @Test
    public void settingsDialogsChangeLanguageTextSizeAndTestTime() {
        main2 main = start(1);
        settings set = follow(main, R.id.textView55, settings.class);
        assertEquals("Кыргызча", text(set.findViewById(R.id.whichLangText)));

        AlertDialog lang = open(set, R.id.settingsLangRow);
        // The option for the current language, Kyrgyz for language 1, carries the
        // lang_settings_back background.
        assertEquals(R.drawable.lang_settings_back, background(lang.findViewById(R.id.textView39Kg)));
        // Choosing Russian stores 2. After idle, the texts are renamed on the settings screen and
        // also on the main2 menu still open beneath it.
        lang.findViewById(R.id.textView36Rus).performClick();
        idle();
        assertEquals(2, prefs().getInt("language", 0));
        assertEquals("Русский", text(set.findViewById(R.id.whichLangText)));
        assertEquals("Настройки", text(set.findViewById(R.id.textViewSettings)));
        assertEquals("Настройки", text(main.findViewById(R.id.textView55)));
        // Choosing Kyrgyz again stores 1 and switches the texts back.
        lang.findViewById(R.id.textView39Kg).performClick();
        idle();
        assertEquals(1, prefs().getInt("language", 0));
        assertEquals("Оңдоп-түзөө", text(set.findViewById(R.id.textViewSettings)));
        // The back image closes the language dialog.
        lang.findViewById(R.id.imageViewBackbb).performClick();
        assertTrue(!lang.isShowing());

        AlertDialog size = open(set, R.id.settingsTextSizeRow);
        // No problemGivenTextSize is stored yet, so the dialog shows 22 as its starting value.
        assertEquals("22", text(size.findViewById(R.id.textSizeTextN)));
        // imageView18N is the plus button and imageView19N the minus button, both in this dialog
        // and in the test-time dialog. One tap raises 22 to 23, which is saved at once and echoed
        // in the settings row textView21.
        size.findViewById(R.id.imageView18N).performClick();
        assertEquals(23, prefs().getInt("problemGivenTextSize", 0));
        assertEquals("23", text(set.findViewById(R.id.textView21)));

        AlertDialog time = open(set, R.id.settingsTestTimeRow);
        // One plus tap in the test-time dialog stores 21 and shows it in textView3.
        time.findViewById(R.id.imageView18N).performClick();
        assertEquals(21, prefs().getInt("testTime", 0));
        assertEquals("21", text(set.findViewById(R.id.textView3)));
    }

    @Test
    public void settingsLimitsTextSize15To100TestTimeAtLeast1() {
        settings set = follow(start(2), R.id.textView55, settings.class);
        AlertDialog size = open(set, R.id.settingsTextSizeRow);
        // 90 plus taps from 22 would reach 112; the value stops at 100.
        for (int i = 0; i < 90; i++) size.findViewById(R.id.imageView18N).performClick();
        assertEquals(100, prefs().getInt("problemGivenTextSize", 0));
        assertEquals("100", text(size.findViewById(R.id.textSizeTextN)));
        // 90 minus taps from 100 would reach 10; the floor is 15, and the settings row follows the
        // dialog.
        for (int i = 0; i < 90; i++) size.findViewById(R.id.imageView19N).performClick();
        assertEquals(15, prefs().getInt("problemGivenTextSize", 0));
        assertEquals("15", text(set.findViewById(R.id.textView21)));

        AlertDialog time = open(set, R.id.settingsTestTimeRow);
        // 30 minus taps drive testTime down to its floor of 1, which textView3 also shows.
        for (int i = 0; i < 30; i++) time.findViewById(R.id.imageView19N).performClick();
        assertEquals(1, prefs().getInt("testTime", 0));
        assertEquals("1", text(set.findViewById(R.id.textView3)));
    }

    @Test
    public void notesAddEditDeleteAndMarkDone() throws Exception {
        main2 main = start(2);
        notes list = follow(main, R.id.textView66, notes.class);
        ListView rows = list.findViewById(R.id.listviewNotes);

        // Each save builds a fresh add_note from the list's add button, fills name and body, and
        // taps save.
        save(follow(list, R.id.addButton, add_note.class), "Покупки", "Хлеб");
        save(follow(list, R.id.addButton, add_note.class), "Урок", "Задача 5");
        assertEquals(2, rows.getAdapter().getCount());
        View row = row(rows, 0);
        // Name, body and date are joined with "|" so one assert checks all three; the date must
        // equal today().
        assertEquals("Покупки|Хлеб|" + today(), text(row.findViewById(R.id.textViewName)) + "|"
                + text(row.findViewById(R.id.textViewText)) + "|" + text(row.findViewById(R.id.textViewDate)));

        // Clicking row 1 opens add_note in edit mode, titled Редактирование, with that note's body
        // already filled in.
        add_note edit = openNote(list, rows, 1);
        assertEquals("Редактирование", text(edit.findViewById(R.id.textViewTitle)));
        assertEquals("Задача 5", text(edit.findViewById(R.id.editTextTextPersonName2)));
        // Saving from the edit screen changes row 1's body.
        save(edit, "Урок", "Задача 6");
        assertEquals("Задача 6", text(row(rows, 1).findViewById(R.id.textViewText)));

        // The done button on row 0 sets its notesState entry to "1" while row 1 keeps "0". The
        // rebuilt row's marker turns green.
        row(rows, 0).findViewById(R.id.imageViewDonee).performClick();
        assertEquals(Arrays.asList("1", "0"), list("notesState"));
        assertEquals(R.drawable.notes_done_background_green, background(row(rows, 0).findViewById(R.id.doneOrNotView)));

        // Deleting row 0 after confirming removes its entries, so the name and state lists stay
        // aligned on the remaining note.
        row(rows, 0).findViewById(R.id.imageViewDelete).performClick();
        confirm();
        assertEquals(Arrays.asList("Урок"), list("notesName"));
        assertEquals(Arrays.asList("0"), list("notesState"));

        // The last note is deleted from its editor through textView42, which asks the same
        // question and then finishes the editor.
        edit = openNote(list, rows, 0);
        edit.findViewById(R.id.textView42).performClick();
        confirm();
        assertTrue(edit.isFinishing());
        // All three counts are non-negative, so a zero sum means the adapter, notesDate and
        // notesState are each empty.
        assertEquals(0, rows.getAdapter().getCount() + list("notesDate").size() + list("notesState").size());
    }

    @Test
    public void noteDateRussianMonthNameOnAddAndEditInKyrgyzWithOtherDigits() throws Exception {
        // The default locale is swapped for this test and restored in finally, so later tests in
        // the same JVM run under the original locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG")); // digits other than 0-9
        try {
            main2 main = start(1);
            notes list = follow(main, R.id.textView66, notes.class);
            ListView rows = list.findViewById(R.id.listviewNotes);
            save(follow(list, R.id.addButton, add_note.class), "a", "b");
            // Language 1 is set, yet the stored date must match today(), which is built from
            // Russian month names.
            assertEquals(Arrays.asList(today()), list("notesDate"));
            // An edit re-dates an old note and resets its done state.
            prefs().edit().putString("notesDate", ser("01 Январь 2000"))
                    .putString("notesState", ser("1")).commit();
            save(openNote(list, rows, 0), "a", "c");
            // The seeded old date and done flag are replaced by today's date and "0".
            assertEquals(Arrays.asList(today()), list("notesDate"));
            assertEquals(Arrays.asList("0"), list("notesState"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Builds "dd Month yyyy" from the current calendar and the default locale; day 5 of the third
     * month gives "05 Март" followed by the year.
     */
    private static String today() {
        Calendar c = Calendar.getInstance();
        return String.format("%02d %s %d", c.get(Calendar.DAY_OF_MONTH), MONTHS[c.get(Calendar.MONTH)], c.get(Calendar.YEAR));
    }

    /**
     * setup takes main2 through create, start and resume. The language screen it starts on first
     * run is taken off the queue so follow's next getNextStartedActivity sees only the menu's
     * intent. The language is written afterwards, for the screens opened later.
     */
    private static main2 start(int language) {
        main2 main = Robolectric.buildActivity(main2.class).setup().get();
        shadowOf(main).getNextStartedActivity(); // the first-run language screen
        prefs().edit().putInt("language", language).commit();
        return main;
    }

    /**
     * Clicks the view, takes the intent that click started, checks that it targets the expected
     * class, and builds that screen from the same intent so its extras reach it. A click that
     * starts nothing leaves next null, and the component lookup then throws NullPointerException.
     */
    private static <T extends Activity> T follow(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Clicks a freshly built row at the given position with id 0, then builds add_note from the
     * intent the notes screen started.
     */
    private static add_note openNote(notes list, ListView rows, int position) {
        rows.performItemClick(row(rows, position), position, 0);
        return Robolectric.buildActivity(add_note.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills name and body first, because textView41 saves whatever the two fields hold at the
     * moment of the click.
     */
    private static void save(add_note editor, String name, String body) {
        ((TextView) editor.findViewById(R.id.editTextTextPersonName)).setText(name);
        ((TextView) editor.findViewById(R.id.editTextTextPersonName2)).setText(body);
        editor.findViewById(R.id.textView41).performClick();
    }

    /**
     * Checks that the latest dialog asks the delete question, presses its positive button, then
     * idles so the deletion's posted work finishes before the caller asserts.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Вы действительно хотите удалить заметку?", text(dialog.findViewById(android.R.id.message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Returns the most recently shown dialog; the cast throws ClassCastException if that dialog is
     * not an AlertDialog.
     */
    private static AlertDialog open(Activity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A null convertView makes the adapter inflate a new row on every call, so the row reflects
     * the adapter's current data rather than a view on screen.
     */
    private static View row(ListView rows, int position) {
        return rows.getAdapter().getView(position, null, rows);
    }

    /**
     * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; the page's
     * section_label holds its text. A page not yet created gives null and a NullPointerException.
     */
    private static String page(my_progress progress, int position) {
        return text(progress.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.view_pager + ":" + position).getView().findViewById(R.id.section_label));
    }

    /**
     * Returns the drawable resource id the view's background was inflated from, so it can be
     * compared with R.drawable ids.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Runs every task already due on the paused main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shares the com.telbera preferences file with the screens under test.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
    }

    /**
     * Wraps the items in an ArrayList, the type list casts back to on reading.
     */
    private static String ser(String... items) throws Exception {
        return ObjectSerializer.serialize(new ArrayList<>(Arrays.asList(items)));
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<String> list(String key) throws Exception {
        // Unchecked cast: it assumes the stored string was serialized from an ArrayList of
        // strings, as ser produces.
        return (ArrayList<String>) ObjectSerializer.deserialize(prefs().getString(key, null));
    }
}
