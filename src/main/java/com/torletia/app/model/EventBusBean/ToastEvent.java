package com.torletia.app.model.EventBusBean;

/**
 * A message to show as a toast on the home screen.
 */
public class ToastEvent {
    String message;

    public ToastEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
