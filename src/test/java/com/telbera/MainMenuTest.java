/*
 * Robolectric tests of main2 on a fresh install and of its menu. The first test keeps the first
 * main2 alive while language_choose runs, so it can check that main2's labels change once the
 * choice is made and the looper has idled.
 */
package com.telbera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** First run and language choice, then the main menu's entries. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void firstRunOpensLanguageChoiceAndRelabelsMenu() {
        main2 main = Robolectric.buildActivity(main2.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(language_choose.class.getName(), next.getComponent().getClassName());
        // The first start also stores 27 as sizeArrayAllProblems.
        assertEquals(27, main.getSharedPreferences("com.telbera", Context.MODE_PRIVATE).getInt("sizeArrayAllProblems", 0));

        language_choose chooser = Robolectric.buildActivity(language_choose.class, next).setup().get();
        // Before any choice is made, the menu shows the Russian labels.
        shadowOf(Looper.getMainLooper()).idle();
        TextView problems = main.findViewById(R.id.textView);
        assertEquals("Задачи", problems.getText().toString());

        // Choosing Kyrgyz stores language 1 and relabels the still-open main2.
        chooser.findViewById(R.id.textViewKg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.getSharedPreferences("com.telbera", Context.MODE_PRIVATE).getInt("language", 0));
        assertEquals("Маселелер", problems.getText().toString());
        assertEquals("Жазуулар", ((TextView) main.findViewById(R.id.textView66)).getText().toString());

        // A second start is no first run: no language screen.
        main2 again = Robolectric.buildActivity(main2.class).setup().get();
        // The preferences written by the first run persist within the test, so this start opens no
        // language screen.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        main2 main = Robolectric.buildActivity(main2.class).setup().get();
        // Discards the first-run language intent so the loop sees only menu intents.
        shadowOf(main).getNextStartedActivity();
        // ids and screens are paired by index, and each tap must start the matching screen.
        int[] ids = {R.id.textView, R.id.textView22, R.id.textView33, R.id.textView44, R.id.textView55, R.id.textView66};
        Class<?>[] screens = {gradesActivity.class, exam_grades.class, my_progress.class,
                questions_answers.class, settings.class, notes.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
