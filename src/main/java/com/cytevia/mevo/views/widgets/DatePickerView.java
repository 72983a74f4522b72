/*
 * Compound view that shows a title and the chosen date, and opens the platform date dialog when
 * the date row is tapped. A picked date is stored both as display text in month/day/year order and
 * as a Date at local midnight, then pushed to the optional listener. The inflated layout is bound
 * with ButterKnife, whose binding also wires the tap to onDateClick.
 */
package com.cytevia.mevo.views.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePickerView extends LinearLayout
{
    public interface DatePickerViewInterface{
        /**
         * Here month is one-based, unlike Calendar's zero-based months; date is the display text
         * and dateObject is the same day at local midnight.
         */
        void selectedDate(String date, int year, int month, int day, Date dateObject);
    }

    private Context context;


    @BindView(R.id.view_date_picker_root) LinearLayout rootLl;
    @BindView(R.id.view_date_picker_title) TextView titleTv;
    @BindView(R.id.view_date_picker_selected_date_tv) TextView selectedDateTv;
    @BindView(R.id.view_date_picker_date) RelativeLayout dateRl;

    private DatePickerViewInterface listener;
    /**
     * Stays null until a date is set through setSelectedDate or picked in the dialog.
     */
    private String selectedDate = null;
    private Date date;

    public DatePickerView(Context context)
    {
        super(context);
        init(context);
    }

    public DatePickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;

        // Inflates into this view itself, so the layout's children are added directly under it
        // before ButterKnife binds them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.view_date_picker, this);
        ButterKnife.bind(this, rootView);

        if(isInEditMode())
        {
            return;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the listener dropped on detach, a dialog still showing afterwards updates the
        // fields but notifies no one; a reattached view needs setListener again.
        listener = null;
    }

    @OnClick(R.id.view_date_picker_date)
    protected void onDateClick()
    {
        openDatePicker();
    }

    public void setTitleTv(String title)
    {
        titleTv.setText(title);
    }

    public void setSelectedDate(String selected)
    {
        this.selectedDate = selected;
        selectedDateTv.setText(selected);
    }

    private void openDatePicker()
    {
        // The dialog opens on today's date, not on the previously picked one.
        final Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR); //Current Year
        final int mMonth = c.get(Calendar.MONTH); //Current Month
        final int mDay = c.get(Calendar.DAY_OF_MONTH); //Current Day
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Calendar months start at zero, so monthOfYear 0 with day 5 shows as "1/5/"
                // followed by the year.
                setSelectedDate((monthOfYear + 1)+ "/" + dayOfMonth + "/" + year);

                // Time fields are zeroed so date holds local midnight of the picked day, which
                // makes two picks of the same day compare equal.
                Calendar calendar = new GregorianCalendar();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                date = calendar.getTime();

                if(listener != null) {
                    listener.selectedDate(selectedDate, year, monthOfYear + 1, dayOfMonth, date);
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    public void setListener(DatePickerViewInterface listener)
    {
        this.listener = listener;
    }

    public String getSelectedDate()
    {
        return selectedDate;
    }

    public Date getDate()
    {
        return date;
    }
}
