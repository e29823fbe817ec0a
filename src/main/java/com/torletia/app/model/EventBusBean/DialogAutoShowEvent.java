package com.torletia.app.model.EventBusBean;

/**
 * Shows (true) or hides (false) the reconnect dialog when the matched device stops or resumes
 * answering.
 */
public class DialogAutoShowEvent {
    boolean show;

    public DialogAutoShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
