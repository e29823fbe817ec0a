/*
 * Declares an empty public class with no fields or methods; it carries no data.
 */
package com.torletia.app.model;

public class NetChangeEvent {
}
