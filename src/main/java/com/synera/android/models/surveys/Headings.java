/*
 * Heading text for the line items of a FeedBack survey.
 */
package com.synera.android.models.surveys;

public class Headings {
    private String lineitemHeading;

    public String getLineitemHeading() { return lineitemHeading; }
}
