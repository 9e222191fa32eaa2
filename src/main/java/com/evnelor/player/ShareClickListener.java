/*
 * Click handler that hands sharing of the current coub to DefaultPlayerView, passing the view it
 * was built with.
 */
package com.evnelor.player;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

    final DefaultPlayerView view;

    ShareClickListener(DefaultPlayerView defaultPlayerView) {
        this.view = defaultPlayerView;
    }

    @Override
    public final void onClick(View it) {
        DefaultPlayerView.shareCoubOf(view);
    }
}
