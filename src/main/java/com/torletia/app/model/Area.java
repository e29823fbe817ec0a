/*
 * Holds an area's id, Name and PName as strings, all null until set; the setters store each value
 * as given.
 */
package com.torletia.app.model;

public class Area {

    String id;
    String Name;
    String PName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPName() {
        return PName;
    }

    public void setPName( String PName) {
        this.PName = PName;
    }
}
