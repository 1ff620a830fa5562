/*
 * Shows a fixed list of six question-and-answer entries in one of two languages, with each answer
 * hidden until its row's down arrow is tapped. onCreate reads the stored "language" choice, fills
 * the questions list and gives it to the ListView through the inner adapter, which reads the same
 * list and preferences field each time it builds a row or expands an answer. A stored value of 1,
 * or no value at all, picks the first text of each pair; 2 picks the second. Each row toggles
 * between expanded and collapsed by swapping which of its two arrow images is visible.
 */
package com.telbera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class questions_answers extends AppCompatActivity {

    ListView listView;
    /**
     * Filled once in onCreate and read by the adapter by position, so it must be complete before
     * the adapter is attached.
     */
    ArrayList<Question> questions;
    /**
     * Opened in onCreate before any read; getView and the click listeners consult it again, so the
     * language is looked up at row build time and again at each expand.
     */
    SharedPreferences sharedPreferences;
    TextView faqText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_answers);
        // The "language" key is only read on this screen, never written.
        sharedPreferences = getSharedPreferences("com.telbera", Context.MODE_PRIVATE);
        faqText = findViewById(R.id.faqText);

        // Each entry takes its first-language question and answer, then its second-language
        // question and answer; list order is display order.
        questions = new ArrayList<>();
        questions.add(new Question("Бизди тиркемеде сизге тиешелүү деңгээлди кантип аныктоо керек?", "\nКайсы деңгээл сизге туура келээрин түшүнүү үчүн, сиздин учурдагы классты тандап, жеңил деңгээлден баштаңыз.\n\nЭгер ал жакта эч кандай көйгөй болбосо, ишенимдүү түрдө кийинки деңгээлге өтө аласыз.\n\nАл эми сизге маселелер абдан оор болсо, чыгарылыштарын карап, түшүнүүгө аракет кылыңыз.\n\nЭгер чыгарылыштарын карап чыксаңыз дагы, сизге түшүнүү кыйын болуп жатса, анда ылдыйкы класстын маселелерин тандаңыз.", "Как определить подходящий уровень в нашем приложении?", "Для того чтобы понять какой уровень подойдет именно вам, следует выбрать ваш текущий класс и начать с легкого уровня.\n\nЕсли у вас не возникнут там проблем, можете с уверенностью переходить на следующий уровень.\n\nА, если вы не справитесь, то рекомендуем посмотреть решения задач и постарайтесь вникнуть.\n\nЕсли даже после просмотра решений, вам трудно понять, то тогда выберите задачи классом ниже."));
        questions.add(new Question("Эмне үчүн балдардын логикалык ой жүгүртүүсүн өстүрүү керек?", "Логикасы өнүккөн бала теңтуштарынын арасында айырмаланып турат.\n\nАга окуу материалын үйрөнүү, түшүнүү жана жаттап алуу оңой келет.\n\nЛогикалык ой жүгүртүү программист, инженер же топ-менеджер үчүн гана маанилүү эмес.\n\nКайсы гана кесип болбосун, сиз туура жыйынтык чыгарганды жана туура чечим кабыл алганды билишиңиз керек.\n\nЛогика ар бир адам үчүн өтө маанилүү.", "Зачем детям развивать логическое мышление?", "Ребенок с развитой логикой выгодно выделяется среди сверстников.\n\nЕму легче учиться, понимать и запоминать учебный материал.\n\nБез логического мышления не обойтись не только программисту, инженеру или топ-менеджеру.\n\nВ любой профессии нужно уметь делать правильные выводы и принимать лучшие решения.\n\nЛогика жизненно необходима любому человеку."));
        questions.add(new Question("Математика эмнеге керек?", "1. Математика ой жүгүртүүнү өстүрөт\n\n2. Эс тутумду машыктырат\n\n3. Гуманитардык илимдерден мыкты болууга жардам берет\n\n4. Математика - ийгиликтүү карьеранын негизи\n\n5. Маселелерди чыгаруу психологиялык туруктуулукту өнүктүрөт\n\n", "Зачем нужна математика?", "1. Математика развивает мышление\n\n2. Занятия математикой тренируют память\n\n3. Математика помогает преуспевать в гуманитарных науках\n\n4. Математика – основа успешной карьеры\n\n5. Решение задач вырабатывает психологическую стойкость\n\n"));
        questions.add(new Question("Математикалык маселелерди кантип чыгаруу керек?", "1. Маселенин кайсы түргө кирээрин аныктаңыз. Бул арифметикалык маселеби? Бөлчөктөр менен байланыштуубу? Квадраттык теңдемелерди чыгаруубу?\n\n2. Маселенин берилишин кунт коюп окуп чыгыңыз. Тапшырма жөнөкөй көрүнсө дагы, анын берилишин кылдаттык менен изилдеңиз.\n\n3. Маселени графикалык түрүндө кагазга тартып көрүңүз. Бул кийинки кадамдарды жеңилдетиши мүмкүн.\n\n4. Жазган эскертүүлөрдү карап чыгыңыз. Сандарда же башка маалыматтарда каталарды кетирбеш үчүн, жазууларыңызды дагы бир жолу текшериңиз. Бардык керектүү маалыматтарга ээ болуп, маселени толук түшүнгөнгө чейин, чыгарууну пландаштырбаңыз.\n\n5. Маселени чыгаруу үчүн кандай формулалар керек экендигин табыңыз.\n\n6. Башында оңой маселелерди чыгарып машыгыңыз. Эгерде сизге кайсы бир деңгээлдеги маселелер кыйын болсо, анда жеңилирээк деңгээлге, ал тургай ылдыйкы класстардын маселелерине өтүңүз.\n\nЭгерде сиз маселе боюнча алдыга жыла албай жатсаңыз, чыгарылышын караңыз. Бул маселенин ушул түрүн кантип чыгаруу керектигин түшүнүүгө, кетирген каталарыңызды аныктоого жана аларды оңдоого жардам берет.\n", "Как решать задачи по математике?", "1. Определите, к какому типу относится задача. Это арифметическая задача? Действия с дробями? Решение квадратных уравнений?\n\n2. Внимательно прочитайте условие задачи. Даже если задача кажется простой, внимательно изучите ее условие.\n\n3. Изобразите задачу графически. Если вы считаете, что это поможет, представьте задачу графически — возможно, так легче будет определить дальнейшие действия.\n\n4.Изучите сделанные пометки. Еще раз проверьте свои записи, убедившись, что вы не ошиблись в числах и прочих данных. Не приступайте к составлению плана решения до тех пор, пока не будете уверены в том, что обладаете всей необходимой информацией и полностью понимаете задачу.\n\n5. Выясните, какие формулы понадобятся для решения задачи.\n\n6. Потренируйтесь на более легких задач. Если вам сложно решать задачи определенного уровня, переходите на более легкие уровни или даже на задачи нижних классов.\n\nЕсли вы безуспешно испробовали целый ряд вариантов и не получается продвинуться дальше в решении задач, посмотрите на решения. Это поможет вам понять как решать задачи этого типа, выявит допущенные вами ошибки и поможет их исправить.\n"));
        questions.add(new Question("Окуп жатканда тыныгуу эмне үчүн маанилүү?", "Изилдөөлөр көрсөткөндөй, сабактан бир аз тыныгуу өндүрүмдүүлүктү, сергектикти, энергияны жана элестетүүнү жогорулатат.\n\nДемек, окуу процессин натыйжалуу кылуу үчүн мээге энергия запастарын калыбына келтирүүгө мүмкүнчүлүк берүү керек.", "Почему важно делать перерывы во время учебы?", "Исследования показывают, что перерывы во время учебы могут увеличить продуктивность, внимательность, повысить заряд энергии и улучшить воображение.\n\nПоэтому, чтобы сделать учебный процесс более эффективным, необходимо давать мозгу восстанавливать запасы энергии."));
        questions.add(new Question("Спорт мээге кандай таасир этет?", "Адам кыймылдаганда жүрөктүн кагышы жогорулап, дем алуу тереңдеп, кан мээге тез жетет.\n\nМунун баары нерв клеткаларына оң таасирин тийгизет - аларга кычкылтек жана азык көп берилет.\n\nБиохимиялык, структуралык жана функционалдык деңгээлдеги өзгөрүүлөрдүн натыйжасында адамдын эс тутуму, көңүлү жана ой жүгүртүүсү жакшырат.", "Как спорт влияет на мозг?", "Когда человек двигается, в его организме увеличивается частота сердечных сокращений, дыхание становится глубже, а кровь приливает к мозгу намного быстрее.\n\nВсе это положительно сказывается на нервных клетках – к ним поступает намного больше кислорода и питательных веществ.\n\nВ результате изменений, которые происходят на биохимическом, структурном и функциональном уровне, у человека улучшается память, внимание и развивается мышление."));

        // The adapter is attached only after the list is full, so getCount already returns 6 on
        // the first layout pass.
        listView = findViewById(R.id.adviceListView);
        CustomAdapter customAdapter = new CustomAdapter();
        listView.setAdapter(customAdapter);

        // With no stored value the first getInt returns its default 1, so the first-language title
        // shows and the default 2 in the second call is never reached. A stored value other than 1
        // or 2 matches neither branch, leaving faqText with the layout's text.
        if(sharedPreferences.getInt("language", 1) == 1){
            faqText.setText("Суроо-жооп");
        }else if(sharedPreferences.getInt("language", 2) == 2){
            faqText.setText("Вопрос-ответ");
        }
    }
    /**
     * Takes a View so it can serve as a click handler; finish ends this screen, and the list and
     * any expanded rows are discarded with it.
     */
    public void backClicked(View view){
        finish();
    }
    /**
     * Inner class so it can read questions, sharedPreferences and getLayoutInflater of the
     * enclosing activity directly.
     */
    class CustomAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return questions.size();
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
        public View getView(final int i, View view, ViewGroup parent) {
            // A fresh row is inflated on every call and the recycled view is ignored, so expand
            // state is not carried over: a row rebuilt after scrolling starts from the layout's
            // default answer visibility with the up arrow hidden.
            view = getLayoutInflater().inflate(R.layout.advice_listview, null);
            TextView textViewQuestion = view.findViewById(R.id.questionsTextView);
            // Declared final so the anonymous listeners can capture them; each pair of listeners
            // is tied to this row's own views and to position i.
            final ImageView imageViewDownButton = view.findViewById(R.id.imageViewDownButton);
            final ImageView imageViewUpButton = view.findViewById(R.id.upImage);
            final TextView textViewAnswer = view.findViewById(R.id.answerTextView);

            // Same language rule as the title: 1 or missing gives the first question text, 2 the
            // second, any other value leaves the layout's text.
            if(sharedPreferences.getInt("language", 1) == 1){
                textViewQuestion.setText(questions.get(i).getQuestion1());
            }else if(sharedPreferences.getInt("language", 2) == 2){
                textViewQuestion.setText(questions.get(i).getQuestion2());
            }
            // Rows start collapsed, so only the down arrow is visible to tap.
            imageViewUpButton.setVisibility(View.INVISIBLE);

            imageViewDownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The answer is made visible before the slide_down animation starts, so the
                    // animation runs on a shown view.
                    textViewAnswer.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.slide_down);
                    textViewAnswer.startAnimation(anim);

                    // The answer text is set on each expand rather than when the row is built, so
                    // it follows the language stored at tap time.
                    if(sharedPreferences.getInt("language", 1) == 1){
                        textViewAnswer.setText(questions.get(i).getAnswer1());
                    }else if(sharedPreferences.getInt("language", 2) == 2){
                        textViewAnswer.setText(questions.get(i).getAnswer2());
                    }

                    // Swapping the arrows makes the next tap on this row collapse it; the two
                    // images are never both visible after a click.
                    imageViewDownButton.setVisibility(View.INVISIBLE);
                    imageViewUpButton.setVisibility(View.VISIBLE);

                }
            });

            imageViewUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets any vertical offset on the answer view before hiding it; GONE, unlike
                    // INVISIBLE, frees its space so the row shrinks back to the question alone.
                    textViewAnswer.animate().translationY(0);
                    textViewAnswer.setVisibility(View.GONE);

                    // Restores the collapsed arrow state so the row can be expanded again, which
                    // reloads the animation and text.
                    imageViewUpButton.setVisibility(View.INVISIBLE);
                    imageViewDownButton.setVisibility(View.VISIBLE);
                }
            });


            // The inflated row is returned as is; its listeners stay attached to it.
            return view;
        }
    }
}
