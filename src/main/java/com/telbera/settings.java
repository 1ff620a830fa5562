/*
 * Shows and edits three values in a private preferences store: the interface language (1 or 2),
 * the problem text size and the test time. onCreate reads them once to fill the summary rows and
 * choose the label language. Each click handler opens a dialog whose buttons write straight to the
 * same store with apply() and then mirror the new value into the summary row, so the screen never
 * needs reloading. A language change also relabels every label on the screen and in the dialog,
 * and sends a broadcast.
 */
package com.telbera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings screen for the interface language, the problem text size and the test time. All three
 * are stored in the "com.telbera" preferences file, which solution_key also reads.
 */
public class settings extends AppCompatActivity {

    /**
     * Labels of the settings screen, looked up once in onCreate and rewritten later by the dialog
     * listeners, so those listeners depend on onCreate having assigned them.
     */
    TextView settingsText,langName,textSizeName,testTimeText;
    TextView langDesc,sizeDesc,testTimeDesc;
    /**
     * whichLangText names the current language; testTimeInt and textSizeInt show the stored
     * numbers and are refreshed from the dialogs on each tap.
     */
    TextView whichLangText,testTimeInt,textSizeInt;

    /**
     * Handle to the private "com.telbera" store, opened in onCreate; every read and write in this
     * class goes through it.
     */
    SharedPreferences sharedPreferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
         sharedPreferences = this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);


        // Several ids are generic, such as textView21 for the size value and textViewLangName3 for
        // the test-time title, so the pairing of views to fields is defined only here.
        textSizeInt = findViewById(R.id.textView21);
        whichLangText = findViewById(R.id.whichLangText);
        textSizeName = findViewById(R.id.textViewTextSize);
        langName = findViewById(R.id.textViewLangName);

        sizeDesc = findViewById(R.id.textSizeDescription);
        langDesc = findViewById(R.id.textLangDesc);
        settingsText = findViewById(R.id.textViewSettings);

        testTimeText = findViewById(R.id.textViewLangName3);
        testTimeDesc = findViewById(R.id.textLangDesc3);
        testTimeInt = findViewById(R.id.textView3);

        //show stored text size and test time
        textSizeInt.setText(Integer.toString(sharedPreferences.getInt("problemGivenTextSize",22)));
        // The fallbacks 22 and 20 match those the dialogs use, so a fresh install shows the same
        // numbers the first tap will step from.
        testTimeInt.setText(Integer.toString(sharedPreferences.getInt("testTime",20)));

        // With no stored language the default 1 selects Kyrgyz. The else branch is reached only
        // when the key exists with a value other than 1, so it matches only a stored 2; any other
        // stored value leaves the layout's own texts.
        if (sharedPreferences.getInt("language",1) == 1) {
            whichLangText.setText("Кыргызча");
            textSizeName.setText("Шрифт өлчөмү");
            langName.setText("Тил");

            sizeDesc.setText("Шрифт өлчөмүн өзгөртүү");
            langDesc.setText("Тилди өзгөртүү");
            settingsText.setText("Оңдоп-түзөө");

            testTimeText.setText("Тесттин убакыты");
            testTimeDesc.setText("Тесттин убактысын өзгөртүү");
        }
        else if (sharedPreferences.getInt("language",2) == 2){
            whichLangText.setText("Русский");
            textSizeName.setText("Размер шрифта");
            langName.setText("Язык");

            sizeDesc.setText("Изменить размер шрифта");
            langDesc.setText("Изменить язык");
            settingsText.setText("Настройки");

            testTimeText.setText("Время теста");
            testTimeDesc.setText("Изменить время теста");

        }

    }

    /**
     * Opens a language picker that marks the current choice with lang_settings_back and the other
     * with lang_background. Tapping a choice saves it and relabels both the dialog and the screen
     * behind it at once; the dialog stays open until the back image is tapped, and tapping the
     * already selected choice saves and broadcasts again.
     */
    public void langClicked(View view){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View langSetView = getLayoutInflater().inflate(R.layout.dialog_language,null);

        builder.setView(langSetView);

        final TextView rus = langSetView.findViewById(R.id.textView36Rus);
        final TextView kg = langSetView.findViewById(R.id.textView39Kg);
        final TextView setLangText = langSetView.findViewById(R.id.textViewSetLangN);

        final ImageView backButton = langSetView.findViewById(R.id.imageViewBackbb);

        // The dialog is shown before its views are filled; the views already belong to the
        // inflated tree, so the later text and background changes still appear in it.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        if (sharedPreferences.getInt("language",1) == 1){
            kg.setBackgroundResource(R.drawable.lang_settings_back);
            rus.setBackgroundResource(R.drawable.lang_background);

            setLangText.setText("Тилди тандаңыз");
        }
        else if (sharedPreferences.getInt("language",2) == 2){
            rus.setBackgroundResource(R.drawable.lang_settings_back);
            kg.setBackgroundResource(R.drawable.lang_background);

            setLangText.setText("Выберите язык");
        }

        rus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 2 for Russian. apply() writes to disk in the background but updates the
                // in-memory value at once, so later getInt calls in this screen see the new
                // language.
                sharedPreferences.edit().putInt("language",2).apply();
                rus.setBackgroundResource(R.drawable.lang_settings_back);
                kg.setBackgroundResource(R.drawable.lang_background);

                whichLangText.setText("Русский");
                setLangText.setText("Выберите язык");
                textSizeName.setText("Размер шрифта");
                langName.setText("Язык");

                sizeDesc.setText("Изменить размер шрифта");
                langDesc.setText("Изменить язык");
                settingsText.setText("Настройки");

                testTimeText.setText("Время теста");
                testTimeDesc.setText("Изменить время теста");

                // Announces the switch with the main_language_changed action, after this screen's
                // labels are already updated.
                sendBroadcast(new Intent("main_language_changed"));
            }
        });

        kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 1 for Kyrgyz, the same value used as the default when nothing is saved.
                sharedPreferences.edit().putInt("language",1).apply();
                kg.setBackgroundResource(R.drawable.lang_settings_back);
                rus.setBackgroundResource(R.drawable.lang_background);

                whichLangText.setText("Кыргызча");
                setLangText.setText("Тилди тандаңыз");
                textSizeName.setText("Шрифт өлчөмү");
                langName.setText("Тил");
                sizeDesc.setText("Шрифт өлчөмүн өзгөртүү");
                langDesc.setText("Тилди өзгөртүү");
                settingsText.setText("Оңдоп-түзөө");

                testTimeText.setText("Тесттин убакыты");
                testTimeDesc.setText("Тесттин убактысын өзгөртүү");

                sendBroadcast(new Intent("main_language_changed"));

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice was already saved on tap, so cancelling only closes the dialog.
                alertDialog.cancel();
            }
        });
    }

    /**
     * Dialog that steps the problem text size by 1 on each tap. The new value is saved and also
     * copied into textSizeInt, so the settings row stays current while the dialog is open.
     */
    public void textSizeClicked(View view){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View textSizeView = getLayoutInflater().inflate(R.layout.dialog_text_size,null);

        builder.setView(textSizeView);

        final TextView textSizeText = textSizeView.findViewById(R.id.textSizeTextN);
        TextView setTextSizeText = textSizeView.findViewById(R.id.textViewSetLangN);

        final ImageView backButton = textSizeView.findViewById(R.id.imageView17BackN);
        final ImageView plusButton = textSizeView.findViewById(R.id.imageView18N);
        final ImageView minusButton = textSizeView.findViewById(R.id.imageView19N);

        // Starts from the stored size, or 22 if none is saved.
        textSizeText.setText(Integer.toString(sharedPreferences.getInt("problemGivenTextSize",22)));

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        // Same two-branch language rule as onCreate: a stored value other than 1 or 2 leaves the
        // title from the layout.
        if (sharedPreferences.getInt("language",1) == 1){
            setTextSizeText.setText("Шрифт өлчөмү");
        }
        else if (sharedPreferences.getInt("language",2) == 2){
            setTextSizeText.setText("Размер шрифта");
        }

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs before the increment, so the size stops at 100: 99 passes the
                // check and becomes 100; 100 fails it.
                if (sharedPreferences.getInt("problemGivenTextSize",22) < 100) {
                    int value = sharedPreferences.getInt("problemGivenTextSize", 22) + 1;
                    textSizeText.setText(Integer.toString(value));
                    sharedPreferences.edit().putInt("problemGivenTextSize", value).apply();
                    // The row is filled by reading the store back rather than from value; both
                    // hold the same number because apply() updates memory first.
                    textSizeInt.setText(Integer.toString(sharedPreferences.getInt("problemGivenTextSize",22)));

                }
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likewise the floor is 15: 16 passes the check and becomes 15. A value starting
                // between 15 and 100, such as the default 22, stays in that range.
                if (sharedPreferences.getInt("problemGivenTextSize",22) >= 16) {
                    int value = sharedPreferences.getInt("problemGivenTextSize", 22) - 1;
                    textSizeText.setText(Integer.toString(value));
                    sharedPreferences.edit().putInt("problemGivenTextSize", value).apply();
                    textSizeInt.setText(Integer.toString(sharedPreferences.getInt("problemGivenTextSize",22)));
                }

            }
        });
    }
    /**
     * Reuses the text size dialog layout for the test time, so textSizeTextN here shows the time
     * and imageView18N and imageView19N are its plus and minus buttons. The time steps by 1 per
     * tap from a default of 20.
     */
    public void testTimeClicked(View view){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View testTimeView = getLayoutInflater().inflate(R.layout.dialog_text_size,null);

        builder.setView(testTimeView);

        final TextView testTime = testTimeView.findViewById(R.id.textSizeTextN);
        TextView setTestTimeText = testTimeView.findViewById(R.id.textViewSetLangN);


        ImageView backButton = testTimeView.findViewById(R.id.imageView17BackN);
        final ImageView plusButton = testTimeView.findViewById(R.id.imageView18N);
        final ImageView minusButton = testTimeView.findViewById(R.id.imageView19N);

        testTime.setText(Integer.toString(sharedPreferences.getInt("testTime",20)));

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        if (sharedPreferences.getInt("language",1) == 1){
            setTestTimeText.setText("Тесттин убактысы");
        }
        else if (sharedPreferences.getInt("language",2) == 2){
            setTestTimeText.setText("Время теста");
        }

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper check, so each tap adds 1, for example 20 becomes 21.
                int value = sharedPreferences.getInt("testTime",20) +1;
                testTime.setText(Integer.toString(value));
                sharedPreferences.edit().putInt("testTime",value).apply();
                testTimeInt.setText(Integer.toString(sharedPreferences.getInt("testTime",20)));

            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floor of 1: a stored 2 passes and becomes 1, while 1 fails, so the minus button
                // cannot bring the time to 0.
                if (sharedPreferences.getInt("testTime",20) > 1) {
                    int value = sharedPreferences.getInt("testTime", 20) - 1;
                    testTime.setText(Integer.toString(value));
                    sharedPreferences.edit().putInt("testTime", value).apply();
                    testTimeInt.setText(Integer.toString(sharedPreferences.getInt("testTime",20)));

                }

            }
        });

    }


    /**
     * Closes the screen without saving anything, since each dialog tap has already applied its
     * value.
     */
    public void backClicked(View view){
        finish();
    }
}
