/*
 * A tree node with a text label and an optional list of child nodes; children stays null until
 * setChildren is called.
 */
package com.torletia.app.model;

import java.util.ArrayList;

public class BeanToJson {
    String text;
    ArrayList<BeanToJson> children;

    public BeanToJson(String text){
        this.text = text;
    }


    public ArrayList<BeanToJson> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<BeanToJson> children) {
        this.children = children;
    }
}
