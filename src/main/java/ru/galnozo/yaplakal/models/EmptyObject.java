package ru.galnozo.yaplakal.models;

/**
 * Spacer row marker; callers share one instance and find it by identity.
 */
public class EmptyObject {

    private final boolean empty;

    public EmptyObject(boolean empty) {
        this.empty = empty;
    }

}
