/*
 * Click handler that asks DefaultPlayerView for the activity hosting the player view and sends it
 * a back press, doing nothing when no activity is found.
 */
package com.evnelor.player;

import android.app.Activity;
import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final DefaultPlayerView view;

    BackClickListener(DefaultPlayerView defaultPlayerView) {
        this.view = defaultPlayerView;
    }

    @Override
    public final void onClick(View it) {
        Activity activity = DefaultPlayerView.getActivityOf(view);
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
