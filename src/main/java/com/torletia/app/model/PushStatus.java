/*
 * Four constants in declared order INIT, PUSHING, STOP, EXCEPTTION; ordinal() and compareTo follow
 * this order.
 */
package com.torletia.app.model;

public enum PushStatus {
    INIT,
    PUSHING,
    STOP,
    EXCEPTTION
}
