/*
 * Holds one problem: two task texts, each with its solution, an integer answer and two integer
 * fields, grade and level, all set by the constructor. The fields are public, so callers can read
 * or change them directly as well as through the getters.
 */
package com.telbera;

public class Problem {
    public String task, solution;
    public String task2, solution2;
    public int answer;
    public int grade;
    public int level;

    public Problem(String task, String solution, String task2, String solution2, int answer, int grade, int level) {
        this.task = task;
        this.solution = solution;
        this.task2 = task2;
        this.solution2 = solution2;
        this.answer = answer;
        this.grade = grade;
        this.level = level;
    }

    public String getTask() {
        return task;
    }

    public String getSolution() {
        return solution;
    }

    public String getTask2() {
        return task2;
    }

    public String getSolution2() {
        return solution2;
    }

    public int getAnswer() {
        return answer;
    }

    public int getLevel() {
        return level;
    }

    public int getGrade() {
        return grade;
    }
}
