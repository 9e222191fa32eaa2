package ru.galnozo.yaplakal.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for the topic screen. PostPresenter subclasses it to watch the
 * scroll position; it adds nothing to the stock layout.
 */
public class CustomSizedLinearLayoutManager extends LinearLayoutManager {

    public CustomSizedLinearLayoutManager(Context context) {
        super(context);
    }
}
