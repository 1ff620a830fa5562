/*
 * Lets the user pick the interface language and stores it as the "language" int in the
 * "com.telbera" preferences: 2 for Russian, 1 for Kyrgyz. Opening the screen already stores 2.
 * Every store is followed by a "main_language_changed" broadcast, and the start button only closes
 * the screen.
 */
package com.telbera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class language_choose extends AppCompatActivity {
    SharedPreferences sharedPreferences;
        TextView title,rus,kg;
        Button start;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_choose);
        sharedPreferences=this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
        // Russian is preselected each time the screen opens, overwriting any earlier choice, and
        // its option is highlighted to match.
        sharedPreferences.edit().putInt("language",2).apply();
        title=findViewById(R.id.textView35);
        rus=findViewById(R.id.textViewRus);
        kg=findViewById(R.id.textViewKg);
        start=findViewById(R.id.buttonStart);

        rus.setBackgroundResource(R.drawable.lang_choose_back);
        kg.setBackgroundResource(R.drawable.lang_background);

        // Announces the reset to 2 the same way each later tap announces its choice.
        Intent intent=new Intent("main_language_changed");
        sendBroadcast(intent);

        rus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the choice, moves the highlight to this option and switches this screen's
                // own texts before broadcasting.
                sharedPreferences.edit().putInt("language",2).apply();
                rus.setBackgroundResource(R.drawable.lang_choose_back);
                kg.setBackgroundResource(R.drawable.lang_background);
                start.setText("Начать");
                title.setText("Выберите язык");
                Intent intent=new Intent("main_language_changed");
                sendBroadcast(intent);
            }
        });
        kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Kyrgyz option stores 1, the value other screens check to show their Kyrgyz
                // texts.
                sharedPreferences.edit().putInt("language",1).apply();
                rus.setBackgroundResource(R.drawable.lang_background);
                kg.setBackgroundResource(R.drawable.lang_choose_back);
                start.setText("Баштоо");
                title.setText("Тилди тандаңыз");
                Intent intent=new Intent("main_language_changed");
                sendBroadcast(intent);

            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language is already stored on each tap, so finishing is all that remains.
                finish();
            }
        });
    }
}
