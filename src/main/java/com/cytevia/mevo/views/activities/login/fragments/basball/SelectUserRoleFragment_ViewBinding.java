/*
 * Connects SelectUserRoleFragment's thirteen view fields and five click handlers to the inflated
 * layout, and disconnects them in unbind. The constructor looks every view up by id in source and
 * stops with an error if one is missing or of the wrong type. The three role layouts are each both
 * a field and a click target, so each is looked up once and used for both. Clicks go through
 * DebouncingOnClickListener, so a rapid double tap runs a handler once. unbind may run only once
 * per binding.
 */
package com.cytevia.mevo.views.activities.login.fragments.basball;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class SelectUserRoleFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated unbind.
   */
  private SelectUserRoleFragment target;

  /**
   * One field per clickable view, kept only so unbind can detach its listener.
   */
  private View view7f0a01e7;

  private View view7f0a01ee;

  private View view7f0a01e6;

  private View view7f0a01e8;

  private View view7f0a01e5;

  @UiThread
  public SelectUserRoleFragment_ViewBinding(final SelectUserRoleFragment target, View source) {
    this.target = target;

    View view;
    // Each quoted description names the field in the error raised when its id is absent or its
    // type differs.
    target.playerIv = Utils.findRequiredViewAsType(source, R.id.fragment_select_user_role_player_iv, "field 'playerIv'", ImageView.class);
    target.player1Tv = Utils.findRequiredViewAsType(source, R.id.fragment_select_user_role_player_1_tv, "field 'player1Tv'", TextView.class);
    target.player2Tv = Utils.findRequiredViewAsType(source, R.id.fragment_select_user_role_player_2_tv, "field 'player2Tv'", TextView.class);
    target.coachIv = Utils.findRequiredViewAsType(source, R.id.fragment_select_user_role_coach_iv, "field 'coachIv'", ImageView.class);
    target.coach1Tv = Utils.findRequiredViewAsType(source, R.id.fragment_select_user_role_coach_1_tv, "field 'coach1Tv'", TextView.class);
    target.coach2Tv = Utils.findRequiredViewAsType(source, R.id.fragment_select_user_role_coach_2_tv, "field 'coach2Tv'", TextView.class);
    target.coach3Tv = Utils.findRequiredViewAsType(source, R.id.fragment_select_user_role_coach_3_tv, "field 'coach3Tv'", TextView.class);
    target.scoutIv = Utils.findRequiredViewAsType(source, R.id.fragment_select_user_role_scout_iv, "field 'scoutIv'", ImageView.class);
    target.scout1Tv = Utils.findRequiredViewAsType(source, R.id.fragment_select_user_role_scout_1_tv, "field 'scout1Tv'", TextView.class);
    target.scout2Tv = Utils.findRequiredViewAsType(source, R.id.fragment_select_user_role_scout_2_tv, "field 'scout2Tv'", TextView.class);
    // A single lookup serves both the playerLL field and the click handler, so the field and the
    // click target are the same object.
    view = Utils.findRequiredView(source, R.id.fragment_select_user_role_1_button, "field 'playerLL' and method 'onSelectAccountRole'");
    // Checks that the found view really is a LinearLayout before storing it in the field.
    target.playerLL = Utils.castView(view, R.id.fragment_select_user_role_1_button, "field 'playerLL'", LinearLayout.class);
    // Stored so unbind can later remove this layout's listener.
    view7f0a01e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Casts the clicked view to LinearLayout before passing it on; since this listener sits on
        // the player layout, the handler receives that layout and switches on its id.
        target.onSelectAccountRole(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onSelectAccountRole", 0, LinearLayout.class));
      }
    });
    // Same pattern as the player layout: one lookup feeds the coachLL field and the role click
    // handler.
    view = Utils.findRequiredView(source, R.id.fragment_select_user_role_2_button, "field 'coachLL' and method 'onSelectAccountRole'");
    target.coachLL = Utils.castView(view, R.id.fragment_select_user_role_2_button, "field 'coachLL'", LinearLayout.class);
    view7f0a01e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAccountRole(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onSelectAccountRole", 0, LinearLayout.class));
      }
    });
    // Same pattern again for scoutLL, whose clicks also reach onSelectAccountRole with the layout
    // itself.
    view = Utils.findRequiredView(source, R.id.fragment_select_user_role_3_button, "field 'scoutLL' and method 'onSelectAccountRole'");
    target.scoutLL = Utils.castView(view, R.id.fragment_select_user_role_3_button, "field 'scoutLL'", LinearLayout.class);
    view7f0a01e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAccountRole(Utils.<LinearLayout>castParam(p0, "doClick", 0, "onSelectAccountRole", 0, LinearLayout.class));
      }
    });
    // The back button is only a click target, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.fragment_select_user_role_back_btn, "method 'onBackClick'");
    view7f0a01e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // The next button is likewise only a click target; its handler sends the current role to the
    // listener.
    view = Utils.findRequiredView(source, R.id.fragment_select_user_role_next_btn, "method 'onNextClick'");
    view7f0a01ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUserRoleFragment target = this.target;
    // A second unbind fails here before touching the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirteen fragment fields are nulled so the fragment holds no views of a destroyed
    // layout.
    target.playerIv = null;
    target.player1Tv = null;
    target.player2Tv = null;
    target.coachIv = null;
    target.coach1Tv = null;
    target.coach2Tv = null;
    target.coach3Tv = null;
    target.scoutIv = null;
    target.scout1Tv = null;
    target.scout2Tv = null;
    target.playerLL = null;
    target.coachLL = null;
    target.scoutLL = null;

    // Removing each listener breaks the link from the view back to the fragment captured by the
    // anonymous listener.
    view7f0a01e5.setOnClickListener(null);
    view7f0a01e5 = null;
    view7f0a01e6.setOnClickListener(null);
    view7f0a01e6 = null;
    view7f0a01e7.setOnClickListener(null);
    view7f0a01e7 = null;
    view7f0a01e8.setOnClickListener(null);
    view7f0a01e8 = null;
    view7f0a01ee.setOnClickListener(null);
    view7f0a01ee = null;
  }
}
