package ru.galnozo.yaplakal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evnelor.player.DefaultPlayerView;
import com.evnelor.player.ExoCoubPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import ru.galnozo.yaplakal.fragments.photo.CoubPagerFragment;
import ru.galnozo.yaplakal.models.PostAttach;

public class PlayerTest extends ForumTestBase {

    @Test
    public void explore() throws Exception {
        String id = String.valueOf(server.topicByTitle("Клип дня").id);
        PostAttach attach = App.getApi().loadTopic(id).execute().body().getTopic().get(0).getAttach().get(0);
        System.out.println("original " + attach.getOriginal());
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CoubPagerFragment.getInstance(attach)).commitNow();
        waitFor(() -> server.clipViews("demo1") == 1);
        waitFor(() -> true);
        DefaultPlayerView pv = (DefaultPlayerView) ((android.view.ViewGroup) a.findViewById(R.id.player)).getChildAt(0);
        ExoCoubPlayer p = (ExoCoubPlayer) pv.getPlayer();
        System.out.println("title " + ((TextView) a.findViewById(R.id.coubTitleTextView)).getText());
        System.out.println("video " + p.getVideoPlayer$yaplakal().getCurrentMediaItem().playbackProperties.uri);
        System.out.println("audio " + p.getAudioPlayer$yaplakal().getCurrentMediaItem().playbackProperties.uri);
        System.out.println("vol " + p.getVolume());
        for (int i = 0; i < 20; i++) { waitFor(() -> true); Thread.sleep(100); }
        a.findViewById(R.id.soundButton).performClick();
        System.out.println("vol " + p.getVolume() + " " + p.getAudioPlayer$yaplakal().getVolume());
        a.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        System.out.println("share " + share + " " + share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.toggleFullscreenButton).performClick();
        Intent fs = shadowOf(a).getNextStartedActivity();
        System.out.println("fs " + fs + " " + fs.getExtras());
        System.out.println("logs " + ShadowLog.getLogsForTag("COUB"));
    }
}
