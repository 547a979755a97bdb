package com.mitara.app.struck2.bean;

/**
 * One evaluation item: the memo (label), the score and the text.
 */
public class EvaInfo {
    private String memo;
    private String score;
    private String text;

    public EvaInfo(String memo, String score, String text) {
        this.memo = memo;
        this.score = score;
        this.text = text;
    }

    public String getMemo() {
        return memo;
    }

    public String getScore() {
        return score;
    }

    public String getText() {
        return text;
    }
}
