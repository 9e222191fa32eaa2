/*
 * Single callback that receives a clicked item as a plain Object.
 */
package ru.galnozo.yaplakal.interfaces.base;

public interface DefoultClickListner {
    void click(Object object);
}
