package com.melmebex.showdaily;

/** One show daily article (tb_showdaily): its headline (question) and text (answer). */
public class ShowdailyModel {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
