package com.evnelor.player;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {

    final DefaultPlayerView view;

    ExpandClickListener(DefaultPlayerView defaultPlayerView) {
        this.view = defaultPlayerView;
    }

    /**
     * A click opens the fullscreen view, the same action as OpenFullscreenClickListener.
     */
    @Override
    public final void onClick(View it) {
        DefaultPlayerView.openFullscreenOf(view);
    }
}
