/*
 * Date navigator that shows one day, month or year and lets the user step through it with arrows
 * or ask the host for a calendar. The shown period starts from the logged-in user's latest record,
 * and the arrows jump to dates that RecordManager returns before or after the current period
 * instead of to fixed neighbours. Each move recomputes the start and end of the period with
 * DateUtils, reports that range to the listener, then redraws the label; calendar mode reports
 * month ranges instead, whatever the display format.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.DateUtils;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.User;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateSwitch extends LinearLayout
{

    /**
     * Any other format value matches no switch branch, so nothing is computed or shown for it.
     */
    public static final int FORMAT_DAY = 1;
    public static final int FORMAT_MONTH = 2;
    public static final int FORMAT_YEAR = 3;

    @BindView(R.id.view_date_switch_date_tv) TextView dateTv;
    @BindView(R.id.view_date_switch_calendar) ImageView calendarIv;
    @BindView(R.id.view_date_switch_left_arrow) ImageView leftArrow;
    @BindView(R.id.view_date_switch_right_arrow) ImageView rightArrow;

    private SimpleDateFormat dayFormat;
    private SimpleDateFormat monthFormat;
    private SimpleDateFormat yearFormat;
    private Date selectedDate;
    private int currentDisplayFormat = FORMAT_DAY; //by default
    private DateSwitchInterface listener;
    /**
     * When true, updateDates reports the selected month, even in day or year format.
     */
    private boolean isCalendarMode = false;

    /**
     * Start and end of the period around selectedDate for each format; only the pair for the
     * active format, or the month pair in calendar mode, is kept current.
     */
    private Date currentSelectedDayStart;
    private Date currentSelectedDayEnd;
    private Date currentSelectedMonthStart;
    private Date currentSelectedMonthEnd;
    private Date currentSelectedYearStart;
    private Date currentSelectedYearEnd;

    public interface DateSwitchInterface
    {
        void onDayChange(Date startOfDay, Date endOfDay);
        void onMonthChange(Date startOfMonth, Date endOfMonth);
        void onYearChange(Date startOfYear, Date endOfYear);
        void onCalendarClick();
    }

    public DateSwitch(Context context)
    {
        super(context);
        init(context);
    }

    public DateSwitch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Reads the first attribute of the DateSwitch styleable as the display format, defaulting
        // to day; recycle in finally frees the array even if reading fails. The format has to be
        // known before init, which already uses it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DateSwitch, 0, 0);
        try
        {
            currentDisplayFormat = ta.getInt(0, FORMAT_DAY);
        } finally
        {
            ta.recycle();
        }

        init(context);
    }

    public DateSwitch(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DateSwitch, 0, 0);
        try
        {
            currentDisplayFormat = ta.getInt(0, FORMAT_DAY);
        } finally
        {
            ta.recycle();
        }
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_date_switch, this);
        ButterKnife.bind(this, this);
        // In the editor preview the layout is shown, but no formats are made and no database is
        // read.
        if(isInEditMode())
        {
            return;
        }

        // Formats use the default locale, so month names follow the device language.
        dayFormat = new SimpleDateFormat("d MMMM yyyy");
        monthFormat = new SimpleDateFormat("MMMM yyyy");
        yearFormat = new SimpleDateFormat("yyyy");

        // selectedDate is set here, but the listener is not called and the label is not drawn; the
        // host must call formatCurrentDate to show it.
        updateDateToFirstGame();
    }

    /**
     * Points the switch at the creation date of the record RecordManager.getLastRecordForUser
     * returns for the logged-in user, or at now when there is none or a query throws, then snaps
     * it to the period start DateUtils gives. For a record made mid-afternoon in month format,
     * selectedDate becomes the first value of that month's pair.
     */
    public void updateDateToFirstGame()
    {
        Date date = null;
        try
        {
            User mainUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
            Record lastRecord = RecordManager.getLastRecordForUser(mainUser);
            if(lastRecord != null)
                date = lastRecord.getCreateDate();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        if(date == null)
        {
            date = new Date(System.currentTimeMillis());
        }

        switch (currentDisplayFormat)
        {
            case FORMAT_DAY:
                currentDisplayFormat = FORMAT_DAY;
                currentSelectedDayStart = DateUtils.getStartEndOfDay(date).first;
                currentSelectedDayEnd = DateUtils.getStartEndOfDay(date).second;
                selectedDate =  currentSelectedDayStart;
                break;
            case FORMAT_MONTH:
                currentDisplayFormat = FORMAT_MONTH;
                currentSelectedMonthStart = DateUtils.getStartEndOfMonth(date).first;
                currentSelectedMonthEnd = DateUtils.getStartEndOfMonth(date).second;
                selectedDate =  currentSelectedMonthStart;
                break;
            case FORMAT_YEAR:
                currentDisplayFormat = FORMAT_YEAR;
                currentSelectedYearStart = DateUtils.getStartEndOfYear(date).first;
                currentSelectedYearEnd = DateUtils.getStartEndOfYear(date).second;
                selectedDate =  currentSelectedYearStart;
                break;
        }
    }


    public void setListener(DateSwitchInterface listener)
    {
        this.listener = listener;
    }

    public ImageView getCalendarIv()
    {
        return calendarIv;
    }

    /**
     * Recomputes and reports the range at once, so a listener must already be set.
     */
    public void setCalendarMode(boolean isCalendarMode)
    {
        this.isCalendarMode = isCalendarMode;
        updateDates();
    }

    /**
     * Reports the new range first, then redraws the label; like every path through updateDates it
     * needs a listener.
     */
    public void setSelectedDate(Date date)
    {
        this.selectedDate = date;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(selectedDate);
        updateDates();
        formatCurrentDate();
    }

    @OnClick(R.id.view_date_switch_calendar)
    protected void onCalendarClick()
    {
        // Forwards the tap only; the host decides what calendar to show, and a listener must be
        // set.
        listener.onCalendarClick();
    }

    /**
     * Moves to an earlier period. In day format the target is whatever
     * RecordManager.getFirstDateBefore returns for the start of the selected day, so days between
     * records are skipped. In month and year format the calendar is first moved back one unit as a
     * fallback, e.g. 15 March becomes 15 February, and that fallback stays only if the record
     * query throws; otherwise the query result replaces it.
     */
    @OnClick(R.id.view_date_switch_left_arrow)
    protected void onLeftClick()
    {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(selectedDate);
        // If the user lookup throws, mainUser stays null and is still passed to the record
        // queries.
        User mainUser = null;
        try
        {
            mainUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        switch (currentDisplayFormat)
        {
            case FORMAT_DAY:
                Date previousDay  = null;
                try
                {
                    previousDay = RecordManager.getFirstDateBefore(mainUser, DateUtils.getStartEndOfDay(selectedDate).first);
                } catch (SQLException e)
                {
                    e.printStackTrace();
                }
                calendar.setTime(previousDay);
                break;
            case FORMAT_MONTH:
                calendar.add(Calendar.MONTH, -1);
                Date previousMonth = calendar.getTime();
                try
                {
                    previousMonth = RecordManager.getFirstDateBefore(mainUser, DateUtils.getStartEndOfMonth(selectedDate).first);
                } catch (SQLException e)
                {
                    e.printStackTrace();
                }
                calendar.setTime(previousMonth);
                break;
            case FORMAT_YEAR:
                calendar.add(Calendar.YEAR, -1);
                Date previousYear = calendar.getTime();
                try {
                    previousYear = RecordManager.getFirstDateBefore(mainUser, DateUtils.getStartEndOfYear(selectedDate).first);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                calendar.setTime(previousYear);
                break;
        }
        // The new date is not snapped to a period start here; updateDates computes the range from
        // it and the label shows it in the current format.
        selectedDate = calendar.getTime();
        updateDates();
        formatCurrentDate();
    }

    /**
     * Mirrors onLeftClick: queries start from the end of the current period, and the month and
     * year fallbacks step forward one unit, e.g. 15 March to 15 April.
     */
    @OnClick(R.id.view_date_switch_right_arrow)
    protected void onRightClick()
    {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(selectedDate);
        User mainUser = null;
        try
        {
            mainUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        switch (currentDisplayFormat)
        {
            case FORMAT_DAY:
                Date nextDay = null;
                try
                {
                    nextDay = RecordManager.getFirstDateAfter(mainUser, DateUtils.getStartEndOfDay(selectedDate).second);
                } catch (SQLException e)
                {
                    e.printStackTrace();
                }
                calendar.setTime(nextDay);
                break;
            case FORMAT_MONTH:
                calendar.add(Calendar.MONTH, 1);
                Date nextMonth = calendar.getTime();
                try {
                    nextMonth = RecordManager.getFirstDateAfter(mainUser, DateUtils.getStartEndOfMonth(selectedDate).second);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                calendar.setTime(nextMonth);
                break;
            case FORMAT_YEAR:
                calendar.add(Calendar.YEAR, 1);
                Date nextYear = calendar.getTime();
                try {
                    nextYear = RecordManager.getFirstDateAfter(mainUser, DateUtils.getStartEndOfYear(selectedDate).second);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                calendar.setTime(nextYear);
                break;
        }
        selectedDate = calendar.getTime();
        updateDates();
        formatCurrentDate();
    }

    /**
     * Recomputes only the active range from selectedDate and reports it, with calendar mode taking
     * precedence over the display format; a listener must be set before this runs.
     */
    private void updateDates()
    {
        if (isCalendarMode)
        {
            currentSelectedMonthStart = DateUtils.getStartEndOfMonth(selectedDate).first;
            currentSelectedMonthEnd = DateUtils.getStartEndOfMonth(selectedDate).second;
            listener.onMonthChange(currentSelectedMonthStart, currentSelectedMonthEnd);
        }
        else
        {
            switch (currentDisplayFormat)
            {
                case FORMAT_DAY:
                    currentSelectedDayStart = DateUtils.getStartEndOfDay(selectedDate).first;
                    currentSelectedDayEnd = DateUtils.getStartEndOfDay(selectedDate).second;
                    listener.onDayChange(currentSelectedDayStart, currentSelectedDayEnd);
                    break;
                case FORMAT_MONTH:
                    currentSelectedMonthStart = DateUtils.getStartEndOfMonth(selectedDate).first;
                    currentSelectedMonthEnd = DateUtils.getStartEndOfMonth(selectedDate).second;
                    listener.onMonthChange(currentSelectedMonthStart, currentSelectedMonthEnd);
                    break;
                case FORMAT_YEAR:
                    currentSelectedYearStart = DateUtils.getStartEndOfYear(selectedDate).first;
                    currentSelectedYearEnd = DateUtils.getStartEndOfYear(selectedDate).second;
                    listener.onYearChange(currentSelectedYearStart, currentSelectedYearEnd);
                    break;
            }

        }
    }

    /**
     * Public so the host can draw the label after updateDateToFirstGame, which does not.
     */
    public void formatCurrentDate()
    {
        displayFormattedDate(selectedDate);
    }

    /**
     * Shows the given date in the active format only; calendar mode does not change the label's
     * format.
     */
    private void displayFormattedDate(Date dateToFormatAndDisplay)
    {
        switch (currentDisplayFormat)
        {
            case FORMAT_DAY:
                dateTv.setText(dayFormat.format(dateToFormatAndDisplay));
                break;
            case FORMAT_MONTH:
                dateTv.setText(monthFormat.format(dateToFormatAndDisplay));
                break;
            case FORMAT_YEAR:
                dateTv.setText(yearFormat.format(dateToFormatAndDisplay));
                break;
        }
    }

    public Date getSelectedDate()
    {
        return selectedDate;
    }

    /**
     * Takes a View visibility constant and applies it to both arrows together.
     */
    public void setArrowsVisible(int visibility)
    {
        leftArrow.setVisibility(visibility);
        rightArrow.setVisibility(visibility);
    }

    public void setCalendarIconVisible(int visibility)
    {
        calendarIv.setVisibility(visibility);
    }
}
