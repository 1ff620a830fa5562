/*
 * Lists the user's notes and lets them add, open, delete or mark a note as done. Each note is
 * stored across four parallel string lists, "notesName", "notesText", "notesDate" and
 * "notesState", serialized into SharedPreferences; one index refers to the same note in all four.
 * The list adapter reads these lists from preferences on every call instead of keeping a copy.
 * Every edit therefore rewrites the stored lists and then calls notifyDataSetChanged. The static
 * notNewNote flag and a "position" extra are set before add_note opens.
 */
package com.telbera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class notes extends AppCompatActivity {
    ListView listView;
    SharedPreferences sharedPreferences;
    TextView title;

    /**
     * Static so that code outside this instance can reach the adapter by class name; onCreate
     * replaces it each time the screen opens.
     */
    static CustomAdapter customAdapter;

    /**
     * Set to 1 before an existing note is opened and to 0 before a new one is started; add_note is
     * started right after each assignment.
     */
    static int notNewNote;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        sharedPreferences = this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
        title = findViewById(R.id.textView38);

        // A separate preferences file holds only the first-run flag. The lists themselves live in
        // "com.telbera".
        SharedPreferences notesOpened = getSharedPreferences("noteeee", Context.MODE_PRIVATE);

        if (sharedPreferences.getInt("language", 1) == 1) {
            title.setText("Жазуулар");
        } else if (sharedPreferences.getInt("language", 2) == 2) {
            title.setText("Заметки");
        }

        // On the first run all four lists are written empty, so the adapter and the delete and
        // done handlers find every key. The flag is saved with commit() after the lists, so it is
        // written synchronously before the block ends.
        if (!notesOpened.getBoolean("openedd", false)) {
            ArrayList<String> notesName = new ArrayList<>();
            ArrayList<String> notesText = new ArrayList<>();
            ArrayList<String> notesDate = new ArrayList<>();
            ArrayList<String> notesState = new ArrayList<>();
            addStarArrayToShared("notesName", notesName);
            addStarArrayToShared("notesText", notesText);
            addStarArrayToShared("notesDate", notesDate);
            addStarArrayToShared("notesState", notesState);

            notesOpened.edit().putBoolean("openedd", true).commit();

        }


        listView = findViewById(R.id.listviewNotes);
        customAdapter = new CustomAdapter();
        listView.setAdapter(customAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row index is passed as "position"; it matches the index in all four
                // lists because getView reads them in the same order.
                notNewNote = 1;
                Intent intent = new Intent(notes.this, add_note.class);
                intent.putExtra("position", i);
                startActivity(intent);
            }
        });
    }

    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The note count comes from the name list alone. The other three lists are assumed to
            // have the same length, since getView indexes them all with the same position.
            return getStarArrayFromShared("notesName").size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and convertView is not reused. All four
            // lists are deserialized again for each row.
            View view = getLayoutInflater().inflate(R.layout.notes_listview, null); // путь к листвью итемсс

            ArrayList<String> notesName = getStarArrayFromShared("notesName");
            ArrayList<String> notesText = getStarArrayFromShared("notesText");
            ArrayList<String> notesDate = getStarArrayFromShared("notesDate");
            ArrayList<String> notesState = getStarArrayFromShared("notesState");


            TextView name, text, date;
            ImageView deleteIcon, doneIcon;
            View doneOrNotBack;


            name = view.findViewById(R.id.textViewName);
            text = view.findViewById(R.id.textViewText);
            date = view.findViewById(R.id.textViewDate);
            deleteIcon = view.findViewById(R.id.imageViewDelete);
            doneIcon = view.findViewById(R.id.imageViewDonee);
            doneOrNotBack = view.findViewById(R.id.doneOrNotView);


            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (sharedPreferences.getInt("language", 1) == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(notes.this);
                        builder.setMessage("Жазууну өчүрүүнү каалайсызбы?").setPositiveButton("Ооба", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The lists are read again on confirmation instead of reusing the
                                // ones from getView, so the removal acts on what is stored when
                                // the dialog is answered. The same index is removed from each list
                                // to keep them aligned.
                                ArrayList<String> notesName = getStarArrayFromShared("notesName");
                                ArrayList<String> notesText = getStarArrayFromShared("notesText");
                                ArrayList<String> notesDate = getStarArrayFromShared("notesDate");
                                ArrayList<String> notesState = getStarArrayFromShared("notesState");

                                notesName.remove(position);
                                notesText.remove(position);
                                notesDate.remove(position);
                                notesState.remove(position);

                                addStarArrayToShared("notesName", notesName);
                                addStarArrayToShared("notesText", notesText);
                                addStarArrayToShared("notesDate", notesDate);
                                addStarArrayToShared("notesState", notesState);

                                customAdapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("Жок", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).show();

                    } else if (sharedPreferences.getInt("language", 2) == 2) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(notes.this);
                        builder.setMessage("Вы действительно хотите удалить заметку?").setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ArrayList<String> notesName = getStarArrayFromShared("notesName");
                                ArrayList<String> notesText = getStarArrayFromShared("notesText");
                                ArrayList<String> notesDate = getStarArrayFromShared("notesDate");
                                ArrayList<String> notesState = getStarArrayFromShared("notesState");

                                notesName.remove(position);
                                notesText.remove(position);
                                notesDate.remove(position);
                                notesState.remove(position);

                                addStarArrayToShared("notesName", notesName);
                                addStarArrayToShared("notesText", notesText);
                                addStarArrayToShared("notesDate", notesDate);
                                addStarArrayToShared("notesState", notesState);

                                customAdapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).show();
                    }


                }
            });

            doneIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> notesState = getStarArrayFromShared("notesState");


                    // Marking a note as done only writes "1"; no handler here changes a note back
                    // to "0".
                    notesState.set(position, "1");


                    addStarArrayToShared("notesState", notesState);

                    customAdapter.notifyDataSetChanged();
                }
            });


            name.setText(notesName.get(position));
            text.setText(notesText.get(position));
            date.setText(notesDate.get(position));

            // State "0" draws the not-done background; any other value, such as the "1" written by
            // the done icon, draws the green one.
            if (notesState.get(position).equals("0")) {
                doneOrNotBack.setBackgroundResource(R.drawable.notes_done_icon);
            } else {
                doneOrNotBack.setBackgroundResource(R.drawable.notes_done_background_green);
            }

            return view;
        }
    }


    public void addClicked(View view) {
        Intent intent = new Intent(this, add_note.class);
        notNewNote = 0;
        startActivity(intent);
    }


    public void backClicked(View view) {
        finish();
    }

    /**
     * Same serialization helper as in the level screen: the list is stored as one string per key
     * with apply(), and a failure only shows a toast.
     */
    public void addStarArrayToShared(String key, ArrayList<String> array) {
        try {
            sharedPreferences.edit().putString(key, ObjectSerializer.serialize(array)).apply();
        } catch (Exception e) {
            Toast.makeText(notes.this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * An absent key yields a deserialized empty list. If deserializing fails, the empty list
     * created first is returned, so getCount reports 0 instead of throwing.
     */
    public ArrayList<String> getStarArrayFromShared(String key) {
        ArrayList<String> array = new ArrayList<>();


        try {
            array = (ArrayList<String>) ObjectSerializer.deserialize(sharedPreferences.getString(key, ObjectSerializer.serialize(new ArrayList<String>())));

        } catch (Exception e) {
            Toast.makeText(notes.this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

        return array;

    }
}
