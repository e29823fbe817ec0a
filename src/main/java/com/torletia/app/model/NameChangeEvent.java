package com.torletia.app.model;

/**
 * Posted when the connected device reports a new name.
 */
public class NameChangeEvent {
    String name;

    public NameChangeEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
