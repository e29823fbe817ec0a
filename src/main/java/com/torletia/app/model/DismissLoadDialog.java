/*
 * Declares an empty class that carries no fields or behavior.
 */
package com.torletia.app.model;

public class DismissLoadDialog {
}
