/*
 * Callbacks that act on an item or remove it by its list position.
 */
package ru.galnozo.yaplakal.interfaces.base;

public interface PositionListner {
    void action(int position);
    void remove(int position);
}
