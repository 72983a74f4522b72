package com.cytevia.mevo.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.cytevia.mevo.R;

public class DialogGenerator {

    /** A dialog with a title, a message and an OK button that closes it; the caller shows it. */
    public static AlertDialog getMessageDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
