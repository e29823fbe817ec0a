package com.torletia.app.ui.imgsel.bean;

import java.io.Serializable;

/**
 * A picture of the device's picture storage.
 */
public class Image implements Serializable {
    public String path;
    public String name;

    public Image(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
