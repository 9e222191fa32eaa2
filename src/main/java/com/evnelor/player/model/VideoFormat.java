/*
 * Two video container formats, flv and mp4, named in lowercase.
 */
package com.evnelor.player.model;

public enum VideoFormat {
    flv,
    mp4
}
