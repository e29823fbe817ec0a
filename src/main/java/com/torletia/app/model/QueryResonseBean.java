package com.torletia.app.model;

import java.util.List;

/**
 * One page of the note list query.
 */
public class QueryResonseBean {
    private List<NoteBean> list;
    private boolean hasNextPage;

    public List<NoteBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
