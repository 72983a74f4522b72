package com.cytevia.mevo.views.activities.moviePlayback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytevia.galrinix.enums.StateOfMindEnum;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.start.HostVideoView;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.enums.GalriNixDataEnum;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** A shot's stored band data (.fb) is played back in Playback in step with its video. */
@Config(shadows = HostVideoView.class)
public class PlaybackHeadbandTest extends PlaybackFixture {

    /** The band's window around the shot as the recorder saves it: left brain, then deep mushin and quiet eye from 0.45 s, medium mushin from 0.8 s. */
    @Override
    protected void shotStored(Record shot) throws Exception {
        File fb = new File(FileUtils.getGalriNixDirectory(), "shot.fb");
        Files.write(fb.toPath(), ("{\"Data\":\"1000.0000|1,0,0,2,0,0,0,0,0,0,0,0;1000.4500|0,0,0,1,0,0,0,1,0,0,0,0;"
                + "1000.8000|0,0,1,2,0,0,0,0,0,0,0,0;1001.0000|0,0,1,2,0,0,0,0,0,0,0,0;\",\"TriggerTimestamp\":\"1000.5000\","
                + "\"PreTime\":0.5,\"PostTime\":0.5,\"Firmware\":\"\",\"SDK\":\"\",\"Baseline\":5}").getBytes(StandardCharsets.UTF_8));
        shot.setGalriNixData(GalriNixDataEnum.GalriNixDataExist);
        shot.setGalriNixDataPath(fb.getPath());
        RecordManager.updateRecord(shot);
    }

    @Test
    public void theBandPlaysInStepWithTheVideo() throws Exception {
        openPlayback();
        GalriNixData band = App.getGalriNixManager().getInstance().getGalriNixDataReview();
        assertEquals(List.of(StateOfMindEnum.LEFTH1), band.getDisplaySample().getStateOfMind());
        HostVideoView.prepare(playback.findViewById(R.id.video_playback_video_view));

        // played (the host's player runs on the looper's clock) until the time label passes 0.6 s, then paused
        TextView time = playback.findViewById(R.id.video_playback_time_tv);
        playback.findViewById(R.id.video_playback_play_btn).performClick();
        for (int i = 0; i < 100 && time.getText().toString().compareTo("0.6") < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(40);
        }
        playback.findViewById(R.id.video_playback_play_btn).performClick();
        waitForTimers();
        // the band is where the video is, and shows that moment's state: deep mushin and quiet eye
        assertEquals(Double.parseDouble(time.getText().toString()), band.getPlaybackTimestamp() - 1000, 0.05);
        assertEquals(List.of(StateOfMindEnum.MUSHIN3, StateOfMindEnum.QUIETEYE), band.getDisplaySample().getStateOfMind());
        assertEquals(View.VISIBLE, playback.findViewById(R.id.view_focus_band_avatar_head_focus).getVisibility());
    }
}
