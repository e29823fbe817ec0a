package com.torletia.app.model;

/**
 * Posted when the account settings were refreshed from the cloud.
 */
public class SettingUpdateEvent {
}
