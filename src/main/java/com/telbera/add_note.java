/*
 * A screen for creating, editing or deleting one note. Notes are kept in SharedPreferences as four
 * parallel string lists (name, text, date, state), each under its own key. The static flag
 * notes.notNewNote chooses the mode: 0 means a new note, and any other value means the note at the
 * intent's "position" index. Every change reads all four lists, edits the same index in each,
 * writes them all back and then notifies notes.customAdapter before finishing, so the lists stay
 * the same length. A stored language value of 1 shows Kyrgyz text and 2 shows Russian.
 */
package com.telbera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class add_note extends AppCompatActivity {

    TextView saveText, deleteText, title;
    EditText textEdit, nameEdit;
    SharedPreferences sharedPreferences;
    /**
     * Index of the edited note in the stored lists; it is read from the "position" extra, defaults
     * to 0, and is used only when notes.notNewNote is not 0.
     */
    int pos;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);

        // The note lists and the language setting share this one preferences file, so the list
        // keys must not collide with "language".
        sharedPreferences = this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);

        // The first edit field holds the note name and the second the note body; textView41 is the
        // save label and textView42 the delete label.
        nameEdit = findViewById(R.id.editTextTextPersonName);
        textEdit = findViewById(R.id.editTextTextPersonName2);
        saveText = findViewById(R.id.textView41);
        deleteText = findViewById(R.id.textView42);
        title = findViewById(R.id.textViewTitle);

        Intent intent = getIntent();
        pos = intent.getIntExtra("position", 0);

        // The default differs between the two calls: with no language stored, the first check
        // reads 1 and takes the Kyrgyz branch. The else-if runs only when some other value is
        // stored, and it shows Russian only for exactly 2; any other value leaves the layout's own
        // text.
        if (sharedPreferences.getInt("language", 1) == 1) {
            saveText.setText("Сактоо");
            deleteText.setText("Тазалоо");
        } else if (sharedPreferences.getInt("language", 2) == 2) {
            saveText.setText("Сохранить");
            deleteText.setText("Удалить");
        }

        // New-note mode fills the fields with real text, not hints, so that placeholder text is
        // saved as it is if the user does not replace it.
        if (notes.notNewNote == 0) {
            if (sharedPreferences.getInt("language", 1) == 1) {
                nameEdit.setText("Аты");
                textEdit.setText("Жазууну бул жерге жазыңыз");
                title.setText("Жаңы жазуу");
            } else if (sharedPreferences.getInt("language", 2) == 2) {
                nameEdit.setText("Заголовок");
                textEdit.setText("Писать заметку сюда");
                title.setText("Новая заметка");
            }
        } else {
            if (sharedPreferences.getInt("language", 1) == 1) {
                title.setText("Өзгөртүү");
            } else if (sharedPreferences.getInt("language", 2) == 2) {
                title.setText("Редактирование");
            }

            // Edit mode shows the entries at pos, which must lie inside both lists, or get throws
            // IndexOutOfBoundsException.
            ArrayList<String> notesName = getStarArrayFromShared("notesName");
            ArrayList<String> notesText = getStarArrayFromShared("notesText");

            nameEdit.setText(notesName.get(pos));
            textEdit.setText(notesText.get(pos));
        }
    }

    /**
     * In new-note mode this appends one entry to each of the four lists; otherwise it overwrites
     * index pos. In both cases it stamps today's date and writes state "0".
     */
    public void saveClicked(View view) {
        if (notes.notNewNote == 0) { //просто добавляем
            String newNoteName = nameEdit.getText().toString();
            String newNoteText = textEdit.getText().toString();
            // All four lists are read fresh, so after one append to each they stay aligned by
            // index.
            ArrayList<String> notesName = getStarArrayFromShared("notesName");
            ArrayList<String> notesText = getStarArrayFromShared("notesText");
            ArrayList<String> notesDate = getStarArrayFromShared("notesDate");
            ArrayList<String> notesState = getStarArrayFromShared("notesState");
            notesName.add(newNoteName);
            notesText.add(newNoteText);
            // The two-digit month, in Latin digits in every locale, picks a Russian month name
            // whatever the language setting. Day 05 in month 05 gives "05 Май " followed by the
            // four-digit year.
            String date = new SimpleDateFormat("MM", Locale.US).format(new Date());
            // MM formatted in Locale.US is always "01" to "12", so exactly one branch runs and the
            // date list grows along with the other lists.
            if (date.equals("01")) {
                // Day and year use the default locale, so on a locale with non-Latin digits they
                // may show those digits, unlike the month check.
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Январь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            } else if (date.equals("02")) {
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Февраль " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            } else if (date.equals("03")) {
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Март " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            } else if (date.equals("04")) {
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Апрель " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            } else if (date.equals("05")) {
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Май " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            } else if (date.equals("06")) {
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Июнь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            } else if (date.equals("07")) {
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Июль " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            } else if (date.equals("08")) {
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Август " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            } else if (date.equals("09")) {
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Сентябрь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            } else if (date.equals("10")) {
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Октябрь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            } else if (date.equals("11")) {
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Ноябрь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            } else if (date.equals("12")) {
                date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Декабрь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                notesDate.add(date);
            }
            // The same "0" is written again on every edit, so saving replaces whatever state value
            // was stored for that note.
            notesState.add("0");
            // Each key is written in its own edit().apply(); apply updates the in-memory
            // preferences at once and saves to disk in the background, so the next read already
            // sees these lists.
            addStarArrayToShared("notesName", notesName);
            addStarArrayToShared("notesText", notesText);
            addStarArrayToShared("notesDate", notesDate);
            addStarArrayToShared("notesState", notesState);
            // The adapter is reached through a static field of notes, and this call throws if that
            // field is null; notifying it lets the list redraw from the new data once this screen
            // finishes.
            notes.customAdapter.notifyDataSetChanged();
            finish();
        } else { //Удаляем старую версию заметки и сохраняем на ее место новую
            String newNoteName = nameEdit.getText().toString();
            String newNoteText = textEdit.getText().toString();
            ArrayList<String> notesName = getStarArrayFromShared("notesName");
            ArrayList<String> notesText = getStarArrayFromShared("notesText");
            ArrayList<String> notesDate = getStarArrayFromShared("notesDate");
            ArrayList<String> notesState = getStarArrayFromShared("notesState");
            // set replaces the entries in place, so the list lengths and the indexes of the other
            // notes do not change.
            notesName.set(pos, newNoteName);
            notesText.set(pos, newNoteText);
            String date = new SimpleDateFormat("MM", Locale.US).format(new Date());
            // The same month lookup as for a new note, but the result replaces the old date at
            // pos, so the note shows when it was last saved.
            if (date.equals("01")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Январь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            } else if (date.equals("02")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Февраль " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            } else if (date.equals("03")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Март " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            } else if (date.equals("04")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Апрель " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            } else if (date.equals("05")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Май " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            } else if (date.equals("06")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Июнь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            } else if (date.equals("07")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Июль " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            } else if (date.equals("08")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Август " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            } else if (date.equals("09")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Сентябрь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            } else if (date.equals("10")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Октябрь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            } else if (date.equals("11")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Ноябрь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            } else if (date.equals("12")) {
                notesDate.set(pos, new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + " Декабрь " + new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
            }
            notesState.set(pos, "0");
            addStarArrayToShared("notesName", notesName);
            addStarArrayToShared("notesText", notesText);
            addStarArrayToShared("notesDate", notesDate);
            addStarArrayToShared("notesState", notesState);
            notes.customAdapter.notifyDataSetChanged();
            finish();

        }
    }

    /**
     * Asks for confirmation first. In edit mode, "yes" removes index pos from all four lists; in
     * new-note mode, "yes" only closes the screen without saving anything. "No" just dismisses the
     * dialog.
     */
    public void cancelClicked(View view) {

        if (notes.notNewNote != 0) { //мы просто удаляем заметку
            // The language is checked as in onCreate; with a stored value other than 1 or 2, no
            // dialog appears and the tap does nothing.
            if (sharedPreferences.getInt("language", 1) == 1) {
                new AlertDialog.Builder(this).setMessage("Жазууну өчүрүүнү каалайсызбы?").setPositiveButton("Ооба", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The lists are read when the user confirms, not when the dialog opens.
                        ArrayList<String> notesName = getStarArrayFromShared("notesName");
                        ArrayList<String> notesText = getStarArrayFromShared("notesText");
                        ArrayList<String> notesDate = getStarArrayFromShared("notesDate");
                        ArrayList<String> notesState = getStarArrayFromShared("notesState");
                        // The same index is removed from every list to keep them aligned; the
                        // later notes shift down by one, so the note at index 3 moves to 2.
                        notesName.remove(pos);
                        notesText.remove(pos);
                        notesDate.remove(pos);
                        notesState.remove(pos);
                        addStarArrayToShared("notesName", notesName);
                        addStarArrayToShared("notesText", notesText);
                        addStarArrayToShared("notesDate", notesDate);
                        addStarArrayToShared("notesState", notesState);
                        notes.customAdapter.notifyDataSetChanged();
                        finish();
                    }
                }).setNegativeButton("Жок", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
            } else if (sharedPreferences.getInt("language", 2) == 2) {
                // The Russian copy of the dialog above, with the same deletion steps; a change to
                // one branch must be repeated in the other.
                new AlertDialog.Builder(this).setMessage("Вы действительно хотите удалить заметку?").setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ArrayList<String> notesName = getStarArrayFromShared("notesName");
                        ArrayList<String> notesText = getStarArrayFromShared("notesText");
                        ArrayList<String> notesDate = getStarArrayFromShared("notesDate");
                        ArrayList<String> notesState = getStarArrayFromShared("notesState");
                        notesName.remove(pos);
                        notesText.remove(pos);
                        notesDate.remove(pos);
                        notesState.remove(pos);
                        addStarArrayToShared("notesName", notesName);
                        addStarArrayToShared("notesText", notesText);
                        addStarArrayToShared("notesDate", notesDate);
                        addStarArrayToShared("notesState", notesState);
                        notes.customAdapter.notifyDataSetChanged();
                        finish();
                    }
                }).setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
            }
        } else { // мы ничего не добавляем вообще
            // Nothing has been stored yet for a new note, so confirming discards the typed text.
            if (sharedPreferences.getInt("language", 1) == 1) {
                new AlertDialog.Builder(this).setMessage("Жазууну өчүрүүнү каалайсызбы?").setPositiveButton("Ооба", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).setNegativeButton("Жок", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
            } else if (sharedPreferences.getInt("language", 2) == 2) {
                new AlertDialog.Builder(this).setMessage("Вы действительно хотите удалить заметку?").setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
            }
        }
    }

    /**
     * Leaves without touching the stored notes; unsaved changes in the fields are lost.
     */
    public void backClicked(View view) {
        finish();
    }

    /**
     * Stores the list as ObjectSerializer's letter string; if serializing fails, a short toast
     * shows the message and nothing is written for that key.
     */
    public void addStarArrayToShared(String key, ArrayList<String> arrayList) {
        try {
            sharedPreferences.edit().putString(key, ObjectSerializer.serialize(arrayList)).apply();
        } catch (Exception e) {
            Toast.makeText(add_note.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the key is missing, the default is the encoded empty list, which decodes to a new empty
     * list.
     */
    public ArrayList<String> getStarArrayFromShared(String key) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            arrayList = (ArrayList<String>) ObjectSerializer.deserialize(sharedPreferences.getString(key, ObjectSerializer.serialize(new ArrayList<String>())));
        } catch (Exception e) {
            // After an error, the empty list created above is returned, so callers carry on as if
            // no notes were stored under that key.
            Toast.makeText(add_note.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return arrayList;
    }
}
