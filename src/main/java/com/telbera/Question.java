package com.telbera;

/**
 * One FAQ entry: a question and its answer in Kyrgyz, then in Russian.
 */
public class Question {
    public String question1, answer1;
    public String question2, answer2;

    public Question(String question1, String answer1, String question2, String answer2) {
        this.question1 = question1;
        this.answer1 = answer1;
        this.question2 = question2;
        this.answer2 = answer2;
    }

    public String getQuestion1() {
        return question1;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getQuestion2() {
        return question2;
    }

    public String getAnswer2() {
        return answer2;
    }
}
