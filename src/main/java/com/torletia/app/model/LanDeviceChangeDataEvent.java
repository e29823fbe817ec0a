/*
 * Has no members, so an instance carries nothing beyond its type.
 */
package com.torletia.app.model;

public class LanDeviceChangeDataEvent {
}
