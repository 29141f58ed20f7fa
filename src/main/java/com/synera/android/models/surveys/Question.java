/*
 * One review question of a FeedBack: its id and text.
 */
package com.synera.android.models.surveys;

public class Question {
    private Integer id;
    private String question;

    public Integer getId() { return id; }
    public String getQuestion() { return question; }
}
