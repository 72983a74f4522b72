/*
 * Lets the user pick one of three roles, Player, Coach or Scout, by tapping one of three button
 * layouts, and reports the choice when Next is tapped. Each tap greys all three roles through
 * resetViews and then highlights the tapped one, so exactly one role looks selected and
 * currentSelected matches it. The host context must implement SelectUserRoleFragmentListener or
 * onAttach throws. The choice survives recreation: its enum name is saved in onSaveInstanceState
 * and, in onActivityCreated, read back and replayed through the same click handler.
 */
package com.cytevia.mevo.views.activities.login.fragments.basball;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevobusinesslogiclayer.models.enums.BaseballUserTypeEnum;

public class SelectUserRoleFragment extends Fragment {
  /**
   * Bundle key under which the selected role's enum name is saved.
   */
  private static final String SELECTED_TYPE_KEY = "TYPE";

  /**
   * Each role has a button layout, an icon and two or three labels, which change together between
   * grey and highlighted.
   */
  @BindView(R.id.fragment_select_user_role_player_iv)
  ImageView playerIv;
  @BindView(R.id.fragment_select_user_role_player_1_tv)
  TextView player1Tv;
  @BindView(R.id.fragment_select_user_role_player_2_tv)
  TextView player2Tv;
  @BindView(R.id.fragment_select_user_role_coach_iv)
  ImageView coachIv;
  @BindView(R.id.fragment_select_user_role_coach_1_tv)
  TextView coach1Tv;
  @BindView(R.id.fragment_select_user_role_coach_2_tv)
  TextView coach2Tv;
  @BindView(R.id.fragment_select_user_role_coach_3_tv)
  TextView coach3Tv;
  @BindView(R.id.fragment_select_user_role_scout_iv)
  ImageView scoutIv;
  @BindView(R.id.fragment_select_user_role_scout_1_tv)
  TextView scout1Tv;
  @BindView(R.id.fragment_select_user_role_scout_2_tv)
  TextView scout2Tv;
  @BindView(R.id.fragment_select_user_role_1_button)
  LinearLayout playerLL;
  @BindView(R.id.fragment_select_user_role_2_button)
  LinearLayout coachLL;
  @BindView(R.id.fragment_select_user_role_3_button)
  LinearLayout scoutLL;

  /**
   * Set in onAttach and cleared in onDetach, so the back and next handlers rely on the fragment
   * being attached.
   */
  private SelectUserRoleFragmentListener mListener;

  /**
   * Starts as Player, so a first display with no saved state highlights the player button.
   */
  private BaseballUserTypeEnum currentSelected = BaseballUserTypeEnum.Player;

  public SelectUserRoleFragment() {
  }


  public static SelectUserRoleFragment newInstance() {
    return new SelectUserRoleFragment();
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_select_user_role, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof SelectUserRoleFragmentListener) {
      mListener = (SelectUserRoleFragmentListener) context;
    }
    else {
      // Fails fast at attach time rather than on the first click that needs the listener.
      throw new RuntimeException(context.toString() + " must implement SelectUserRoleFragmentListener");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves name(), a plain string, which onActivityCreated turns back into the enum.
    outState.putString(SELECTED_TYPE_KEY, currentSelected.name());
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Starts from the all-grey state so that, for any role value, no stale highlight remains.
    resetViews();
    // With no saved state, or a Bundle lacking the key, currentSelected keeps its current value.
    if ((savedInstanceState != null) && (savedInstanceState.containsKey(SELECTED_TYPE_KEY))) {
      currentSelected = BaseballUserTypeEnum.stringToEnum(savedInstanceState.getString(SELECTED_TYPE_KEY));
    }
    // Maps the role to its layout and reuses the click handler, so a restored selection looks
    // exactly like a tapped one; a value not listed leaves all three buttons grey.
    switch (currentSelected) {
      case Player: {
        onSelectAccountRole(playerLL);
        break;
      }
      case Coach: {
        onSelectAccountRole(coachLL);
        break;
      }
      case Scout: {
        onSelectAccountRole(scoutLL);
        break;
      }
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Dropped so the detached fragment holds no reference to its former host.
    mListener = null;
  }

  @OnClick(R.id.fragment_select_user_role_back_btn)
  public void onBackClick() {
    mListener.onBackPressed();
  }

  @OnClick({ R.id.fragment_select_user_role_1_button, R.id.fragment_select_user_role_2_button, R.id.fragment_select_user_role_3_button })
  public void onSelectAccountRole(LinearLayout button) {
    resetViews();
    switch (button.getId()) {
      case R.id.fragment_select_user_role_1_button: {
        playerLL.setBackgroundResource(R.drawable.background_rounded_red_gradient);
        playerIv.setImageResource(R.drawable.icon_baseball_player_white);
        player1Tv.setTextColor(getResources().getColor(android.R.color.white));
        player2Tv.setTextColor(getResources().getColor(android.R.color.white));
        currentSelected = BaseballUserTypeEnum.Player;
        break;
      }

      case R.id.fragment_select_user_role_2_button: {
        coachLL.setBackgroundResource(R.drawable.background_rounded_red_gradient);
        coachIv.setImageResource(R.drawable.icon_baseball_coach_white);
        coach1Tv.setTextColor(getResources().getColor(android.R.color.white));
        coach2Tv.setTextColor(getResources().getColor(android.R.color.white));
        coach3Tv.setTextColor(getResources().getColor(android.R.color.white));
        currentSelected = BaseballUserTypeEnum.Coach;
        break;
      }

      case R.id.fragment_select_user_role_3_button: {
        scoutLL.setBackgroundResource(R.drawable.background_rounded_red_gradient);
        scoutIv.setImageResource(R.drawable.icon_baseball_scout_white);
        scout1Tv.setTextColor(getResources().getColor(android.R.color.white));
        scout2Tv.setTextColor(getResources().getColor(android.R.color.white));
        currentSelected = BaseballUserTypeEnum.Scout;
        break;
      }
    }
  }

  /**
   * Puts every role back to the unselected look: grey background, grey icon and dark grey labels,
   * covering all seven labels.
   */
  private void resetViews() {
    playerLL.setBackgroundResource(R.drawable.background_rounded_grey_gradient);
    coachLL.setBackgroundResource(R.drawable.background_rounded_grey_gradient);
    scoutLL.setBackgroundResource(R.drawable.background_rounded_grey_gradient);

    playerIv.setImageResource(R.drawable.icon_baseball_player_grey);
    coachIv.setImageResource(R.drawable.icon_baseball_coach_grey);
    scoutIv.setImageResource(R.drawable.icon_baseball_scout_grey);

    player1Tv.setTextColor(getResources().getColor(R.color.grey_dark));
    player2Tv.setTextColor(getResources().getColor(R.color.grey_dark));
    coach1Tv.setTextColor(getResources().getColor(R.color.grey_dark));
    coach2Tv.setTextColor(getResources().getColor(R.color.grey_dark));
    coach3Tv.setTextColor(getResources().getColor(R.color.grey_dark));
    scout1Tv.setTextColor(getResources().getColor(R.color.grey_dark));
    scout2Tv.setTextColor(getResources().getColor(R.color.grey_dark));
  }

  @OnClick(R.id.fragment_select_user_role_next_btn)
  public void onNextClick() {
    // Sends whichever role is highlighted, which is Player if the user never tapped one.
    mListener.onNextClick(currentSelected);
  }


  /**
   * Callbacks the host context must provide; onAttach enforces this.
   */
  public interface SelectUserRoleFragmentListener{
    void onNextClick(BaseballUserTypeEnum currentSelected);
    void onBackPressed();
  }
}
