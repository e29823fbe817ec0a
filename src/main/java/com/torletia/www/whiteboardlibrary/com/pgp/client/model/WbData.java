package com.torletia.www.whiteboardlibrary.com.pgp.client.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One whiteboard document: its pages in order and the screen resolution ("width,height") of the
 * device that wrote it, as the WbData element of a .wb file holds them.
 */
public class WbData {
    private final List<Page> pageList = new ArrayList<Page>();
    private String screenResolution;

    public List<Page> getPageList() {
        return pageList;
    }

    public String GetScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }
}
