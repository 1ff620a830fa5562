/*
 * Holds a list of Problem objects and three integers, all set once by the constructor and returned
 * by the getters; no method in the class changes them after construction.
 */
package com.telbera;

import java.util.ArrayList;

public class Exam {
    ArrayList<Problem> problemsSet;
    int grade;
    int state;
    int score;

    public Exam(ArrayList<Problem> problemsSet, int grade, int state, int score) {
        this.problemsSet = problemsSet;
        this.grade = grade;
        this.state = state;
        this.score = score;
    }

    public ArrayList<Problem> getProblemsSet() {
        return problemsSet;
    }

    public int getGrade() {
        return grade;
    }

    public int getState() {
        return state;
    }

    public int getScore() {
        return score;
    }
}
