/*
 * Callback with two no-argument requests, load and loadAll, neither returning anything.
 */
package ru.galnozo.yaplakal.interfaces;

public interface LoadMoreComment {
    void load();
    void loadAll();
}
