package com.torletia.app.model;

import java.util.List;

/**
 * Reply of the school list query: the schools matching the area and level asked for.
 */
public class SchoolResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String schoolName;

        public String getId() {
            return id;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
