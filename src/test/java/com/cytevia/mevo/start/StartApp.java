package com.cytevia.mevo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.login.LoginActivity;
import com.cytevia.mevo.views.activities.starter.StarterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.soap.SoapWebService;

/**
 * The start command (README "Start"): starts the SOAP stand-in and the cloud storage (S3Storage)
 * on this machine, boots App and its launcher activity StarterActivity under Robolectric, lets the
 * main looper run and follows each screen that opens, printing the activity's name and visible
 * texts and writing target/screens/<n>-<Activity>.png. With -Dstart.login=<e-mail>:<password> it
 * logs in through the login screen as that user of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w411dp-h731dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static SoapWebService soap;
    private static S3Storage storage;

    @BeforeClass
    public static void startStandIns() throws IOException, InterruptedException {
        soap = startSoapStandIn(new File(System.getProperty("start.data", "target/start/soap")));
        storage = S3Storage.start(new File("target/start/s3"));
        host();
    }

    /**
     * The host's media: Robolectric's MediaPlayer plays any source as a one-second clip; and the
     * phone's id (Settings.Secure.ANDROID_ID), which Robolectric leaves unset, before App starts.
     */
    public static void host() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    @AfterClass
    public static void stopStandIns() {
        soap.stop();
        storage.stop();
    }

    /** Starts the SOAP stand-in on a free port, keeping its state in the folder, and points the app at it. */
    public static SoapWebService startSoapStandIn(File folder) throws IOException {
        SoapWebService service = new SoapWebService(folder, 0);
        System.setProperty("mevo.soap.server", service.start());
        return service;
    }

    @Test
    public void start() throws Exception {
        String login = System.getProperty("start.login", "");
        List<Activity> screens = run(login.isEmpty() ? null : login.split(":", 2), 8);
        if (screens.isEmpty())
            throw new AssertionError("no screen opened");
    }

    /** Runs the app from its launcher activity and returns the screens that opened, in order. */
    public static List<Activity> run(String[] credentials, int maxScreens) throws Exception {
        List<Activity> screens = new ArrayList<>();
        Activity current = Robolectric.buildActivity(StarterActivity.class).setup().get();
        screens.add(show(current, screens.size() + 1));
        boolean loggedIn = false;
        while (screens.size() < maxScreens) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(current).getNextStartedActivity();
            if (next == null && credentials != null && !loggedIn && current instanceof LoginActivity) {
                ((TextView) current.findViewById(R.id.fragment_login_email_et)).setText(credentials[0]);
                ((TextView) current.findViewById(R.id.fragment_login_password_et)).setText(credentials[1]);
                current.findViewById(R.id.fragment_login_btn).performClick();
                loggedIn = true;
                waitForBackground();
                continue;
            }
            if (next == null || next.getComponent() == null)
                break;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            current = Robolectric.buildActivity(type, next).setup().get();
            screens.add(show(current, screens.size() + 1));
        }
        return screens;
    }

    /** Lets the app's background work (web-service calls) finish and their answers reach the main looper. */
    private static void waitForBackground() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Prints the screen's activity and visible texts and writes its PNG. */
    private static Activity show(Activity activity, int n) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            collectTexts(dialog.getWindow().getDecorView(), texts.append("\n  [dialog]"));
        System.out.println("SCREEN " + n + ": " + activity.getClass().getSimpleName() + texts);

        File dir = new File("target/screens");
        dir.mkdirs();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return activity;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0)
                texts.append("\n  ").append(text);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
