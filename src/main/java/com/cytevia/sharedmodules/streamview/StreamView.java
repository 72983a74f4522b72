/*
 * Wraps a single MjpegView in a RelativeLayout and turns stream connection errors into one alert
 * dialog at a time. After XML inflation, onFinishInflate builds the MjpegView and registers its
 * error listener. startStream then points it at a URL built from an IP, and stopStream halts it
 * and hides it. Errors from the MjpegView reach showNoConnectionInfo, which posts to the UI
 * thread. The _noConnectionInfoPresented flag, cleared when the dialog is dismissed, keeps dialogs
 * from stacking.
 */
package com.cytevia.sharedmodules.streamview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.cytevia.sharedmodules.R;
import com.cytevia.sharedmodules.mjpegview.MjpegView;

public class StreamView extends RelativeLayout {

    /**
     * Created only in init, so it stays null until the view has been inflated from XML and
     * onFinishInflate has run.
     */
    private MjpegView _mjpegView;
    private Context _context;

    private boolean _noConnectionInfoPresented = false;
    private String _streamURL = "http://192.168.2.1:8080/?action=stream";

    private static final String TAG = "StreamView";

    public StreamView(Context context) {
        super(context);
        _context = context;
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
    }

    public StreamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children declared in XML exist by this point, so init can replace them.
        init();
    }

    public MjpegView getMjpegView() {
        return _mjpegView;
    }

    public void startStream(String ip) {
        _streamURL = "http://" + ip + ":8080/?action=stream";

        _mjpegView.setVisibility(View.VISIBLE);
        _mjpegView.setDisplayMode(MjpegView.SIZE_BEST_FIT);
        _mjpegView.setSource(_streamURL);
    }

    public void stopStream() {
        _mjpegView.stopPlayback();
        _mjpegView.setVisibility(View.INVISIBLE);
    }

    private void init() {
        _mjpegView = new MjpegView(_context);
        _mjpegView.setMjepgListener(new MjpegView.MjpegViewListener() {
            @Override
            public void onConnectionError() {
                showNoConnectionInfo();
            }
        });

        // Drops any children declared in the layout so the MjpegView is the only child.
        removeAllViews();
        addView(_mjpegView);
    }

    private void showNoConnectionInfo() {
        Log.d(TAG, "No connection!");

        // A quick exit on the calling thread. The flag is checked again on the UI thread because
        // several errors can queue runnables before the first one shows the dialog.
        if (_noConnectionInfoPresented) return;

        // The cast throws ClassCastException unless the view was created with an Activity context.
        final Activity activity = (Activity) _context;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isFinishing check stops the dialog from being shown for an activity that is
                // closing.
                if (!_noConnectionInfoPresented && !activity.isFinishing()) {
                    _noConnectionInfoPresented = true;
                    getNoConnectionDialog().show();
                }
            }
        });
    }

    private AlertDialog getNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        CharSequence message = _context.getString(R.string.target_alignment_noStreamDataMessage);
        CharSequence title = _context.getString(R.string.target_alignment_noStreamDataTitle);

        builder.setMessage(message).setTitle(title);
        builder.setPositiveButton(R.string.ok, getDialogListener());
        AlertDialog dialog = builder.create();
        // Clearing the flag on dismiss lets the next connection error show the dialog again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                _noConnectionInfoPresented = false;
            }
        });

        return dialog;
    }

    /**
     * The OK handler does nothing itself. AlertDialog dismisses on a button press, which fires the
     * dismiss listener that resets the flag.
     */
    private DialogInterface.OnClickListener getDialogListener() {

        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }
}
