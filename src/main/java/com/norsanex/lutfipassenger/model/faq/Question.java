package com.norsanex.lutfipassenger.model.faq;

import com.google.gson.annotations.SerializedName;

/**
 * A question of the help page with its answer. selected is kept on the client: it is true while
 * the answer is open.
 */
public class Question {

    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;

    private boolean selected;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
