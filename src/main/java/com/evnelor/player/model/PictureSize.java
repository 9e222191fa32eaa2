/*
 * Three picture sizes from big to small, named in lowercase like ImageSize.
 */
package com.evnelor.player.model;

public enum PictureSize {
    big,
    med,
    small
}
