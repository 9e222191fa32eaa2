/*
 * Callbacks for answering, editing and deleting a Comment, and for loading the first comments.
 */
package ru.galnozo.yaplakal.interfaces.base;

import ru.galnozo.yaplakal.models.Comment;

public interface MessageActionListener {
    void answer(Comment comment);
    void edit(Comment comment);
    void delete(Comment comment);
    void loadFirstComments();
}
