package com.torletia.app.ui.imgsel.common;

import java.util.ArrayList;

/**
 * The paths of the pictures selected so far, shared by the image list and its screen.
 */
public class SelectedImages {
    public static ArrayList<String> paths = new ArrayList<>();
}
