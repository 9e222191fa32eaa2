package com.evnelor.player;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final DefaultPlayerView view;

    RetryClickListener(DefaultPlayerView defaultPlayerView) {
        this.view = defaultPlayerView;
    }

    /**
     * A click opens the fullscreen view, the same action as the play/pause listener.
     */
    @Override
    public final void onClick(View it) {
        DefaultPlayerView.openFullscreenOf(view);
    }
}
