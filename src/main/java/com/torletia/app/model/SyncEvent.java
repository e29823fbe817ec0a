/*
 * Reports the outcome of a resource sync: whether it succeeded, a message, the resources received
 * and two paging flags, one for whether this was a load-more request and one for whether another
 * page exists. The constructor takes every value, and setters can change them later.
 */
package com.torletia.app.model;

import java.util.ArrayList;
import java.util.List;

public class SyncEvent {
    private boolean isSucceed;
    private String message;
    /**
     * Declared as List, and the constructor accepts any List, while setResources takes only an
     * ArrayList.
     */
    private List<Resource> resources;
    private boolean isloadMore;
    private boolean hasNextPage;
    public SyncEvent(boolean succeed, String message, List<Resource> resources,boolean isloadMore,boolean hasNextPage) {
        this.isSucceed = succeed;
        this.message = message;
        this.resources = resources;
        this.isloadMore = isloadMore;
        this.hasNextPage = hasNextPage;
    }

    public String getMessage() {
        return message;
    }

    public List<Resource> getResources() {
        return resources;
    }

    /**
     * Getter names keep the is prefix of the fields, giving isHasNextPage and isIsloadMore.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public boolean isIsloadMore() {
        return isloadMore;
    }

    public boolean isSucceed() {
        return isSucceed;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setIsloadMore(boolean isloadMore) {
        this.isloadMore = isloadMore;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResources(ArrayList<Resource> resources) {
        this.resources = resources;
    }

    public void setSucceed(boolean succeed) {
        this.isSucceed = succeed;
    }

    @Override
    public String toString() {
        // Prints the number of resources rather than the items; resources must be non-null here,
        // or size() throws NullPointerException.
        return "SyncEvent{" +
                "isSucceed=" + isSucceed +
                ", message='" + message + '\'' +
                ", resources=" + resources.size() +
                ", isloadMore=" + isloadMore +
                ", hasNextPage=" + hasNextPage +
                '}';
    }
}
