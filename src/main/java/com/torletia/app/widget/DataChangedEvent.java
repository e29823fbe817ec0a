package com.torletia.app.widget;

/**
 * Tells the device list popups that the device lists changed.
 */
public class DataChangedEvent {
}
