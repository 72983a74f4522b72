/*
 * Wraps a two-option radio group in a LinearLayout. Both constructors run init, which inflates the
 * layout into this view and caches the group and its two buttons. Callers then label the buttons,
 * register a change listener and select either option by its resource id.
 */
package com.cytevia.galrinix.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytevia.galrinix.R;

public class DoubleButtonSwitcher extends LinearLayout {

    Context context;
    RadioGroup radioGroup;
    RadioButton rb1;
    RadioButton rb2;

    public DoubleButtonSwitcher(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DoubleButtonSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly to this layout, so the
        // findViewById lookups below can find them.
        inflater.inflate(R.layout.double_button_switcher, this);

        radioGroup = findViewById(R.id.doubleButtonSwitcherRadioGroup);

        rb1 = findViewById(R.id.doubleButtonSwitcher1);
        rb2 = findViewById(R.id.doubleButtonSwitcher2);
    }

    /**
     * Needs init to have run, which both constructors do; a button missing from the layout leaves
     * its field null and this call then throws.
     */
    public void setRadioButtons( String string1, String string2 ) {
        rb1.setText( string1 );
        rb2.setText( string2 );
    }

    /**
     * The listener receives the group and the id of the checked button, which callers compare with
     * the two button ids. A null group only writes a debug log line.
     */
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener ) {
        if ( radioGroup != null ) {
            radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        }else {
            Log.d("DoubleButtonSwitcher", "radioGroup == null");
        }
    }

    /**
     * Checking through the group unchecks the other button and fires any registered listener.
     * Unlike setOnCheckedChangeListener, this does not guard against a null group.
     */
    public void checkFirstButton() {
        radioGroup.check(R.id.doubleButtonSwitcher1);
    }

    public void checkSecondButton() {
        radioGroup.check(R.id.doubleButtonSwitcher2);
    }
}
