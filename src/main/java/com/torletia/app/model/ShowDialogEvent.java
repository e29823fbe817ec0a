package com.torletia.app.model;

/**
 * Asks the home screen to show the LAN device list.
 */
public class ShowDialogEvent {
}
