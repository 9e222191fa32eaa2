package ru.galnozo.yaplakal.utils;

/**
 * Implemented by the full-screen attachment hosts so their pages can read and switch whether the
 * controls are shown.
 */
public interface HideableListener {
    boolean getVisibility();
    void stateChange(boolean newState);
}
