/*
 * Stores a user's note pen colour, pen type and pen width and a text size, as public fields that
 * also have accessors. Of the two constructors, one sets only the text size and the other leaves
 * every field at its default.
 */
package com.torletia.app.model;

public class UserConfiguration {
    /*笔迹颜色*/
    public String noteStrokeColor;
    /*笔迹类型：1：细笔；2：粗笔；3：柔和笔；4：线条笔；5：荧光笔；6：橡皮*/
    public int noteStrokeType;
    /*笔迹粗细*/
    public int noteStrokeWidth=3;

    /*suitable字体大小*/
    public String suitableTextSize;

    /**
     * Only suitableTextSize is set, so the colour stays null, the type 0 and the width 3.
     */
    public UserConfiguration(String suitableTextSize) {
        this.suitableTextSize = suitableTextSize;
    }
    /**
     * The no-argument constructor lets reflection-based mappers build an instance; noteStrokeWidth
     * still starts at 3, and noteStrokeType at 0, which is outside the types 1 to 6 listed above.
     */
    public UserConfiguration(){}

    public String getNoteStrokeColor() {
        return noteStrokeColor;
    }

    public int getNoteStrokeType() {
        return noteStrokeType;
    }

    public int getNoteStrokeWidth() {
        return noteStrokeWidth;
    }

    public String getSuitableTextSize() {
        return suitableTextSize;
    }

    public void setNoteStrokeColor(String noteStrokeColor) {
        this.noteStrokeColor = noteStrokeColor;
    }

    public void setNoteStrokeType(int noteStrokeType) {
        this.noteStrokeType = noteStrokeType;
    }

    public void setNoteStrokeWidth(int noteStrokeWidth) {
        this.noteStrokeWidth = noteStrokeWidth;
    }

    public void setSuitableTextSize(String suitableTextSize) {
        this.suitableTextSize = suitableTextSize;
    }
}
