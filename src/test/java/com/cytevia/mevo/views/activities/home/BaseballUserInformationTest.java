package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.cytevia.mevo.R;

import org.junit.Test;

/** Baseball flavor (-Pbaseball): the user information page shows the player's name, and the placeholder avatar for a player without a picture. */
public class BaseballUserInformationTest extends HomeFixture {
    @Test
    public void userInformationShowsNameAndAvatar() throws Exception {
        HomeActivity home = baseballHome();

        assertEquals("Casey Stone", text(home, R.id.fragment_baseball_user_information_user_name_tv));
        ImageView avatar = home.findViewById(R.id.fragment_baseball_user_information_avatar_iv);
        assertEquals(R.drawable.icon_empty_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, home.findViewById(R.id.fragment_baseball_user_information_progress_bar).getVisibility());
    }
}
