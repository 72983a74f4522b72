/*
 * Shows the tutorial fragment on its own screen and closes the screen when the tutorial reports
 * that the user is going back.
 */
package com.cytevia.mevo.views.activities.help;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.fragments.TutorialFragment;

public class HelpActivity extends AppCompatActivity implements TutorialFragment.TutorialFragmentInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            TutorialFragment tutorialF = TutorialFragment.newInstance(this);
            // The fragment is added, not replaced, into activity_help_root on the first onCreate;
            // after a recreation the fragment manager restores it.
            ft.add(R.id.activity_help_root, tutorialF).commit();
        }
    }

    @Override
    public void onBackFromTutorial() {
        // The tutorial's back signal is handled like the system back key, which by default
        // finishes this activity.
        onBackPressed();
    }
}
