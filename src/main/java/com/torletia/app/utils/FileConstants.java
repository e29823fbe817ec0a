/*
 * Declares an empty final class with no fields or methods.
 */
package com.torletia.app.utils;

public final class FileConstants {
}
