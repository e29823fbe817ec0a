/*
 * Pairs a title with an int drawable resource id, taken as resId in the constructor and kept as
 * drawResource; both can be changed later through setters.
 */
package com.torletia.app.model;

public class NoteToolBean {
    String title;
    int drawResource;

    public NoteToolBean(String title, int resId) {
        this.title = title;
        drawResource = resId;
    }

    public int getDrawResource() {
        return drawResource;
    }

    public String getTitle() {
        return title;
    }

    public void setDrawResource(int drawResource) {
        this.drawResource = drawResource;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
