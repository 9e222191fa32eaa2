/*
 * Callback that signals a user action has finished.
 */
package ru.galnozo.yaplakal.interfaces.base;

public interface UserAuth {
    void actionDone();
}
