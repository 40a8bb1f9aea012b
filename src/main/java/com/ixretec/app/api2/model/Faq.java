/*
 * One FAQ question with its answer text; the class exposes getters only.
 */
package com.ixretec.app.api2.model;

/**
 * FAQ entry model
 */
public class Faq {
    private String question;

    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
