package com.torletia.app.widget;

/**
 * Posted after the LAN multicast address setting was changed.
 */
public class MulticastAddressChangeEvent {
}
