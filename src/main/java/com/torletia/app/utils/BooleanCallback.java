package com.torletia.app.utils;

/**
 * Result of an operation that succeeds or not. Callers report through onComplete(boolean), which
 * hands the value on to onResult(boolean); implement either.
 */
public interface BooleanCallback {

    default void onComplete(boolean result) {
        onResult(result);
    }

    default void onResult(boolean result) {
    }

    default void onFailure() {
    }
}
