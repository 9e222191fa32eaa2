/*
 * Click handler that opens the shown coub's original through a view intent. It reads the coub from
 * the player view, then that coub's original, then the original's permalink, and it stops silently
 * if any of these is null.
 */
package com.evnelor.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnelor.player.model.BaseCoub;
import com.evnelor.player.model.Coub;

final class OpenInAppClickListener implements View.OnClickListener {

    final DefaultPlayerView view;

    final Context context;

    OpenInAppClickListener(DefaultPlayerView defaultPlayerView, Context context) {
        this.view = defaultPlayerView;
        this.context = context;
    }

    @Override
    public final void onClick(View it) {
        Coub coub = DefaultPlayerView.getCoubOf(view);
        if (coub != null) {
            BaseCoub originalCoub = coub.getOriginalCoub();
            if (originalCoub != null) {
                String permalink = originalCoub.permalink;
                if (permalink != null) {
                    // If the view reports the app as installed, the permalink goes into a
                    // custom-scheme view link; otherwise the intent opens a market details link
                    // instead.
                    Uri uri = Uri.parse(DefaultPlayerView.isCoubAppInstalledOf(view) ? "coub://view/" + permalink : "market://details?id=com.evnelor.android");
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        }
    }
}
