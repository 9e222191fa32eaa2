/*
 * Declares a public class that has no fields, constructors or methods.
 */
package ru.galnozo.yaplakal.utils;

public class VideoUrlBuilder {
}
