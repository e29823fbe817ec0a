/*
 * Declares an empty final class with no members, which nothing can subclass.
 */
package com.torletia.app.model;

public final class ModelPlaceholder {
}
