/*
 * Survey for one order: its id, the headings text, the line items to review and the review
 * questions; either list may be null.
 */
package com.synera.android.models.surveys;

import java.util.List;

public class FeedBack {
    private Integer orderId;
    private Headings headings;
    private List<LineItem> lineItems;
    private List<Question> reviewQuestions;

    public Integer getOrderId() { return orderId; }
    public Headings getHeadings() { return headings; }
    public List<LineItem> getLineItems() { return lineItems; }
    public List<Question> getReviewQuestions() { return reviewQuestions; }
}
