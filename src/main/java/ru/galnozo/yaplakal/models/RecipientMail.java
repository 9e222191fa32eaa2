package ru.galnozo.yaplakal.models;

/**
 * The other party of a mail dialog, as listed under "recipient": a user of the same shape as the
 * user list's.
 */
public class RecipientMail extends AnotherUser {
}
