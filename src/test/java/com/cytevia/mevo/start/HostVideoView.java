package com.cytevia.mevo.start;

import android.media.MediaPlayer;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;

/**
 * The phone's video view (a host). Robolectric's keeps its state to itself; the phone's plays the
 * clip through the MediaPlayer that its prepared listener receives, so that player's position
 * follows seekTo, start and pause. Robolectric's MediaPlayer plays the clip on the looper's clock
 * (see StartApp.host).
 */
@Implements(VideoView.class)
public class HostVideoView extends ShadowVideoView {
    private MediaPlayer player;

    /** The clip is ready: the view's prepared listener gets its player. */
    public static void prepare(VideoView view) throws IOException {
        HostVideoView host = Shadow.extract(view);
        host.player = new MediaPlayer();
        host.player.setDataSource(host.getVideoPath());
        host.player.prepare();
        host.getOnPreparedListener().onPrepared(host.player);
    }

    @Implementation
    protected void seekTo(int msec) {
        super.seekTo(msec);
        if (player != null) player.seekTo(msec);
    }

    @Implementation
    protected void start() {
        super.start();
        if (player != null) player.start();
    }

    @Implementation
    protected void pause() {
        super.pause();
        if (player != null) player.pause();
    }
}
