/*
 * Shows the logged-in player's name and avatar, and saves and uploads a newly chosen avatar image.
 * The fragment stays registered on MainBus from onCreate to onDestroy, so a posted UnitSystem
 * re-runs updateUI and a posted ChangeAvatarResponse reaches onChangeAvatarResponse. Views are
 * bound in onCreateView before onViewCreated first calls updateUI, which reads the player through
 * UserManager by the id from AccountSettings. A response stores the local image path and shows it
 * at once, then either uploads it on an AsyncTask when online or sets a pending flag that updateUI
 * checks. Permission results go to the dispatcher, which opens the gallery-or-camera dialog or one
 * of two explanatory dialogs.
 */
package com.cytevia.mevo.views.activities.home.fragments.baseball;

import android.Manifest;
import android.content.DialogInterface;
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
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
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
 * The permission annotations here pair with BaseballUserInformationFragmentPermissionsDispatcher,
 * which calls showUserDecisionPopup, onPermissionDenied or onNeverAskAgain depending on what the
 * user granted.
 */
@RuntimePermissions
public class BaseballUserInformationFragment extends Fragment {
    /**
     * The three bound views are set by ButterKnife.bind in onCreateView and stay null before that
     * call.
     */
    @BindView(R.id.fragment_baseball_user_information_user_name_tv)
    TextView userNameTv;

    @BindView(R.id.fragment_baseball_user_information_avatar_iv)
    ImageView avatarIv;

    @BindView(R.id.fragment_baseball_user_information_progress_bar)
    ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Otto delivers posts to the @Subscribe methods only while the fragment is registered,
        // which lasts until the matching unregister in onDestroy.
        MainBus.getBus().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baseball_user_information, container, false);
        // Binding has to happen before updateUI runs in onViewCreated, because updateUI writes to
        // all three bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding on to the destroyed fragment and from calling
        // its handlers.
        MainBus.getBus().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher checks the request code against its own constant and picks the popup, the
        // denied dialog or the never-ask-again dialog.
        BaseballUserInformationFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.fragment_baseball_user_information_avatar_iv)
    protected void onAvatarClick() {
    }

    /**
     * The posted UnitSystem value itself is not read; any change simply redraws the name and
     * avatar.
     */
    @Subscribe
    public void onUnitMeasurementChange(UnitSystem unitSystem) {
        updateUI();
    }

    /**
     * Avatar priority: the server URL unless the avatar is flagged for configuring, then an
     * existing local file, then the server URL, then the placeholder. Every outcome, success or
     * failure, hides the progress bar.
     */
    private void updateUI() {
        User user = null;
        try {
            // The player is read fresh on every call, so values saved by onChangeAvatarResponse or
            // its background task appear on the next refresh.
            user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        userNameTv.setText(user.getFirstName() + " " + user.getLastName());

        // Example: with a URL present and the pending flag false, the server image loads; with the
        // flag true, the upload has not completed, so control falls through to the local file.
        if (user.getAvatarUrl() != null && !user.shouldMakeConfigureAvatar()) {
            Picasso.get().load(user.getAvatarUrl())
                    .fit()
                    .centerCrop()
                    .into(avatarIv, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed load shows the placeholder instead of leaving whatever
                            // image was there before.
                            avatarIv.setImageResource(R.drawable.icon_empty_avatar);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else if (user.getAvatarLocalPath() != null) {
            File file = new File(user.getAvatarLocalPath());
            // A stored path whose file no longer exists goes straight to the placeholder without
            // asking Picasso to load it.
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                Picasso.get().load(uri)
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
        } else if (user.getAvatarUrl() != null) {
            Picasso.get().load(user.getAvatarUrl())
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
    }

    /**
     * Runs only when both permissions are held. The positive button means gallery and the negative
     * button means camera, and the choice is posted on MainBus as a ChangeAvatarRequest. The
     * picked image comes back later as a ChangeAvatarResponse.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void showUserDecisionPopup() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.change_avatar);
        builder.setMessage(R.string.avatar_select_options);
        builder.setPositiveButton(R.string.gallery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The dialog is dismissed before the request is posted.
                dialog.dismiss();
                MainBus.getBus().post(new ChangeAvatarModel.ChangeAvatarRequest(ChangeAvatarModel.ChangeAvatarRequest.GALLERY));
            }
        });
        builder.setNegativeButton(R.string.camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                MainBus.getBus().post(new ChangeAvatarModel.ChangeAvatarRequest(ChangeAvatarModel.ChangeAvatarRequest.CAMERA));
            }
        });
        builder.show();
    }

    /**
     * The dispatcher calls this when the request was refused but the system would still show a
     * rationale, so the user can be asked again.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void onPermissionDenied() {
        showDialog(R.string.information, R.string.avatar_permission_denied_message);
    }

    /**
     * The dispatcher calls this when a refusal comes with no rationale allowed, meaning further
     * requests will not show the system prompt.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void onNeverAskAgain() {
        showDialog(R.string.information, R.string.avatar_permission_never_ask_again_message);
    }

    /**
     * Builds a simple information dialog from two string resource ids with a single OK button that
     * only dismisses it.
     */
    private void showDialog(int titleTextId, int messageTextId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titleTextId);
        builder.setMessage(messageTextId);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Subscribe
    public void onChangeAvatarResponse(final ChangeAvatarModel.ChangeAvatarResponse response) {
        try {
            final User user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
            // The local path is saved before any upload, so updateUI can fall back to the file
            // while the pending flag is set.
            user.setAvatarLocalPath(response.getImagePath());
            UserManager.update(user);

            // The picked image is shown straight away rather than after the upload finishes.
            Picasso.get().load(new File(response.getImagePath()))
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

            // The background task reads the player again instead of reusing the outer instance,
            // then writes its own result.
            final AsyncTask<Void, Void, Void> updateAvatarTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        final User user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
                        final WebserviceManager webserviceManager = new WebserviceManager(App.getWebserviceMethods());
                        // One timestamp is both sent with the upload and stored on the player, so
                        // the two values match.
                        final Timestamp timestamp = new Timestamp(System.currentTimeMillis());

                        // Sends the server id, the timestamp and the local image path. A null
                        // result is treated as a failed upload.
                        String serverUrl = webserviceManager.configureAvatar(user.getServerID(), timestamp, response.getImagePath());

                        user.setTimestamp(timestamp);
                        // The pending flag is cleared only after configureAvatar has returned a
                        // server URL, and set otherwise.
                        if (serverUrl != null) {
                            user.setMakeConfigureAvatar(false);
                            user.setAvatarUrl(serverUrl);
                        } else {
                            user.setMakeConfigureAvatar(true);
                        }

                        // The timestamp and the flag are saved whether or not the upload
                        // succeeded.
                        UserManager.update(user);
                    } catch (SQLException e) {
                        // If the lookup or save fails, nothing is written and the task just
                        // returns.
                        e.printStackTrace();
                    }

                    return null;
                }
            };

            // Upload right away when online; otherwise flag the avatar for a later upload.
            if (NetworkUtils.isNetworkOnline(getContext()))
                updateAvatarTask.execute();
            else {
                // With the flag set, updateUI skips the server URL and shows the local file
                // instead.
                user.setMakeConfigureAvatar(true);
                UserManager.update(user);
            }
        } catch (SQLException e) {
            // A database failure in the first lookup or save leaves the view unchanged and starts
            // no upload.
            e.printStackTrace();
        }
    }
}
