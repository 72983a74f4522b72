package com.cytevia.galrinix.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;
import com.cytevia.galrinix.enums.StateOfMindEnum;
import com.cytevia.galrinix.model.GalriNixSample;
import com.cytevia.galrinix.utils.GalriNixHandler;
import com.cytevia.galrinix.utils.StateOfMindBarCanvas;
import com.cytevia.galrinix.utils.Timestamp;
import com.galrinix.libfocusband.LibraryInstances;
import com.galrinix.libfocusband.ProfileCloud;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The focus band widget that the recording screen shows: head, stats and mind bar of the live state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MevoGalriNixWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static List<Integer> states(int... bands) {
        List<Integer> list = new ArrayList<>();
        for (int band : bands) list.add(band);
        list.add(0);
        return list;
    }

    /** Colour at the middle of what an image view shows, once Picasso has delivered it. */
    private static int shownColour(ImageView view) throws InterruptedException {
        for (int i = 0; i < 250 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The bar's one-pixel lines are smoothed at their edges: the hue counts, not the coverage. */
    private static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 2);
        }
    }

    @Test
    public void widgetDrawsTheLiveStateOfMind() throws Exception {
        ProfileCloud.start();
        LibraryInstances.clear();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Robolectric installs no content providers of the manifest: this one hands Picasso its context
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MevoGalriNixWidget widget = new MevoGalriNixWidget(activity, null);
        activity.setContentView(widget);

        GalriNix galriNix = new GalriNix(app);
        galriNix.getConfiguration().setRecordPreTime(1);
        galriNix.getConfiguration().setRecordPostTime(0.5);
        galriNix.getConfiguration().setGain(5);
        widget.setGalriNix(galriNix);
        GalriNixHandler library = new GalriNixHandler(galriNix);
        library.didReceiveGalriNixData(GalriNixHandler.FREQUENCYBANDSTATE, states(0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0));   // deep mushin, quiet eye
        Thread.sleep(600);
        library.didReceiveGalriNixData(GalriNixHandler.FREQUENCYBANDSTATE, states(0, 0, 1, 2, 0, 0, 0, 1, 0, 0, 0));   // medium mushin, quiet eye
        shadowOf(Looper.getMainLooper()).idle();

        // the head: the brain in medium mushin's colour, the quiet eye shown over it
        ImageView brain = widget.findViewById(R.id.view_focus_band_avatar_head_brain);
        ImageView focus = widget.findViewById(R.id.view_focus_band_avatar_head_focus);
        assertEquals(StateOfMindEnum.MUSHIN2.getColor(), shownColour(brain));
        assertEquals(View.VISIBLE, focus.getVisibility());
        assertEquals(Color.rgb(142, 36, 170), shownColour(focus));

        // the stats: the scores of the last 1.5 s, worked out for the newest sample, and the baseline
        GalriNixSample newest = galriNix.getGalriNixDataLive().getNewestSample();
        TextView mushin = widget.findViewById(R.id.view_mevo_focus_band_stats_mushin);
        TextView quietEye = widget.findViewById(R.id.view_mevo_focus_band_stats_eye);
        TextView baseline = widget.findViewById(R.id.view_mevo_focus_band_stats_baseline);
        assertTrue(newest.getScore().getMushinScore() >= 50);
        assertEquals(String.valueOf(newest.getScore().getMushinScore()), mushin.getText().toString());
        assertEquals(String.valueOf(newest.getScore().getQuietEyeScore()), quietEye.getText().toString());
        assertNotEquals("0", quietEye.getText().toString());
        assertEquals("5", baseline.getText().toString());

        // the mind bar colours the last 1.5 s: deep mushin, then medium mushin at the right edge
        StateOfMindBarCanvas bar = new StateOfMindBarCanvas(activity);
        assertSame(galriNix.getGalriNixDataLive(), bar.getGalriNixData());
        Bitmap drawn = Bitmap.createBitmap(150, 40, Bitmap.Config.ARGB_8888);
        bar.setWidth(150);
        bar.setHeight(40);
        bar.drawDataBar(newest.getTimestamp() + 0.1, new Canvas(drawn));
        assertColour(StateOfMindEnum.MUSHIN2.getColor(), drawn.getPixel(148, 15));
        assertColour(StateOfMindEnum.MUSHIN3.getColor(), drawn.getPixel(80, 15));
        assertColour(StateOfMindEnum.DISCONNECTED.getColor(), drawn.getPixel(2, 15));
    }
}
