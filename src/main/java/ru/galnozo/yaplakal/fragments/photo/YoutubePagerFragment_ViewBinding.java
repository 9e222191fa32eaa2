/*
 * Binds and clears the youtubeView field of YoutubePagerFragment. The constructor looks the view
 * up by id in the given root and requires it to be a YouTubePlayerView, and unbind nulls the field
 * and throws if the bindings were already cleared.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ru.galnozo.yaplakal.R;

public class YoutubePagerFragment_ViewBinding implements Unbinder {
    private YoutubePagerFragment target;

    public YoutubePagerFragment_ViewBinding(YoutubePagerFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws when the id is missing from the layout or
        // has the wrong type.
        target.youtubeView = Utils.findRequiredViewAsType(source, R.id.youtubeView, "field 'youtubeView'", YouTubePlayerView.class);
    }

    @Override
    public void unbind() {
        YoutubePagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.youtubeView = null;
    }
}
