/*
 * Shows the pairing alert: Hide closes the screen and Pair asks galrinixBluetooth to update its
 * favourite. Static fields expose whether the alert is visible, the current instance and its pair
 * button.
 */
package com.galrinix.libfocusband;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class galrinixPairAlert extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pair_alert);
        // Registered before the buttons are set up, so other code can reach this instance through
        // the static field.
        pairAlert = this;

        Button button_hide = (Button) findViewById(R.id.button_hide);
        button_hide.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnPair = (Button) findViewById(R.id.button_pair);
        btnPair.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                galrinixBluetooth.getInstance(galrinix.sContext).updateFavourite();
            }
        });
    }

    /*
        Helper fields to track state of pairAlert and button
     */
    public static Boolean active = false;
    public static Activity pairAlert;
    public static Button btnPair;

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onDestroy() {
        // References are cleared only if they still point to this instance, so a newer alert's
        // references are not wiped.
        if (pairAlert == this) {
            pairAlert = null;
            btnPair = null;
        }
        super.onDestroy();
    }
}
