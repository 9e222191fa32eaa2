/*
 * Robolectric tests for the clip player library as CoubPagerFragment embeds it, fed with the
 * attachment of "Клип дня" loaded from the forum stub, which also serves the clip's data and media
 * and counts its views. play hosts the fragment in a bare FragmentActivity and player reaches the
 * library's player through its view; each test waits for the clip's title before reading player
 * state.
 */
package ru.galnozo.yaplakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.evnelor.player.DefaultPlayerView;
import com.evnelor.player.ExoCoubPlayer;
import com.evnelor.player.FullscreenActivity;
import com.evnelor.player.model.Channel;
import com.evnelor.player.model.BaseCoub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import ru.galnozo.yaplakal.fragments.photo.CoubPagerFragment;
import ru.galnozo.yaplakal.models.PostAttach;

/** The player library: the clip of the topic "Клип дня" in CoubPagerFragment, from the video service's stub. */
public class PlayerTest extends ForumTestBase {

    /** The clip attachment as the forum serves it. */
    private PostAttach clipAttach() throws Exception {
        String id = String.valueOf(server.topicByTitle("Клип дня").id);
        // Fetched synchronously through the app's API, so it carries the fields the app's topic
        // screen gets; the first attachment of the first post is the clip.
        return App.getApi().loadTopic(id).execute().body().getTopic().get(0).getAttach().get(0);
    }

    private static FragmentActivity play(PostAttach attach) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CoubPagerFragment.getInstance(attach)).commitNow();
        return host;
    }

    /** injectInto puts the player's own view inside the layout's one. */
    private static ExoCoubPlayer player(FragmentActivity host) {
        return (ExoCoubPlayer) ((DefaultPlayerView) ((ViewGroup) host.findViewById(R.id.player)).getChildAt(0)).getPlayer();
    }

    @Test
    public void clipLoadsAndPlaysMutedThenSoundAndShareWork() throws Exception {
        FragmentActivity host = play(clipAttach());
        waitFor(() -> "Демо-клип".equals(text(host, R.id.coubTitleTextView)));
        // Each start of the clip reports one view to the stub.
        waitFor(() -> server.clipViews("demo1") == 1);
        ExoCoubPlayer player = player(host);
        // The inline player plays the medium video and the mid audio as separate streams.
        assertEquals(server.url() + "media/demo1/video_med.mp4",
                player.getVideoPlayer$yaplakal().getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(server.url() + "media/demo1/audio_mid.mp3",
                player.getAudioPlayer$yaplakal().getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getVideoPlayer$yaplakal().getPlayWhenReady());
        // The video starts by itself while the audio track sits at volume zero, so the clip begins
        // muted.
        assertEquals(0f, player.getAudioPlayer$yaplakal().getVolume(), 0f);

        click(host.findViewById(R.id.soundButton));
        assertEquals(1f, player.getAudioPlayer$yaplakal().getVolume(), 0f);
        click(host.findViewById(R.id.shareButton));
        // Share goes through a chooser, whose wrapped intent carries the clip's public link as
        // text.
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(server.clipLink("demo1"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fullscreenPlaysTheSameClipAndItsBackButtonResumesTheInlinePlayer() throws Exception {
        FragmentActivity host = play(clipAttach());
        waitFor(() -> "Демо-клип".equals(text(host, R.id.coubTitleTextView)));
        ExoCoubPlayer inline = player(host);

        click(host.findViewById(R.id.toggleFullscreenButton));
        // Opening fullscreen pauses the inline video.
        assertFalse(inline.getVideoPlayer$yaplakal().getPlayWhenReady());
        FullscreenActivity full = Robolectric.buildActivity(FullscreenActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> "Демо-клип".equals(text(full, R.id.coubTitleTextView)));
        // The fullscreen player loads the same clip again, so the view count reaches two.
        waitFor(() -> server.clipViews("demo1") == 2);

        click(full.findViewById(R.id.toggleFullscreenButton));
        assertTrue(full.isFinishing());
        // Leaving fullscreen through its toggle finishes that activity and resumes the inline
        // video.
        assertTrue(inline.getVideoPlayer$yaplakal().getPlayWhenReady());
    }

    /** The 640x360 clip in a wider (fullscreen landscape) view is fitted by its height, not
     *  cropped; clips with a channel compare without throwing. */
    @Test
    public void clipFitsAWiderViewAndClipsWithAChannelCompare() throws Exception {
        FragmentActivity host = play(clipAttach());
        waitFor(() -> "Демо-клип".equals(text(host, R.id.coubTitleTextView)));
        TextureView texture = host.findViewById(R.id.texture);
        texture.layout(0, 0, 2400, 1080);
        // Called directly with the new size so the player recomputes the texture's transform for
        // it.
        player(host).onSurfaceTextureSizeChanged(texture.getSurfaceTexture(), 2400, 1080);
        float[] m = new float[9];
        texture.getTransform(null).getValues(m);
        // Fitting by height scales 640x360 to 1080 high and 1920 wide; in the 2400-wide view that
        // is an x scale of 1920 / 2400 = 0.8, while y stays 1.
        assertEquals(1920f / 2400, m[Matrix.MSCALE_X], 0.01f);
        assertEquals(1f, m[Matrix.MSCALE_Y], 0.01f);

        BaseCoub a = new BaseCoub(), b = new BaseCoub();
        a.channel = b.channel = new Channel();
        // Two clips sharing one Channel object compare equal; after that, separately made Channel
        // objects make them unequal.
        assertEquals(a, b);
        b.channel = new Channel();
        assertFalse(a.equals(b));
    }

    @Test
    public void anUnknownClipReachesTheFragmentAsAnError() throws Exception {
        PostAttach attach = clipAttach();
        // Points the attachment at a clip the stub does not know; its 404 must reach the fragment,
        // which logs it under the tag COUB.
        attach.setOriginal("//evnelor.com/view/nosuchclip");
        play(attach);
        waitFor(() -> ShadowLog.getLogsForTag("COUB").stream().anyMatch(log -> log.msg.startsWith("Error HTTP 404")));
    }
}
