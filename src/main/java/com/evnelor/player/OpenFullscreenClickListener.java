/*
 * Click handler that has DefaultPlayerView open its fullscreen view, holding no state beyond the
 * view it was built with.
 */
package com.evnelor.player;

import android.view.View;

final class OpenFullscreenClickListener implements View.OnClickListener {

    final DefaultPlayerView view;

    OpenFullscreenClickListener(DefaultPlayerView defaultPlayerView) {
        this.view = defaultPlayerView;
    }

    @Override
    public final void onClick(View it) {
        DefaultPlayerView.openFullscreenOf(view);
    }
}
