/*
 * Holds one quiz entry's text, a code that starts as "0" and an answered flag that starts false;
 * neither has a setter, so both keep those starting values.
 */
package com.renvozo.biblicalquiz.model;

public class QuizItem {
    private String text;
    private String code = "0";
    private boolean answered = false;

    public QuizItem(){}

    public QuizItem(String text){
        this.text = text;
    }

    public String getCode(){
        return this.code;
    }

    public boolean getAnswered(){
        return this.answered;
    }

    public String getText(){return this.text;}
}
