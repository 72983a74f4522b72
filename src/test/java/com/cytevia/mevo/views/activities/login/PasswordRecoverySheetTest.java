/*
 * Opens the password-recovery sheet from the login screen and checks it is a showing bottom sheet.
 * It then taps cancel and expects the sheet closed with no activity started.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.cytevia.mevo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PasswordRecoverySheetTest extends LoginScreens {
    @Test
    public void recoverySheetOpensAndCancelClosesIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.fragment_login_forgot_password_tv).performClick();
        // Idle so that the sheet shown by the click exists before it is read.
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.bottom_sheet_password_recovery_cancel).performClick();
        idle();
        assertFalse(sheet.isShowing());
        // No web page intent is started, unlike with the send button in the forgot-password test.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
