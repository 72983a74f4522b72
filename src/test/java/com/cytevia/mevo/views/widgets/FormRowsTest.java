/*
 * Builds custom widgets directly inside a bare AppCompatActivity and checks each one on its own,
 * with no app screen around it. The tests cover a profile form row's focus reports and disabled
 * state, a settings switch row's title and selected side, and the preview view's measured size for
 * a landscape ratio and a portrait ratio.
 */
package com.cytevia.mevo.views.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.movieRecording.other.AutoFitTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The form rows and the camera preview view as the app's layouts create them. */
@RunWith(RobolectricTestRunner.class)
public class FormRowsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets a fresh activity as the
     * context the views need.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** The profile form: a row reports each focus change with its text; a disabled row cannot take focus. */
    @Test
    public void editRowReportsFocusChangesAndDisabledRowStaysUnfocusable() {
        View profile = LayoutInflater.from(activity).inflate(R.layout.fragment_edit_user_profile, null);
        // Setting the form as content attaches the rows to the activity's window before focus is
        // requested.
        activity.setContentView(profile);
        RowEditText firstName = profile.findViewById(R.id.layout_create_edit_user_profile_first_name);
        RowEditText password = profile.findViewById(R.id.layout_create_edit_user_profile_password);
        List<String> reports = new ArrayList<>();
        // The listener receives the focus flag and the row's value at each change, so the reports
        // list records them in order.
        firstName.setListener((hasFocus, value) -> reports.add(hasFocus + ":" + value));
        // setValue fills the inner field before it takes focus, which is why the first report
        // carries Ann and not Anna.
        firstName.setValue("Ann");

        EditText field = firstName.findViewById(R.id.view_edit_text_et);
        assertTrue(field.requestFocus());
        field.setText("Anna");
        field.clearFocus();
        // Gaining focus reports the value set before typing, and losing focus reports the typed
        // text.
        assertEquals("[true:Ann, false:Anna]", reports.toString());
        assertEquals("Anna", firstName.getValue());

        // Disabling must block focus while leaving the password input type set here in place:
        // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD.
        password.setPasswordFieldType();
        password.disableEditText();
        EditText passwordField = password.findViewById(R.id.view_edit_text_et);
        assertFalse(passwordField.requestFocus());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, passwordField.getInputType());
    }

    /** The switch row of the settings binds its layout through the checked-in binding. */
    @Test
    public void switchRowShowsTitleAndReportsTheSelectedSide() {
        // Built in code from the activity context rather than inflated from a screen layout, so
        // titleTv is filled by the row's own binding.
        RowSwitchView row = new RowSwitchView(activity);
        row.setTitle("Gender");
        row.getSwitchMevo().setButtonsText("Male", "Female");
        // RIGHT_CHECKED selects the second of the two texts given to setButtonsText, here Female.
        row.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        assertEquals("Gender", row.titleTv.getText().toString());
        assertEquals("Female", row.getSwitchMevo().getSelectedValue());
    }

    /** The camera preview keeps the video's proportions inside the space it gets. */
    @Test
    public void previewFitsTheVideoAspectRatio() {
        AutoFitTextureView preview = new AutoFitTextureView(activity);
        preview.setAspectRatio(1920, 1080);
        // Both sides are given exactly 1000 px, so the view has to shrink one side to keep the
        // ratio.
        preview.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        assertEquals(1000, preview.getMeasuredWidth());
        // For landscape, 1000 × 1080 / 1920 is 562.5, and the measured height of 562 drops the
        // fraction.
        assertEquals(562, preview.getMeasuredHeight());
        preview.setAspectRatio(1080, 1920);
        preview.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // For portrait, the height takes the full 1000 px and the width is 1000 × 1080 / 1920,
        // again 562.
        assertEquals(562, preview.getMeasuredWidth());
        assertEquals(1000, preview.getMeasuredHeight());
    }
}
