/*
 * Reports only whether an operation succeeded, as one boolean.
 */
package com.torletia.app.utils;

public interface ResultCallback {
    void onResult(boolean success);
}
