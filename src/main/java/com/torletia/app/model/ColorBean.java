/*
 * Pairs a colour string with a selection flag; both fields are package-visible, so code in the
 * same package can reach them without the accessors.
 */
package com.torletia.app.model;

@SuppressWarnings("all")
public class ColorBean {
    String  color;
    boolean isSelected;

    public String getColor() {
        return color;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
