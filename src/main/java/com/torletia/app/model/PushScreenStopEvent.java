/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.torletia.app.model;

public class PushScreenStopEvent {
}
