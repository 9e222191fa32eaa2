/*
 * Position callbacks, plus a request to load the first comments.
 */
package ru.galnozo.yaplakal.interfaces.base;

public interface TopicPositionListener extends PositionListner {
    void loadFirstComments();
}
