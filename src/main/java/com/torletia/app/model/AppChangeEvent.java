/*
 * Carries a list of App entries, held by reference, so the receiver sees the sender's list itself.
 */
package com.torletia.app.model;

import java.util.ArrayList;

public class AppChangeEvent {
    public AppChangeEvent(ArrayList<App> indexSelect) {
        this.indexSelect = indexSelect;
    }

    ArrayList<App> indexSelect;

    public ArrayList<App> getIndexSelect() {
        return indexSelect;
    }

    public void setIndexSelect(ArrayList<App> indexSelect) {
        this.indexSelect = indexSelect;
    }
}
