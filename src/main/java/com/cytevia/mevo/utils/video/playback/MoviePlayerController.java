/*
 * Adapts a VideoView to TimeSource. Play, pause and seek go straight to the view. Playback fps and
 * duration come from the file's metadata, read once in the constructor, while capture fps is the
 * value passed in. The current position is read from the MediaPlayer that the view hands over when
 * it is prepared.
 */
package com.cytevia.mevo.utils.video.playback;

import android.media.MediaPlayer;

import com.cytevia.mevo.views.widgets.VideoView;

import java.io.File;
import java.io.IOException;

public class MoviePlayerController implements TimeSource {

    private final VideoView videoView;
    private final int captureFramerate;
    private final PlaybackVideoUtils.PlaybackVideoInfo playbackVideoInfo;
    private MediaPlayer mediaPlayer;
    private OnPlaybackPreparedListener onPlaybackPreparedListener;

    public MoviePlayerController(File videoFile, VideoView videoView, int captureFramerate) throws IOException {
        this.videoView = videoView;
        // Metadata is read before the view is given the path.
        playbackVideoInfo = PlaybackVideoUtils.getVideoInfo(videoFile);
        this.videoView.setVideoPath(videoFile.getAbsolutePath());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Captured only here, so the position stays 0 until preparation completes.
                MoviePlayerController.this.mediaPlayer = mp;
                if(onPlaybackPreparedListener != null) {
                    onPlaybackPreparedListener.onPlaybackPrepared();
                }
            }
        });
        this.captureFramerate = captureFramerate;
    }

    @Override
    public void play() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void seek(long position) {
        // Narrowed to int for the view's millisecond seek. Values outside the int range wrap.
        videoView.seekTo((int)position);
    }

    @Override
    public void setOnPlaybackFinishedListener(final OnPlaybackFinishedListener onPlaybackFinishedListener) {
        // Null is rejected here, unlike the prepared listener, which may be null.
        if(onPlaybackFinishedListener == null) {
            throw new IllegalArgumentException("OnPlaybackFinishedListener can't be null");
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlaybackFinishedListener.onPlaybackFinished();
            }
        });
    }

    @Override
    public void setOnPlaybackPreparedListener(OnPlaybackPreparedListener onPlaybackPreparedListener) {
        this.onPlaybackPreparedListener = onPlaybackPreparedListener;
    }

    @Override
    public long getCurrentRealTime() {
        if(mediaPlayer == null) {
           // Before preparation there is no player, so time reads as 0.
           return 0;
        }

        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getCapturingFps() {
        // The constructor argument, not the captureFps found in the file's metadata.
        return captureFramerate;
    }

    @Override
    public long getPlaybackFps() {
        return playbackVideoInfo.playbackFps;
    }

    @Override
    public long getVideoDuration() {
        return playbackVideoInfo.duration;
    }
}
