/*
 * Lists the exams of one grade (1 to 3, from the "grade" extra) and shows for each whether it is
 * done, its date and its mark out of 5. These three per-exam values are kept as serialized string
 * lists in the "com.telbera" preferences under keys such as "g1ExamDone". The lists are filled
 * with "f" on the first opening of each grade, and "f" means no value yet. The grade is kept in a
 * static field that exam_start reads, and tapping a row opens exam_start with the row position. A
 * broadcast receiver lets later screens close this one.
 */
package com.telbera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class exams_list extends AppCompatActivity {
    static CustomAdapter customAdapter;
    /**
     * Set from the intent in onCreate and read both by the adapter and by exam_start; being
     * static, it holds the grade of the most recently created list screen.
     */
    static int grade;
    ListView listView;
    TextView gradesOnListText;
    SharedPreferences sharedPreferences;
    BroadcastReceiver broadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams_list);
        gradesOnListText=findViewById(R.id.gradesOnListText);


       sharedPreferences =this.getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
       // Each grade's first-opening flag lives in its own preferences file and reads true when
       // absent, so the setup below runs once per grade.
       SharedPreferences grade1Opened=this.getSharedPreferences("examsOpened1",Context.MODE_PRIVATE);
        SharedPreferences grade2Opened=this.getSharedPreferences("examsOpened2",Context.MODE_PRIVATE);
        SharedPreferences grade3Opened=this.getSharedPreferences("examsOpened3",Context.MODE_PRIVATE);

        // Defaults to 0 when the extra is missing; then no setup block runs, no title is set, and
        // getCount falls back to the grade 3 list.
        grade=getIntent().getIntExtra("grade",0);
        // On the first opening of a grade, fill its stored done/date/mark lists with "f" placeholders
        if(grade1Opened.getBoolean("grade1ExamOpened",true)&&grade==1){
            ArrayList<String> doneList=new ArrayList<>();
            ArrayList<String> dateList=new ArrayList<>();
            ArrayList<String> markList=new ArrayList<>();
            // Writes 1000 placeholder entries per list; getView indexes these lists by row
            // position, so they must hold at least as many entries as the grade has exams.
            for(int i=0;i<1000;i++){
                doneList.add("f");
                dateList.add("f");
                markList.add("f");
            }
            addStarArrayToShared("g1ExamDone",doneList);
            addStarArrayToShared("g1ExamDate",dateList);
            addStarArrayToShared("g1ExamMark",markList);
            sharedPreferences.edit().putBoolean("examsG1opened",true).apply();
            // The flag is cleared only after the three lists were handed to the editor, and commit
            // writes it synchronously.
            grade1Opened.edit().putBoolean("grade1ExamOpened",false).commit();
        }
        if(grade2Opened.getBoolean("grade2ExamOpened",true)&&grade==2){
            ArrayList<String> doneList=new ArrayList<>();
            ArrayList<String> dateList=new ArrayList<>();
            ArrayList<String> markList=new ArrayList<>();
            for(int i=0;i<1000;i++){
                doneList.add("f");
                dateList.add("f");
                markList.add("f");
            }
            addStarArrayToShared("g2ExamDone",doneList);
            addStarArrayToShared("g2ExamDate",dateList);
            addStarArrayToShared("g2ExamMark",markList);
            sharedPreferences.edit().putBoolean("examsG2opened",true).apply();
            grade2Opened.edit().putBoolean("grade2ExamOpened",false).commit();
        }
        if(grade3Opened.getBoolean("grade3ExamOpened",true)&&grade==3){
            ArrayList<String> doneList=new ArrayList<>();
            ArrayList<String> dateList=new ArrayList<>();
            ArrayList<String> markList=new ArrayList<>();
            for(int i=0;i<1000;i++){
                doneList.add("f");
                dateList.add("f");
                markList.add("f");
            }
            addStarArrayToShared("g3ExamDone",doneList);
            addStarArrayToShared("g3ExamDate",dateList);
            addStarArrayToShared("g3ExamMark",markList);
            sharedPreferences.edit().putBoolean("examsG3opened",true).apply();
            grade3Opened.edit().putBoolean("grade3ExamOpened",false).commit();
        }
        if(grade==1){
            gradesOnListText.setText("Тест/3-4");
        }else if(grade==2){
            gradesOnListText.setText("Тест/5-6");
        }else if(grade==3){
            gradesOnListText.setText("Тест/7-8");
        }


        listView=findViewById(R.id.examssListView);
        customAdapter=new CustomAdapter();
        listView.setAdapter(customAdapter);
        // The clicked row position is the exam index passed to exam_start, which uses it to index
        // exam_grades for the same grade.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(exams_list.this,exam_start.class);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });

        // Closes this screen when another screen, such as exam_start through its home button,
        // sends "finish_activity_exam_list".
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("finish_activity_exam_list")){
                    finish();
                }
            }
        };
        registerReceiver(broadcastReceiver,new IntentFilter("finish_activity_exam_list"));
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration at the end of onCreate; the receiver is removed before the
        // activity is torn down.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
    /**
     * Builds the rows of the exam list from the stored lists of the current grade, numbering each
     * row from its position.
     */
    class CustomAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Any grade other than 1 or 2 uses the grade 3 list.
            if(grade==1){
                return exam_grades.examsGrade1.size();
            }else if(grade==2){
                return exam_grades.examsGrade2.size();
            }else {
                return exam_grades.examsGrade3.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Rows are built from the position alone, so no item object is returned and every id
            // is 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, replacing any recycled convertView.
            convertView=getLayoutInflater().inflate(R.layout.exams_listview,null);

            ImageView doneImage=convertView.findViewById(R.id.problemDoneImage);
            TextView examNumberTextView=convertView.findViewById(R.id.examNumberTextView);
            TextView dateExamText=convertView.findViewById(R.id.dateExamText);
            TextView markTextView=convertView.findViewById(R.id.markTextView);
            if(grade==1){
                // Each list is read and deserialized from preferences on every row draw, so the
                // row always shows the currently stored values.
                ArrayList<String> starBoolArray=getStarArrayFromShared("g1ExamDone");
                // "f" means not done and shows the plain complete image; any other value shows the
                // green one.
                if(starBoolArray.get(position).equals("f")){
                    doneImage.setImageResource(R.drawable.complete);
                }else {
                    doneImage.setImageResource(R.drawable.complete_green);
                }
                ArrayList<String> starDateArray=getStarArrayFromShared("g1ExamDate");
                if(starDateArray.get(position).equals("f")){
                    // Placeholder texts are drawn in a lighter color; a stored date is shown as it
                    // is, with a trailing space.
                    dateExamText.setText("(Дата)");
                    dateExamText.setTextColor(Color.parseColor("#E3E9ED"));
                }else {
                    dateExamText.setText(starDateArray.get(position)+" ");
                }
                ArrayList<String> starMarkArray=getStarArrayFromShared("g1ExamMark");
                if(starMarkArray.get(position).equals("f")){
                    markTextView.setText("(Балл)");
                    markTextView.setTextColor(Color.parseColor("#E3E9ED"));
                }else {
                    // Marks are shown out of 5, e.g. a stored "4" reads "4 / 5 ".
                    markTextView.setText(starMarkArray.get(position)+" / "+"5 ");
                }
            }
            // Grades 2 and 3 follow the same steps with their own "g2" and "g3" keys.
            if(grade==2){
                ArrayList<String> starBoolArray=getStarArrayFromShared("g2ExamDone");

                if(starBoolArray.get(position).equals("f")){
                    doneImage.setImageResource(R.drawable.complete);
                }else {
                    doneImage.setImageResource(R.drawable.complete_green);
                }
                ArrayList<String> starDateArray=getStarArrayFromShared("g2ExamDate");
                if(starDateArray.get(position).equals("f")){
                    dateExamText.setText("(Дата)");
                    dateExamText.setTextColor(Color.parseColor("#E3E9ED"));
                }else {
                    dateExamText.setText(starDateArray.get(position)+" ");
                }
                ArrayList<String> starMarkArray=getStarArrayFromShared("g2ExamMark");
                if(starMarkArray.get(position).equals("f")){
                    markTextView.setText("(Балл)");
                    markTextView.setTextColor(Color.parseColor("#E3E9ED"));
                }else {
                    markTextView.setText(starMarkArray.get(position)+" / "+"5 ");
                }
            }
            if(grade==3){
                ArrayList<String> starBoolArray=getStarArrayFromShared("g3ExamDone");

                if(starBoolArray.get(position).equals("f")){
                    doneImage.setImageResource(R.drawable.complete);
                }else {
                    doneImage.setImageResource(R.drawable.complete_green);
                }
                ArrayList<String> starDateArray=getStarArrayFromShared("g3ExamDate");
                if(starDateArray.get(position).equals("f")){
                    dateExamText.setText("(Дата)");
                    dateExamText.setTextColor(Color.parseColor("#E3E9ED"));
                }else {
                    dateExamText.setText(starDateArray.get(position)+" ");
                }
                ArrayList<String> starMarkArray=getStarArrayFromShared("g3ExamMark");
                if(starMarkArray.get(position).equals("f")){
                    markTextView.setText("(Балл)");
                    markTextView.setTextColor(Color.parseColor("#E3E9ED"));
                }else {
                    markTextView.setText(starMarkArray.get(position)+" / "+"5 ");
                }
            }
            // Rows are numbered from 1, so position 0 shows "1".
            examNumberTextView.setText(Integer.toString(position+1));
            return convertView;
        }
    }
    /**
     * Serializes the list with ObjectSerializer into one string under keyName; on failure a toast
     * shows the exception message and nothing is stored.
     */
    public void addStarArrayToShared(String keyName,ArrayList<String> starArray){
        try {
            sharedPreferences.edit().putString(keyName,ObjectSerializer.serialize(starArray)).apply();
        }catch (Exception e){
            Toast.makeText(this, e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    public ArrayList<String> getStarArrayFromShared(String keyName){
        ArrayList<String> starArray=new ArrayList<>();
        try{
            // A missing key falls back to a serialized empty list, so the result is then empty; on
            // any exception a toast shows the message and the empty list created above is
            // returned.
            starArray=(ArrayList<String>) ObjectSerializer.deserialize(sharedPreferences.getString(keyName,ObjectSerializer.serialize(new ArrayList<String>())));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return starArray;
    }
    public void backClicked(View v){
        finish();
    }
    public void homeClicked(View v){
        // Sends the action named for the exam grades screen, then closes this one.
        sendBroadcast(new Intent("finish_activity_exam_grades"));
        finish();
    }
}
