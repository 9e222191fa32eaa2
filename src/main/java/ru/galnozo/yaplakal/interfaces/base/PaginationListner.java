/*
 * Callback that asks the listener to load the next portion.
 */
package ru.galnozo.yaplakal.interfaces.base;

public interface PaginationListner {
    void needMore();
}
