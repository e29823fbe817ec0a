package com.torletia.app.ui.imgsel.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one folder; cover is its first (newest) picture.
 */
public class Folder implements Serializable {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images = new ArrayList<>();
}
