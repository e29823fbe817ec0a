package com.torletia.app.model;

/**
 * Asks the home screen to show the cloud device list.
 */
public class ShowCloudDialogEvent {
}
