/*
 * Uses the fixture's video shot to check three things. Playback picks the video fragment with the
 * grid shown. A line drawn with the line tool is saved on the record with coordinates divided by
 * the paint view's size. The eraser marks the drawing removed. Each button click is followed by a
 * looper idle so that the handlers it posts have run before the next touch.
 */
package com.cytevia.mevo.views.activities.moviePlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.moviePlayback.fragments.VideoPlaybackFragment;
import com.cytevia.mevo.views.widgets.PaintView;
import com.cytevia.mevobusinesslogiclayer.managers.DrawingManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Drawing;
import com.cytevia.mevobusinesslogiclayer.models.enums.ShapeEnum;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A shot recorded with video plays under the grid overlay; a line drawn over it is stored in fractions of the picture, and the eraser removes it. */
public class PlaybackDrawingTest extends PlaybackFixture {
    @Test
    public void videoShotShowsGridAndKeepsDrawings() throws Exception {
        openPlayback();
        assertTrue(playback.getFragmentManager().findFragmentById(R.id.playback_activity_fragment_holder) instanceof VideoPlaybackFragment);
        assertEquals(View.VISIBLE, playback.findViewById(R.id.playback_activity_grid_overlay).getVisibility());

        // The drawing bar has to be opened before its line tool can be picked.
        playback.findViewById(R.id.view_option_bar_playback_drawing_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        playback.findViewById(R.id.view_option_bar_drawing_line).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaintView paint = playback.findViewById(R.id.video_playback_paint_view);
        drag(paint, 40, 40, 160, 160);
        // The record is read back from the store, so the assertions see what was saved and not the
        // fixture's copy; index 2 is the shot the fixture gave the video.
        List<Drawing> drawings = new ArrayList<>(RecordManager.getRecordById(records.get(2).getId()).getDrawings());
        assertEquals(1, drawings.size());
        Drawing line = drawings.get(0);
        assertEquals(ShapeEnum.Line, line.getShape());
        // Positions are stored as fractions of the view. For example, on a 400 px wide view the
        // start x of 40 becomes 0.1, checked to within 1e-4.
        assertEquals(40f / paint.getWidth(), line.getStartX(), 1e-4);
        assertEquals(160f / paint.getHeight(), line.getEndY(), 1e-4);

        playback.findViewById(R.id.view_option_bar_drawing_delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The point (100, 100) lies on the drawn segment from (40, 40) to (160, 160), so the
        // eraser hits it.
        tap(paint, 100, 100);
        // The drawing can still be read after erasing: it is flagged removed rather than gone.
        assertTrue(DrawingManager.getDrawing(line.getId()).isRemoved());

        // a drag with the eraser, then a tap with the line tool, draws nothing
        drag(paint, 20, 20, 60, 60);
        playback.findViewById(R.id.view_option_bar_drawing_line).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(paint, 100, 100);
        // Neither the eraser drag nor the line-tool tap may leave a shape in the paint view.
        assertTrue(paint.isShapeListEmpty());
    }
}
