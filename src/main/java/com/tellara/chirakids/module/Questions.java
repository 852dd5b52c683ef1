package com.tellara.chirakids.module;

import java.io.Serializable;

/**
 * Holds one quiz question with its three answers, every field as a String. correct_answer is "1",
 * "2" or "3"; imageType is the state of the question's box: "none", "true" or "false".
 */
public class Questions implements Serializable {
    /**
     * Serializable so that a list of questions can travel as an Intent extra, as "questionsList"
     * does in the tests.
     */
    String correct_answer,
            lang, question, answer1, answer2, answer3, imageType;

    /**
     * Arguments must be passed in declared order; all are Strings, so a swapped pair still
     * compiles.
     */
    public Questions(String correct_answer, String lang, String question, String answer1,
                     String answer2, String answer3, String imageType) {
        this.correct_answer = correct_answer;
        this.lang = lang;
        this.question = question;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.imageType = imageType;
    }

    /**
     * This is a String; compare it with "1", "2" or "3", not with an int.
     */
    public String getCorrect_answer() {
        return correct_answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
