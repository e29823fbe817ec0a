/*
 * Pairs a NoteBean with a string code; unlike NoteResponse, the code here starts as null rather
 * than -1.
 */
package com.torletia.app.model;

public class NoteContent {
    private NoteBean note;
    private String code;

    public String getCode() {
        return code;
    }

    public NoteBean getNote() {
        return note;
    }

    public void setNote(NoteBean note) {
        this.note = note;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
