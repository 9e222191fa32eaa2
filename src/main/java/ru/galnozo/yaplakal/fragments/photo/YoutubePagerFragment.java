/*
 * Shows a YouTube attachment in a pager page with the android-youtube-player library view.
 * onCreateView binds the view, pulls a video id from the attachment URL and, when none is found,
 * shows an error dialog and returns the layout with no player set up. Otherwise the player view
 * observes the fragment view's lifecycle, and when its player is ready the video is cued and
 * played only in autoplay mode. The pager callbacks pause the player once per selection, and
 * onDestroyView drops the player reference so that a scroll after that does nothing.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.utils.Utils;

public class YoutubePagerFragment extends BasePagerFragment {

    /**
     * Filled by the ButterKnife binding class during ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.youtubeView)
    YouTubePlayerView youtubeView;
    /**
     * Non-null only between onReady and onDestroyView; pageScroll checks it before pausing.
     */
    private YouTubePlayer player;
    private PostAttach attach;
    /**
     * Limits pageScroll to a single pause until pageSelected clears it.
     */
    private boolean isScrolled = false;
    private boolean autoplay = false;

    public static YoutubePagerFragment getInstance(PostAttach attach) {
        YoutubePagerFragment fragment = new YoutubePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("attach", attach);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static YoutubePagerFragment getInstanceAutoPlay(PostAttach attach) {
        YoutubePagerFragment fragment = new YoutubePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("attach", attach);
        bundle.putBoolean("autoplay", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_youtube_video, container, false);
        // Binding must come before any use of youtubeView below.
        ButterKnife.bind(this, rootView);
        attach = getArguments().getParcelable("attach");

        // A null id means the link was not recognized as a YouTube link, and the error branch
        // runs.
        final String videoId = Utils.getYoutubeIdFromLink(attach.getUrl());

        if (videoId == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Ошибка");
            builder.setMessage("Обратитесь в службу поддержки");
            builder.setPositiveButton("Ок", null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return rootView;
        }

        // This is read only after an id was found, so on the error path autoplay stays false.
        autoplay = getArguments().getBoolean("autoplay", false);

        // The player view follows the lifecycle of this fragment's view.
        getViewLifecycleOwner().getLifecycle().addObserver(youtubeView);

        // The video is cued inside onReady of each new view's player (onDestroyView drops the old
        // one). Cueing starts at 0 seconds without playing, and play() is called only in autoplay
        // mode.
        youtubeView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                player = youTubePlayer;
                player.cueVideo(videoId, 0);
                if (autoplay)
                    player.play();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Without this, a scroll after the view is gone would call pause on the player of a
        // destroyed view.
        player = null;
        super.onDestroyView();
    }

    @Override
    public void pageSelected() {
        // Only re-arms the pause for the next scroll; playback is not resumed here.
        isScrolled = false;
    }

    @Override
    public void pageDeselected() {

    }

    @Override
    public void pageScroll() {
        if (!isScrolled) {
            if (player != null)
                player.pause();
            isScrolled = true;
        }
    }
}
