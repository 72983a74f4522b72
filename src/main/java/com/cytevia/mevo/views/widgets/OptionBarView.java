/*
 * A side bar widget that shows one of three panels: recording controls, playback controls, or
 * drawing tools. setMode or the styleable attribute picks which panel is visible, and the drawing
 * button animates from playback to drawing and back. Button clicks are forwarded to a
 * RightBarInterface, so setListener must be called before the user can tap any button. While
 * attached, the bar listens on the main bus for Record updates and rewrites the club or pitch
 * label and its icon for the current session type. Within the drawing panel one tool and one
 * colour are highlighted at a time.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.utils.AnimationsUtils;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.utils.DrawingUtils;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.squareup.otto.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

public class OptionBarView extends LinearLayout {

    /**
     * TRAJECTORY shows the playback panel with the drawing button made invisible.
     */
    public enum RightBarMode {
        Recording,
        Playback,
        TRAJECTORY,
        Drawing
    }

    public enum RecordBtnIcon {
        Record,
        Play,
        Stop,
    }

    /**
     * Integer values read from the OptionBarView styleable attribute; init maps 1 to 4 onto the
     * matching RightBarMode.
     */
    private final int RECORDING = 1;
    private final int PLAYBACK = 2;
    private final int DRAWING = 3;
    private final int TRAJECTORY = 4;

    /**
     * Highlight ids for setSelected: 100 to 102 form the shape and delete group, and 103 to 105
     * form the colour group.
     */
    private final int SELECTED_CIRCLE = 100;
    private final int SELECTED_LINE = 101;
    private final int SELECTED_DELETE = 102;
    private final int SELECTED_BLUE_COLOR = 103;
    private final int SELECTED_RED_COLOR = 104;
    private final int SELECTED_GREEN_COLOR = 105;

    private Context context;
    private RightBarInterface listener;
    private PitchingTypeEnum pitchingType;

    @BindView(R.id.view_option_bar_recording_mode)
    RelativeLayout recordingModeLL;

    @BindView(R.id.view_option_bar_recording_club_btn)
    RelativeLayout recordingClubRl;

    @BindView(R.id.view_option_bar_recording_recording_btn)
    LinearLayout recordingBtn;

    @BindView(R.id.view_option_bar_recording_recording_btn_icon)
    ImageView recordingBtnIconIv;

    @BindView(R.id.view_option_bar_recording_club_tv)
    TextView recordingClubTv;

    @BindView(R.id.view_option_bar_playback_mode)
    LinearLayout playbackModeLL;

    @BindView(R.id.view_option_bar_playback_club_ll)
    RelativeLayout playbackClubRl;

    @BindView(R.id.view_option_bar_playback_club_tv)
    TextView playbackClubTv;

    @BindView(R.id.view_option_bar_playback_share_btn)
    LinearLayout shareBtn;

    @BindView(R.id.view_option_bar_playback_drawing_btn)
    LinearLayout drawingBtn;

    @BindView(R.id.view_option_bar_drawing_mode)
    LinearLayout drawingModeLL;

    @BindView(R.id.view_option_bar_drawing_circle_iv)
    ImageView circleIv;

    @BindView(R.id.view_option_bar_drawing_line_iv)
    ImageView lineIv;

    @BindView(R.id.view_option_bar_drawing_delete_iv)
    ImageView deleteIv;

    @BindView(R.id.view_option_bar_drawing_blue_iv)
    ImageView drawingBlueIv;

    @BindView(R.id.view_option_bar_drawing_red_iv)
    ImageView drawingRedIv;

    @BindView(R.id.view_option_bar_drawing_green_iv)
    ImageView drawingGreenIv;

    @BindView(R.id.view_option_bar_shot_switch)
    NewShotSwitchView shotSwitchView;

    /**
     * Stays RECORDING when the one-argument constructor is used or the attribute is absent; any
     * value outside 1 to 4 makes init skip setMode, which leaves displayMode null.
     */
    private int displayType = RECORDING;
    /**
     * Playback club taps are ignored until this is turned on with setPlaybackClubClickActive.
     */
    private boolean iPlaybackClubClickActive = false;

    private RightBarMode displayMode;

    /**
     * Holds at most one pending re-enable of the record button at a time, and is cancelled on
     * detach.
     */
    private Timer recordingButtonTimer;

    public OptionBarView(Context context) {
        super(context);
        init(context);
    }

    public OptionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionBarView, 0, 0);
        try {
            // Index 0 is the first attribute of the OptionBarView styleable; recycle in finally
            // returns the TypedArray even if reading fails.
            displayType = a.getInt(0, RECORDING);
        } finally {
            a.recycle();
        }

        // displayType must be read before init, because init's switch uses it to choose the
        // starting mode.
        init(context);
    }

    public OptionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionBarView, 0, 0);

        try {
            displayType = a.getInt(0, RECORDING);
        } finally {
            a.recycle();
        }

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.view_option_bar, this);
        ButterKnife.bind(this, v);

        // Binding must finish before setMode, because setMode changes the visibility of the bound
        // panels.
        switch (displayType) {
            case RECORDING:
                this.setMode(RightBarMode.Recording);
                break;
            case PLAYBACK:
                this.setMode(RightBarMode.Playback);
                break;
            case DRAWING:
                this.setMode(RightBarMode.Drawing);
                break;
            case TRAJECTORY:
                this.setMode(RightBarMode.TRAJECTORY);
                break;
        }

        if (isInEditMode()) {
            return;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MainBus.getBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Timer.cancel drops the scheduled re-enable and stops the timer thread, so nothing is
        // posted to a detached view; purge removes the cancelled task.
        if (recordingButtonTimer != null) {
            recordingButtonTimer.cancel();
            recordingButtonTimer.purge();
        }

        MainBus.getBus().unregister(this);
    }

    @OnClick(R.id.view_option_bar_recording_club_btn)
    protected void onClubClick() {
        this.listener.onClubClick();
    }

    @OnClick(R.id.view_option_bar_recording_recording_btn)
    protected void onRecordingClick(final View v) {
        // Keep the button disabled for two seconds to ignore repeated taps
        v.setEnabled(false);
        if (recordingButtonTimer != null) {
            // Cancelling the previous timer leaves only the latest schedule active, so each tap
            // counts two seconds from that tap.
            recordingButtonTimer.cancel();
        }
        recordingButtonTimer = new Timer();
        recordingButtonTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so setEnabled is posted to the main
                // looper because views must be changed on the UI thread; a tap at 0 ms re-enables
                // the button at about 2000 ms.
                new Handler(Looper.getMainLooper()).post(() -> v.setEnabled(true));
            }
        }, 2000);
        this.listener.onRecordingClick();
    }

    @OnClick(R.id.view_option_bar_playback_club_ll)
    protected void onPlaybackClubClick() {
        // The same onClubClick callback as in recording mode, but only once playback club clicks
        // have been turned on.
        if (iPlaybackClubClickActive) {
            this.listener.onClubClick();
        }
    }

    @OnClick(R.id.view_option_bar_playback_drawing_btn)
    protected void onDrawingClick() {
        // The listener decides whether drawing may start; only on true does the playback panel
        // slide out.
        if (this.listener.onDrawingModeChange(DrawingUtils.DrawingMode.Drawing)) {
            AnimationsUtils.slideOutToRight(context, this.playbackModeLL, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    OptionBarView.this.playbackModeLL.setVisibility(GONE);
                    AnimationsUtils.slideInFromRight(context, OptionBarView.this.drawingModeLL, null);
                    OptionBarView.this.drawingModeLL.setVisibility(VISIBLE);
                    // displayMode changes only when the animation ends, so getDisplayMode still
                    // returns Playback while the panels slide.
                    OptionBarView.this.displayMode = RightBarMode.Drawing;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @OnClick(R.id.view_option_bar_playback_share_btn)
    protected void onShareClick() {
        this.listener.onShareClick();
    }

    @OnClick(R.id.view_option_bar_playback_edit_btn)
    protected void onEditClick() {
        this.listener.onEditClick();
    }

    @OnClick(R.id.view_option_bar_playback_delete_btn)
    protected void onDeleteClick() {
        this.listener.onDeleteClick();
    }

    @OnClick(R.id.view_option_bar_drawing_done)
    public void onDrawingDone() {
        // The listener is told first, then the drawing panel slides out and playback slides in;
        // displayMode becomes Playback only at the end of the slide.
        this.listener.onDrawingDone();
        AnimationsUtils.slideOutToRight(context, this.drawingModeLL, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                OptionBarView.this.drawingModeLL.setVisibility(GONE);
                AnimationsUtils.slideInFromRight(context, OptionBarView.this.playbackModeLL, null);
                OptionBarView.this.playbackModeLL.setVisibility(VISIBLE);
                OptionBarView.this.displayMode = RightBarMode.Playback;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * One handler serves both shape buttons: it highlights the chosen shape in the tool group,
     * then tells the listener.
     */
    @OnClick({R.id.view_option_bar_drawing_circle, R.id.view_option_bar_drawing_line})
    protected void onDrawCircle(LinearLayout layout) {
        switch (layout.getId()) {
            case R.id.view_option_bar_drawing_circle:
                this.setSelected(SELECTED_CIRCLE);
                this.listener.onDrawingShape(DrawingUtils.DrawingShape.Circle);
                break;
            case R.id.view_option_bar_drawing_line:
                this.setSelected(SELECTED_LINE);
                this.listener.onDrawingShape(DrawingUtils.DrawingShape.Line);
                break;
        }
    }

    @OnClick({R.id.view_option_bar_drawing_delete})
    protected void onDrawingDelete() {
        // Delete shares the tool group, so choosing it clears the circle and line highlight; the
        // boolean returned by the listener is not used here.
        this.setSelected(SELECTED_DELETE);
        this.listener.onDrawingModeChange(DrawingUtils.DrawingMode.Removing);
    }

    @OnClick({R.id.view_option_bar_drawing_blue_color, R.id.view_option_bar_drawing_red_color, R.id.view_option_bar_drawing_green_color})
    protected void onChangeColor(LinearLayout layout) {
        switch (layout.getId()) {
            case R.id.view_option_bar_drawing_blue_color:
                this.setSelected(SELECTED_BLUE_COLOR);
                this.listener.onDrawingColorChange(DrawingUtils.DrawingColor.Blue);
                break;
            case R.id.view_option_bar_drawing_green_color:
                this.setSelected(SELECTED_GREEN_COLOR);
                this.listener.onDrawingColorChange(DrawingUtils.DrawingColor.Green);
                break;
            case R.id.view_option_bar_drawing_red_color:
                this.setSelected(SELECTED_RED_COLOR);
                this.listener.onDrawingColorChange(DrawingUtils.DrawingColor.Red);
                break;
        }
    }

    public void setListener(RightBarInterface listener) {
        this.listener = listener;
    }

    /**
     * Selects circle and blue both in the UI and on the listener, one group at a time, so it needs
     * a listener already set.
     */
    public void setDefaultTools() {
        this.setSelected(SELECTED_CIRCLE);
        this.listener.onDrawingShape(DrawingUtils.DrawingShape.Circle);
        this.setSelected(SELECTED_BLUE_COLOR);
        this.listener.onDrawingColorChange(DrawingUtils.DrawingColor.Blue);
    }

    public void setClubName(Club club) {
        this.recordingClubTv.setText(club.getName());
        this.playbackClubTv.setText(club.getName());
        // Hybrid and Wood clubs get the driver icon, and every other club type gets the iron icon,
        // in both the recording and playback panels.
        if (club.getClubTypeEnum() == ClubTypeEnum.Hybrid || club.getClubTypeEnum() == ClubTypeEnum.Wood) {
            this.recordingClubRl.setBackgroundResource(R.drawable.icon_club_driver);
            this.playbackClubRl.setBackgroundResource(R.drawable.icon_club_driver);
        } else {
            this.recordingClubRl.setBackgroundResource(R.drawable.icon_club_iron);
            this.playbackClubRl.setBackgroundResource(R.drawable.icon_club_iron);
        }
    }

    /**
     * Each branch leaves exactly one of the three panels visible. Only TRAJECTORY sets drawingBtn,
     * so after it the button stays invisible in other modes until setVisibilityDrawingBtn is
     * called.
     */
    public void setMode(RightBarMode displayMode) {
        this.displayMode = displayMode;
        switch (displayMode) {
            case Recording:
                this.recordingModeLL.setVisibility(VISIBLE);
                this.playbackModeLL.setVisibility(GONE);
                this.drawingModeLL.setVisibility(GONE);
                break;
            case Playback:
                this.recordingModeLL.setVisibility(GONE);
                this.playbackModeLL.setVisibility(VISIBLE);
                this.drawingModeLL.setVisibility(GONE);
                break;
            case Drawing:
                this.recordingModeLL.setVisibility(GONE);
                this.playbackModeLL.setVisibility(GONE);
                this.drawingModeLL.setVisibility(VISIBLE);
                break;
            case TRAJECTORY:
                this.recordingModeLL.setVisibility(GONE);
                this.playbackModeLL.setVisibility(VISIBLE);
                this.drawingModeLL.setVisibility(GONE);
                this.drawingBtn.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * Resets every icon in the chosen group to its plain image, then highlights one of them, so at
     * most one item per group is yellow and the other group is left as it is. For example
     * SELECTED_LINE (101) takes the first branch: circle, line and delete go white, then line
     * turns yellow.
     */
    private void setSelected(int selectedId) {
        if (selectedId == SELECTED_CIRCLE || selectedId == SELECTED_LINE || selectedId == SELECTED_DELETE) {
            this.circleIv.setImageResource(R.drawable.icon_menu_circle_white);
            this.lineIv.setImageResource(R.drawable.icon_menu_white_line);
            this.deleteIv.setImageResource(R.drawable.icon_menu_delete);
            switch (selectedId) {
                case SELECTED_CIRCLE:
                    this.circleIv.setImageResource(R.drawable.icon_menu_circle_yellow);
                    break;
                case SELECTED_LINE:
                    this.lineIv.setImageResource(R.drawable.icon_menu_yellow_line);
                    break;
                case SELECTED_DELETE:
                    this.deleteIv.setImageResource(R.drawable.icon_menu_delete_yellow);
                    break;
            }
        } else {
            this.drawingBlueIv.setImageResource(R.drawable.icon_menu_blue_box);
            this.drawingRedIv.setImageResource(R.drawable.icon_menu_red_box);
            this.drawingGreenIv.setImageResource(R.drawable.icon_menu_green_box);
            switch (selectedId) {
                case SELECTED_BLUE_COLOR:
                    this.drawingBlueIv.setImageResource(R.drawable.icon_menu_blue_box_yellow);
                    break;
                case SELECTED_RED_COLOR:
                    this.drawingRedIv.setImageResource(R.drawable.icon_menu_red_box_yellow);
                    break;
                case SELECTED_GREEN_COLOR:
                    this.drawingGreenIv.setImageResource(R.drawable.icon_menu_green_box_yellow);
                    break;
            }
        }
    }

    public void setRecordingBtnIcon(RecordBtnIcon type) {
        switch (type) {
            case Record:
                recordingBtnIconIv.setImageResource(R.drawable.icon_menu_record_btn);
                break;
            case Stop:
                recordingBtnIconIv.setImageResource(R.drawable.icon_menu_stop_btn);
                break;
        }
    }

    public RightBarMode getDisplayMode() {
        return displayMode;
    }

    public void setRecordingClubClickable(boolean isClickable) {
        this.recordingClubRl.setClickable(isClickable);
    }

    public void setRecordingBtnClickable(boolean isClickable) {
        this.recordingBtn.setClickable(isClickable);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setVisibilityRecordBtn(int visibilityMode) {
        this.recordingBtn.setVisibility(visibilityMode);
    }

    public void setVisibilityDrawingBtn(int visibilityMode) {
        this.drawingBtn.setVisibility(visibilityMode);
    }

    public void setVisibilityShareBtn(int visibilityMode) {
        this.shareBtn.setVisibility(visibilityMode);
    }

    public void setPlaybackClubClickActive(boolean iPlaybackClubClickActive) {
        this.iPlaybackClubClickActive = iPlaybackClubClickActive;
    }

    public void setShotSwitchViewVisibility(int visible) {
        this.shotSwitchView.setVisibility(visible);
    }

    @Subscribe
    public void onRecordUpdate(Record record) {
        ((AppCompatActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CurrentSessionManager.getCurrentSession() != null) {
                    switch (CurrentSessionManager.getCurrentSession().getSessionType()) {
                        case Golf:
                            setClubName(record.getClub());
                            break;
                        case Hitting:
                            setBaseballType(SessionType.Hitting);
                            break;
                        case Pitching:
                            // For pitching, setBaseballType only changes the icons;
                            // setPitchingType then writes the pitch type name into both labels.
                            setBaseballType(SessionType.Pitching);
                            setPitchingType(record.getResult().getPitchType().name());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Hitting sets both the icons and the labels; any other type gets the pitching icons and
     * leaves the labels for setPitchingType.
     */
    public void setBaseballType(SessionType sessionType) {
        if (sessionType == SessionType.Hitting) {
            recordingClubRl.setBackgroundResource(R.drawable.icon_hitting);
            playbackClubRl.setBackgroundResource(R.drawable.icon_hitting);
            recordingClubTv.setText(getContext().getString(R.string.hitting));
            playbackClubTv.setText(getContext().getString(R.string.hitting));
        } else {
            recordingClubRl.setBackgroundResource(R.drawable.icon_pitching);
            playbackClubRl.setBackgroundResource(R.drawable.icon_pitching);
        }
    }

    public void setPitchingType(String type) {
        // Stores the parsed enum for getPitchingType while showing the raw string in both the
        // recording and playback labels.
        pitchingType = PitchingTypeEnum.stringToEnum(type);
        this.recordingClubTv.setText(type);
        this.playbackClubTv.setText(type);
    }

    public PitchingTypeEnum getPitchingType() {
        return pitchingType;
    }

    /**
     * Callbacks the host must supply; onDrawingModeChange returns whether the change was accepted,
     * and onDrawingClick animates into drawing mode only when it returns true.
     */
    public interface RightBarInterface {

        void onClubClick();

        void onDrawingShape(DrawingUtils.DrawingShape type);

        void onDrawingColorChange(DrawingUtils.DrawingColor type);

        boolean onDrawingModeChange(DrawingUtils.DrawingMode type);

        void onRecordingClick();

        void onShareClick();

        void onEditClick();

        void onDeleteClick();

        void onDrawingDone();

    }
}
