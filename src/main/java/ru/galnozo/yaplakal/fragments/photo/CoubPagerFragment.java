/*
 * Plays a Coub attachment in a pager page with CoubPlayer. onCreateView reads the attachment and
 * the autoplay flag from the arguments and creates the player. It then sets the volume, attaches
 * the player to the player view, registers this fragment for its events and starts loading with
 * play-when-ready. The pager hooks then adjust sound: selection unmutes and restarts, and the
 * first scroll mutes and restarts. onDestroyView releases the player, and the event callbacks only
 * log.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnelor.player.CoubPlayer;
import com.evnelor.player.DefaultPlayerView;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.PostAttach;

public class CoubPagerFragment extends BasePagerFragment implements CoubPlayer.EventListener {
    CoubPlayer player;
    @BindView(R.id.textureView)
    TextureView textureView;
    @BindView(R.id.player)
    DefaultPlayerView playerD;
    PostAttach attach;
    private boolean isScrolled = false;
    private boolean autoplay = false;

    public static CoubPagerFragment getInstance(PostAttach pa) {
        CoubPagerFragment fragment = new CoubPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("attach", pa);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CoubPagerFragment getInstanceAutoPlay(PostAttach pa) {
        CoubPagerFragment fragment = new CoubPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("attach", pa);
        bundle.putBoolean("autoplay", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coub_video, container, false);
        ButterKnife.bind(this, view);
        attach = getArguments().getParcelable("attach");
        // Autoplay pages start with sound; others start muted and get sound only when pageSelected
        // runs.
        autoplay = getArguments().getBoolean("autoplay", false);
        player = CoubPlayer.Factory.getInstance(this.getContext());
        if (!autoplay) {
            player.setVolume(0f);
        }else{
            player.setVolume(1f);
        }
        player.injectInto(playerD);
        player.addEventListener(this);
        // The original address is joined to the https: scheme, so it is expected to arrive without
        // one.
        player.load("https:" + attach.getOriginal());
        player.setPlayWhenReady(true);
        return view;
    }

    @Override
    public void pageSelected() {
        if (player != null) {
            player.setVolume(1f);
            player.restart();
        }
    }

    @Override
    public void pageDeselected() {

    }

    @Override
    public void pageScroll() {
        // isScrolled is never reset in this class, so only the first scroll mutes and restarts;
        // later scrolls leave playback alone.
        if (!isScrolled) {
            if (player != null) {
                player.setVolume(0f);
                player.restart();
            }
            isScrolled = true;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the player made in onCreateView; each new view creates its own player.
        if (player != null)
            player.release();
    }

    @Override
    public void onStarted(CoubPlayer coubPlayer) {
        Log.d("COUB", "Start");
    }

    @Override
    public void onLoaded(CoubPlayer coubPlayer) {
        Log.d("COUB", "Loaded ");
    }

    @Override
    public void onError(CoubPlayer coubPlayer, Throwable throwable) {
        Log.d("COUB", "Error " + throwable.getMessage());
    }

    @Override
    public void onStopped(CoubPlayer coubPlayer) {
        Log.d("COUB", "Stop");
    }
}
