/*
 * Shows the logged-in player's name, swing count, average carry distance and avatar, and lets the
 * player choose a new avatar. updateUI reads the player through UserManager and RecordManager and
 * fills the bound views. It runs on every resume and whenever the bus delivers a unit-system
 * change or a refresh request. Tapping the avatar goes through the permission dispatcher for
 * storage and camera, then a dialog posts a gallery or camera request on the bus. A
 * ChangeAvatarResponse stores the image path on the player, shows the image and uploads it when
 * online; otherwise it only sets the player's configure-avatar flag.
 */
package com.cytevia.mevo.views.activities.home.fragments.golf;

import android.Manifest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.enums.UnitSystem;
import com.cytevia.mevo.utils.NetworkUtils;
import com.cytevia.mevo.views.activities.home.models.ChangeAvatarModel;
import com.cytevia.mevo.views.activities.home.models.RefreshUserInformationRequest;
import com.cytevia.mevo.views.dialogs.InfoDialog;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.unitsconverter.AvailableParam;
import com.cytevia.unitsconverter.UnitConverter;
import com.cytevia.unitsconverter.UnitConverterFactory;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation pairs with UserInformationFragmentPermissionsDispatcher, which calls
 * showUserDecisionPopup, onPermissionDenied and onNeverAskAgain from outside this class, so those
 * methods must not become private.
 */
@RuntimePermissions
public class UserInformationFragment extends Fragment {

    private static final String TAG = "UserInformationFragment";

    /**
     * The bound view fields are package-private so UserInformationFragment_ViewBinding can assign
     * them; they are set in onCreateView and read by updateUI and the Picasso callbacks.
     */
    @BindView(R.id.fragment_user_information_avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.fragment_user_information_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.fragment_user_information_swing_info_tv)
    TextView swingInfoTitleTv;
    @BindView(R.id.fragment_user_information_number_of_swings_tv)
    TextView numberOfSwingsTv;
    @BindView(R.id.fragment_user_information_avg_of_swings_tv)
    TextView avgOfSwingsTv;
    /**
     * Each avatar branch in updateUI hides this bar when its load finishes, fails or is skipped,
     * and nothing in this class makes it visible again.
     */
    @BindView(R.id.fragment_user_information_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.fragment_user_information_avg_header_tv)
    TextView avgDriverHeaderTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus holds this fragment for its whole
        // lifetime and drops the reference when the fragment is destroyed.
        MainBus.getBus().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_information, container, false);
        // Assigns every @BindView field and the avatar click listener; updateUI, called from
        // onResume, depends on these fields being set first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so changes made while the fragment was hidden, such as new
        // records or a finished avatar upload, appear when it returns.
        updateUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainBus.getBus().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which matches the request code and opens the
        // avatar dialog or one of the two denial messages.
        UserInformationFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The new unit system itself is unused, because updateUI fetches the converter again from
     * UnitConverterFactory and rebuilds the header and average text.
     */
    @Subscribe
    public void onUnitMeasurementChange(UnitSystem newUnitSystem) {
        updateUI();
    }

    @Subscribe
    public void onRefreshUserInformationRequest(RefreshUserInformationRequest refreshUserInformationRequest) {
        updateUI();
    }

    /**
     * If loading the user throws, the method returns before touching any view, so the previous
     * contents stay on screen; a failed record count only falls back to "--".
     */
    private void updateUI() {
        User currentUser = null;
        try {
            currentUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        // user name setup
        userNameTv.setText(currentUser.getDisplayName());

        // swing info setup
        long numberOfSwings = 0;
        // Stays "--" when the count is zero or the query throws, because numberOfSwings then
        // remains 0.
        String swingsNumText = "--";
        try {
            numberOfSwings = RecordManager.getNumberOfUserRecords(currentUser);
            if (numberOfSwings > 0) {
                swingsNumText = String.valueOf(numberOfSwings);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Only counts above one use the plural title, so 0 and 1 both take the singular string;
        // for example, 0 swings shows "--" under the singular title.
        if (numberOfSwings > 1) {
            swingInfoTitleTv.setText(getString(R.string.swings_tracked));
        } else {
            swingInfoTitleTv.setText(getString(R.string.swing_tracked));
        }
        numberOfSwingsTv.setText(swingsNumText);

        // avg drive info
        UnitConverter unitConverter = UnitConverterFactory.getConverterInstance();
        // The header is the upper-cased label followed by the converter's carry-distance unit in
        // lower case inside brackets; a unit string "YDS" would give the label followed by "
        // [yds]".
        avgDriverHeaderTv.setText(getString(R.string.avg_drive_yds).toUpperCase()
                + " [" + unitConverter.getParamUnitString(AvailableParam.CARRY_DISTANCE).toLowerCase() + "]");

        // The stored average is treated as metric, as the convertFromMetric call below shows; zero
        // or a negative value counts as no data and shows "--".
        double avgDriverDistance = RecordManager.getAvgOfUserSwings(currentUser);
        String avgDistanceText = "--";
        if (avgDriverDistance > 0) {
            // Narrows the double to float and converts from metric into the converter's current
            // unit, with no unit suffix because the header already carries it.
            avgDistanceText = unitConverter.convertFromMetricFormattedWithoutUnit(AvailableParam.CARRY_DISTANCE,
                    (float) avgDriverDistance, 2);
        }

        avgOfSwingsTv.setText(avgDistanceText);

        // Avatar source order: the remote URL when the pending-upload flag is clear, then the local
        // file, then the remote URL, else the placeholder. Every branch hides the progress bar
        // when it finishes or fails.
        if (currentUser.getAvatarUrl() != null && !currentUser.shouldMakeConfigureAvatar()) {
            // fit() waits until avatarIv has been measured, and centerCrop then fills it; the same
            // load settings are used in all three Picasso branches.
            Picasso.get()
                    .load(currentUser.getAvatarUrl())
                    .fit()
                    .centerCrop()
                    .into(avatarIv, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed load shows the placeholder rather than leaving whatever
                            // image was there before.
                            avatarIv.setImageResource(R.drawable.icon_empty_avatar);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else if (currentUser.getAvatarLocalPath() != null) {
            // Reached when an upload is pending or no URL exists; if the stored file has since
            // been deleted, the placeholder is shown even when a remote URL is available.
            File imgFile = new File(currentUser.getAvatarLocalPath());

            if (imgFile.exists()) {
                // Picasso loads the local file through a file URI in the same way it loads a
                // remote address.
                Uri uri = Uri.fromFile(imgFile);
                Picasso.get()
                        .load(uri)
                        .fit()
                        .centerCrop()
                        .into(avatarIv, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                avatarIv.setImageResource(R.drawable.icon_empty_avatar);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            } else {
                avatarIv.setImageResource(R.drawable.icon_empty_avatar);
                progressBar.setVisibility(View.GONE);
            }
        } else if (currentUser.getAvatarUrl() != null) {
            // Reached only when the upload flag is set and no local path is stored, so the older
            // remote URL is the only image source left.
            Picasso.get()
                    .load(currentUser.getAvatarUrl())
                    .fit()
                    .centerCrop()
                    .into(avatarIv, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            avatarIv.setImageResource(R.drawable.icon_empty_avatar);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            // With neither a URL nor a local path, the placeholder is shown and no load is
            // started.
            avatarIv.setImageResource(R.drawable.icon_empty_avatar);
            progressBar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fragment_user_information_avatar_iv)
    protected void onAvatarClick() {
        // Shows the dialog at once if both permissions are already held; otherwise it requests
        // them, and the answer returns through onRequestPermissionsResult.
        UserInformationFragmentPermissionsDispatcher.showUserDecisionPopupWithPermissionCheck(this);
    }

    /**
     * Both permissions must be granted before either choice is offered, even though only one of
     * them applies to each option.
     */
    @NeedsPermission({ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA })
    public void showUserDecisionPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.change_avatar);
        builder.setMessage(R.string.avatar_select_options);
        // The positive button means gallery and the negative button means camera; each one
        // dismisses the dialog and posts a ChangeAvatarRequest carrying the matching constant.
        builder.setPositiveButton(R.string.gallery, (dialogInterface, i) -> {
            // gallery option chosen
            dialogInterface.dismiss();
            MainBus.getBus().post(new ChangeAvatarModel.ChangeAvatarRequest(ChangeAvatarModel.ChangeAvatarRequest.GALLERY));
        });

        builder.setNegativeButton(R.string.camera, (dialogInterface, i) -> {
            // camera option chosen
            dialogInterface.dismiss();
            MainBus.getBus().post(new ChangeAvatarModel.ChangeAvatarRequest(ChangeAvatarModel.ChangeAvatarRequest.CAMERA));
        });

        builder.show();
    }

    @OnPermissionDenied({ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA })
    public void onPermissionDenied() {
        // Reached after a denial while the system would still show a rationale, so a later tap on
        // the avatar can ask again.
        showDialog(R.string.information, R.string.avatar_permission_denied_message);
    }

    @OnNeverAskAgain({ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA })
    public void onNeverAskAgain() {
        // Reached when the denial is permanent; the system prompt will not appear again for these
        // permissions.
        showDialog(R.string.information, R.string.avatar_permission_never_ask_again_message);
    }

    /**
     * Uses the child fragment manager, so the dialog is attached to this fragment and no tag is
     * given.
     */
    private void showDialog(int titleResId, int messageResId) {
        InfoDialog.newInstance(getString(titleResId), getString(messageResId))
                .show(getChildFragmentManager(), null);
    }

    /**
     * The local path is saved before any upload is attempted, so updateUI can fall back to the
     * local file while the configure-avatar flag is set.
     */
    @Subscribe
    public void onChangeAvatarResponse(ChangeAvatarModel.ChangeAvatarResponse changeAvatarResponse) {
        try {
            User loggedUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
            loggedUser.setAvatarLocalPath(changeAvatarResponse.getImagePath());
            UserManager.update(loggedUser);

            // Shows the new file right away instead of waiting for the next updateUI; an error
            // here only swaps in the placeholder and does not stop the upload below.
            Picasso.get()
                    .load(new File(changeAvatarResponse.getImagePath()))
                    .fit()
                    .centerCrop()
                    .into(avatarIv, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            avatarIv.setImageResource(R.drawable.icon_empty_avatar);
                            progressBar.setVisibility(View.GONE);
                        }
                    });

            // Runs the upload away from the main thread; it re-reads the user by id and uses one
            // Timestamp both for the web call and as the saved user timestamp.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        User currentUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
                        WebserviceManager wsManager = new WebserviceManager(App.getWebserviceMethods());
                        Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
                        String avatarUrl = wsManager.configureAvatar(currentUser.getServerID(),
                                currentTimestamp,
                                changeAvatarResponse.getImagePath());
                        // A null URL leaves the flag set, so updateUI keeps preferring the local
                        // file over any older URL.
                        if (avatarUrl != null) {
                            // success
                            currentUser.setTimestamp(currentTimestamp);
                            currentUser.setMakeConfigureAvatar(false);
                            currentUser.setAvatarUrl(avatarUrl);
                            UserManager.update(currentUser);
                        } else {
                            currentUser.setMakeConfigureAvatar(true);
                            UserManager.update(currentUser);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };

            // When offline the task is never executed, and the loggedUser object, which already
            // holds the new path, is saved again with the flag set.
            if (NetworkUtils.isNetworkOnline(getContext())) {
                // execute task
                task.execute();
            } else {
                // there is no internet connection
                // store in database that we will do webcall when we have internet
                loggedUser.setMakeConfigureAvatar(true);
                UserManager.update(loggedUser);
            }
        } catch (SQLException e) {
            // An error reading or saving the user ends the handler; if it comes from the first
            // save, the image is neither shown nor uploaded.
            e.printStackTrace();
        }
    }
}
