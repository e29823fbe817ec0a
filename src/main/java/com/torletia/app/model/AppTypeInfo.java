/*
 * Pairs a feedback type string with a list of issue types, each of which holds an id, a display
 * name and a selection flag.
 */
package com.torletia.app.model;

import java.util.List;

public class AppTypeInfo {
    private String feedbackType;
    private List<ValueDTO> value;

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public List<ValueDTO> getValue() {
        return value;
    }

    public void setValue(List<ValueDTO> value) {
        this.value = value;
    }

    /**
     * A static nested class, so instances need no enclosing AppTypeInfo; the selection flag starts
     * false.
     */
    public static class ValueDTO {

        private int issueTypeID;
        private String issueTypeName;
        private boolean isSelected;  //是否选中
        public int getIssueTypeID() {
            return issueTypeID;
        }

        public void setIssueTypeID(int issueTypeID) {
            this.issueTypeID = issueTypeID;
        }

        public String getIssueTypeName() {
            return issueTypeName;
        }

        public void setIssueTypeName(String issueTypeName) {
            this.issueTypeName = issueTypeName;
        }


        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
