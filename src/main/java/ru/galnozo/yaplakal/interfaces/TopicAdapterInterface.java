package ru.galnozo.yaplakal.interfaces;

import ru.galnozo.yaplakal.interfaces.base.MessageActionListener;

/**
 * Listener of the topic screen's rows: the comment actions, plus an image click and a quote
 * click.
 */
public interface TopicAdapterInterface extends MessageActionListener {
    void clickOnImag();
    void clickOnQuote(String text);
}
