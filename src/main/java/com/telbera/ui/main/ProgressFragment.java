/*
 * Builds the text of one progress page from the "com.telbera" preferences. newInstance puts the
 * page number into the arguments, and onCreateView reads it back and fills the single
 * section_label with either the problem statistics or the time statistics. Both builders use
 * Kyrgyz wording when the stored "language" is 1, which is also the default, and Russian for any
 * other value. List values are stored as serialized strings and decoded by getStarArrayFromShared,
 * which reads sharedPreferences, so onCreateView assigns that field before it calls either
 * builder.
 */
package com.telbera.ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telbera.ObjectSerializer;
import com.telbera.R;

import java.util.ArrayList;

/**
 * One page of the progress screen. Page 1 shows the problem counters and the solved count per
 * grade and level, page 2 the minutes spent in the app. Everything is read from "com.telbera".
 */
public class ProgressFragment extends Fragment {

    /**
     * Key written by newInstance and read by onCreateView; both must use the same constant.
     */
    private static final String ARG_PAGE = "page";

    /**
     * Stays null until onCreateView runs, so the text builders and getStarArrayFromShared work
     * only after that.
     */
    SharedPreferences sharedPreferences;

    /**
     * The page goes into the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment through its no-argument constructor.
     */
    public static ProgressFragment newInstance(int page) {
        ProgressFragment fragment = new ProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PAGE, page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        TextView textView = root.findViewById(R.id.section_label);
        sharedPreferences = getActivity().getSharedPreferences("com.telbera", Context.MODE_PRIVATE);

        // With no arguments this page falls back to the problems page; any value other than 1,
        // such as 2 or 0, selects the time page below.
        int page = 1;
        if (getArguments() != null) {
            page = getArguments().getInt(ARG_PAGE, 1);
        }

        if (page == 1) {
            textView.setText(problemsText());
        }
        else {
            textView.setText(timeText());
        }
        return root;
    }

    private String problemsText() {
        int solved = sharedPreferences.getInt("numSolvedProblems", 0);
        int firstTry = sharedPreferences.getInt("numFirstTryP", 0);
        int lookedAtSolution = sharedPreferences.getInt("numLookedAtSolution", 0);
        // averageSpeedFinal is the total of minutes over all solved problems.
        int average = 0;
        // Guards the division when nothing is solved yet. The division is integer: 7 minutes over
        // 2 solved problems shows 3.
        if (solved != 0) {
            average = sharedPreferences.getInt("averageSpeedFinal", 0) / solved;
        }

        // Grade labels are the same in both languages; only the level names and counters are
        // translated.
        String[] grades = {"3-4 класс", "5-6 класс", "7-8 класс"};
        String[] levels;
        String text;
        if (sharedPreferences.getInt("language", 1) == 1) {
            levels = new String[]{"Жеңил", "Орто", "Татаал"};
            text = "Чыгарылган маселелер: " + solved
                    + "\nБиринчи аракеттен: " + firstTry
                    + "\nЧыгарылышын көргөндөн кийин: " + lookedAtSolution
                    + "\nБир маселеге орточо: " + average + " мүнөт\n";
        }
        else {
            levels = new String[]{"Легкие", "Средние", "Сложные"};
            text = "Решено задач: " + solved
                    + "\nС первой попытки: " + firstTry
                    + "\nПосле просмотра решения: " + lookedAtSolution
                    + "\nВ среднем на задачу: " + average + " мин.\n";
        }

        // Keys are built from the 1-based grade and level: g=2, l=3 reads "g2l3Num", "openedG2L3"
        // and "g2l3Sol". The capitalisation of the "opened" key differs from the others.
        for (int g = 1; g <= 3; g++) {
            text = text + "\n" + grades[g - 1] + "\n";
            for (int l = 1; l <= 3; l++) {
                int total = sharedPreferences.getInt("g" + g + "l" + l + "Num", 0);
                int solvedHere = 0;
                // The list is seeded by problems_list on the first visit of the level.
                if (sharedPreferences.getBoolean("openedG" + g + "L" + l, false)) {
                    // Only entries equal to "t" count as solved; every other value in the list is
                    // skipped.
                    ArrayList<String> array = getStarArrayFromShared("g" + g + "l" + l + "Sol");
                    for (int i = 0; i < array.size(); i++) {
                        if (array.get(i).equals("t")) solvedHere++;
                    }
                }
                // One line per level, for example "Орто: 1 / 3" when one of three problems is
                // solved.
                text = text + levels[l - 1] + ": " + solvedHere + " / " + total + "\n";
            }
        }
        return text;
    }

    private String timeText() {
        // Each list is empty when its key is absent, so a fresh install shows zeros.
        ArrayList<String> timeInApp = getStarArrayFromShared("timeInApp");
        ArrayList<String> datesAppOpened = getStarArrayFromShared("datesAppOpened");

        // The last entry of timeInApp is the most recent day, today while the app is in use.
        int today = 0;
        // An empty list leaves today at 0 instead of indexing past the end.
        if (timeInApp.size() > 0) {
            today = Integer.parseInt(timeInApp.get(timeInApp.size() - 1));
        }
        // The sum includes today's entry as well.
        int total = 0;
        for (int i = 0; i < timeInApp.size(); i++) {
            total = total + Integer.parseInt(timeInApp.get(i));
        }
        // The day count comes from the stored dates and does not depend on how many timeInApp
        // entries exist.
        int days = datesAppOpened.size();

        if (sharedPreferences.getInt("language", 1) == 1) {
            return "Бүгүн тиркемеде: " + today + " мүнөт"
                    + "\nБардык күндөрдө: " + total + " мүнөт"
                    + "\nКүндөрдүн саны: " + days;
        }
        else {
            return "Сегодня в приложении: " + today + " мин."
                    + "\nЗа все дни: " + total + " мин."
                    + "\nКоличество дней: " + days;
        }
    }

    /**
     * A missing key yields an empty list, as in the activities. An error is shown as a toast.
     */
    public ArrayList<String> getStarArrayFromShared(String key) {
        // Starts as an empty list, so a failed decode returns an empty list rather than null.
        ArrayList<String> array = new ArrayList<String>();
        try {
            // The default is the serialized form of an empty list, so stored and absent keys go
            // through the same deserialize call.
            array = (ArrayList<String>) ObjectSerializer.deserialize(sharedPreferences.getString(key, ObjectSerializer.serialize(new ArrayList<String>())));
        } catch (Exception e) {
            // The error message is shown and the empty list from above is returned; callers cannot
            // tell a failure from an empty list.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return array;
    }
}
