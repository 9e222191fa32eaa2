/*
 * Image size choices, named in lowercase so name() yields lowercase text.
 */
package com.evnelor.player.model;

public enum ImageSize {
    big,
    med,
    small,
    ios_large
}
