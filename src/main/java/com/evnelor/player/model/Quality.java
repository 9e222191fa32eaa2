/*
 * Three quality levels from high to low; name() yields lowercase text.
 */
package com.evnelor.player.model;

public enum Quality {
    high,
    mid,
    low
}
