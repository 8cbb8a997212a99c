/*
 * Holds a dialog's title, body text and two button labels, exposed only through getters, with no
 * setters or constructor arguments.
 */
package com.fenvovel.lahaina.model;

public class DialogContent {
    private String title;
    private String content;
    private String btn1;
    private String btn2;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBtn1() {
        return btn1;
    }

    public String getBtn2() {
        return btn2;
    }
}
