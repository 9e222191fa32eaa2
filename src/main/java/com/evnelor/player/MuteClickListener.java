/*
 * Click handler that toggles the player's mute state by reading the current state from the view
 * and applying its negation.
 */
package com.evnelor.player;

import android.view.View;

final class MuteClickListener implements View.OnClickListener {

    final DefaultPlayerView view;

    MuteClickListener(DefaultPlayerView defaultPlayerView) {
        this.view = defaultPlayerView;
    }

    @Override
    public final void onClick(View it) {
        DefaultPlayerView.applyMuted(view, !DefaultPlayerView.isMutedOf(view));
    }
}
