/*
 * Shows and edits the user's profile. It fetches the profile with a signed request keyed by the
 * device id, fills the level, balance and contact views, and locks each contact field once the
 * server holds a value for it. Saving a nickname, phone or email posts one signed parameter and
 * reloads the profile; for a phone it then opens an SMS code dialog, whose countdown lives in the
 * shared smsTimer, and a second request checks the entered code. Merging with another account
 * takes the same code path, with isFromMerge carried through so that asking for a new code returns
 * to the merge phone dialog. Each of the four requests is repeated after a successful session
 * renewal. The avatar can be replaced from the camera or the gallery; the chosen file is
 * reoriented, resized and shown.
 */
package com.ixretec.app.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.model.User;
import com.ixretec.app.api2.response.EmptyResponse;
import com.ixretec.app.api2.response.UserResponse;
import com.ixretec.app.pref.Preferences;
import com.ixretec.app.ui.activity.ProfileActivity;
import com.ixretec.app.util.ImageUtils;
import com.ixretec.app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class ProfileFragment extends Api2Fragment {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera result from a gallery pick.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_IMAGE_PICK = 2;
    /**
     * Length of the SMS code countdown in milliseconds. With the 1000 ms tick in confirmPhone, the
     * timer text counts down from about 60 seconds before the request-new-code button appears.
     */
    private static final long SMS_CODE_TIMER_DURATION = 60000;
    // Avatar views.
    private ImageView avatarIv;
    // View for creating a new account.
    private View newAccountLl;
    // Balance views.
    private TextView balanceTv;
    private TextView tasksTv;
    private TextView networkTv;
    private TextView payoutsTv;
    // Profile views.
    private ProgressBar progressBar;
    private TextView statusTv;
    private TextView installationsTv;
    private TextView installationsNeedTv;
    private TextView bonusTv;
    // Editing profile parameters.
    private EditText nickNameEt;
    private EditText phoneEt;
    private EditText emailEt;
    private Button nickNameBtn;
    private Button phoneBtn;
    private Button emailBtn;
    // A photo file to upload to server.
    private File photoFile;
    // Last phone sent to the server, reused when a new SMS code is requested.
    private String phone;
    /**
     * Set by setProfile from the server's data. A true value disables the matching save button and
     * makes the field non-focusable.
     */
    private boolean isNicknameSet = false;
    private boolean isPhoneSet = false;
    private boolean isEmailSet = false;
    // View that contains everything related to level/status and counting steps.
    private View profileView;
    /**
     * Opens the social group page that matches the tapped icon with an ACTION_VIEW intent. An id
     * outside the three cases leaves url null, and nothing is started.
     */
    private final View.OnClickListener socialGroupsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            String url = null;
            switch (v.getId()) {
                case R.id.group_vk_iv:
                    url = "https://vk.com/appcentru";
                    break;
                case R.id.group_fb_iv:
                    url = "https://www.facebook.com/appcentru";
                    break;
                case R.id.group_twitter_iv:
                    url = "https://twitter.com/appcentru";
                    break;
            }
            if (url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    };
    /**
     * The SMS code dialog now on screen. It is kept so that the request-new-code button can
     * dismiss it before a fresh one opens.
     */
    private AlertDialog confirmPhoneDialog;
    /**
     * Keeps a leading "+" in the profile phone field: whenever the text becomes empty, it writes
     * "+" back and moves the cursor after it. Only the focus listener in addTextListenerForPhone
     * attaches it.
     */
    private final TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                phoneEt.setText("+");
                phoneEt.setSelection(phoneEt.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * A single countdown shared by every SMS code dialog. confirmPhone cancels the previous one
     * before it creates a new one, and it is the only place a timer is created.
     */
    private CountDownTimer smsTimer;
    /**
     * Offers the photo sources from R.array.photo_dialog_variants. Item 0 starts the camera, item
     * 1 the gallery, and any other index does nothing.
     */
    private final View.OnClickListener avatarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setItems(R.array.photo_dialog_variants,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            capturePhoto();
                                            break;
                                        case 1:
                                            pickImageFromGallery();
                                            break;
                                    }
                                }
                            }).create();
            alertDialog.show();
        }
    };
    private final View.OnClickListener linkAccountsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showMergePhoneDialog();
        }
    };

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initApi runs first because loadProfile, called at the end of this method, sends its
        // request through api.
        initApi();
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        newAccountLl = view.findViewById(R.id.new_account_ll);
        view.findViewById(R.id.link_accounts_btn).setOnClickListener(linkAccountsClickListener);
        avatarIv = view.findViewById(R.id.avatar_iv);
        avatarIv.setOnClickListener(avatarOnClickListener);

        statusTv = view.findViewById(R.id.status_tv);
        progressBar = view.findViewById(R.id.progress_bar);
        installationsTv = view.findViewById(R.id.installations_tv);
        installationsNeedTv = view.findViewById(R.id.installations_need_tv);
        bonusTv = view.findViewById(R.id.bonus_tv);
        balanceTv = view.findViewById(R.id.balance_tv);
        tasksTv = view.findViewById(R.id.tasks_tv);
        networkTv = view.findViewById(R.id.network_tv);
        payoutsTv = view.findViewById(R.id.payouts_tv);
        profileView = view.findViewById(R.id.profile_view);
        setupGroupsSocialViews(view);

        setupProfileInfoViews(view);
        setupBaseViews(view, view.findViewById(R.id.container_sv));
        // The profile is fetched each time the view is created. The result arrives asynchronously
        // and fills the views bound above.
        loadProfile();

        return view;
    }

    private void setupGroupsSocialViews(View view) {
        view.findViewById(R.id.group_vk_iv).setOnClickListener(socialGroupsClickListener);
        view.findViewById(R.id.group_fb_iv).setOnClickListener(socialGroupsClickListener);
        view.findViewById(R.id.group_twitter_iv).setOnClickListener(socialGroupsClickListener);
    }

    private void setupProfileInfoViews(View view) {
        nickNameEt = view.findViewById(R.id.nickname_et);
        phoneEt = view.findViewById(R.id.phone_et);
        // Must come after the phoneEt lookup, since the focus listener is attached to that field.
        addTextListenerForPhone();
        emailEt = view.findViewById(R.id.email_et);
        nickNameBtn = view.findViewById(R.id.save_nickname_btn);
        phoneBtn = view.findViewById(R.id.save_phone_btn);
        emailBtn = view.findViewById(R.id.save_email_btn);

        view.findViewById(R.id.save_nickname_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                String nickname = nickNameEt.getText().toString().trim();
                // A trimmed nickname shorter than 5 characters, e.g. "Ann", puts an error on the
                // field instead of being sent.
                if (nickname.length() < 5)
                    nickNameEt.setError(getString(R.string.error_nickname_length));
                else
                    saveName(nickname);
            }
        });

        view.findViewById(R.id.save_phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                String phone = phoneEt.getText().toString().trim();
                // Only exactly 12 characters are accepted, e.g. "+" followed by 11 digits. The
                // check is on length alone.
                if (phone.length() != 12)
                    phoneEt.setError(getString(R.string.error_phone_length));
                else
                    setPhone(phone);
            }
        });

        view.findViewById(R.id.save_email_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                String email = emailEt.getText().toString().trim();
                // Emails are only checked for a trimmed length of at least 5; no other format
                // check is made here.
                if (email.length() < 5)
                    emailEt.setError(getString(R.string.error_email_format));
                else
                    saveEmail(email);
            }
        });
    }

    /**
     * Fetches the profile and, on success, fills both the profile and the balance views from the
     * same user object. On session expiry it renews the session and calls itself again; if renewal
     * fails it reports through onError.
     */
    private void loadProfile() {
        onStartLoading(false);

        // Double-brace initialization: the device id is read when the map is built. The signed map
        // returned by addSign then replaces params and is what gets sent.
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
            }
        };
        params = ApiUtils.addSign(params);
        api.getProfile(params, new ApiCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response, Response rawResponse) {
                setProfile(response.getData());
                setBalance(response.getData());
                onOk();
            }

            @Override
            public void onFailure(ApiError error) {
                onError();
                showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadProfile();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    /**
     * Applies one server profile to the views. Level views are only touched when a current level
     * is present, and a level number of 0 hides the whole level section. Each contact field is
     * filled and locked when the value is non-empty, or cleared and left editable when it is
     * empty.
     */
    private void setProfile(User profile) {
        boolean isActivated = profile.isActivated();
        Preferences.getInstance().setIsUserActivated(isActivated);
        // Only the status string "New" shows the link-accounts block; any other status, including
        // null, hides it.
        newAccountLl.setVisibility("New".equals(profile.getStatus()) ? View.VISIBLE : View.GONE);

        User.Level level = profile.getCurrentLevel();
        if(level != null)
            profileView.setVisibility(level.getLevel() == 0 ? View.GONE : View.VISIBLE);
        if (profile.getAvatar() != null)
            ImageLoader.getInstance().displayImage(profile.getAvatar() + "?v=" + System.currentTimeMillis(), avatarIv);// timestamp bypasses image caching so an updated avatar is shown
        if (level != null) {
            statusTv.setText(level.getName());
            progressBar.setProgress(profile.getNextLevel().getPercent());
            installationsTv.setText(String.valueOf(level.getInstalls()));
            installationsNeedTv.setText(String.valueOf(profile.getNextLevel().getLostInsalls()));
            // "%d%%" prints the bonus followed by a percent sign, e.g. 15 becomes "15%".
            bonusTv.setText(String.format("%d%%", level.getBonus()));
        }
        if (profile.getName() != null) {
            nickNameEt.setText(profile.getName());
            // An empty name counts as not set, so the field stays editable just as it does for a
            // null name.
            isNicknameSet = !profile.getName().isEmpty();
        } else {
            nickNameEt.setText("");
            isNicknameSet = false;
        }
        nickNameBtn.setEnabled(!isNicknameSet);
        disableEditText(nickNameEt, isNicknameSet);

        if (!TextUtils.isEmpty(profile.getPhone())) {
            phoneEt.setText(profile.getPhone());
            isPhoneSet = true;
        } else {
            // Once the phone text watcher has been attached, setting empty text here makes it
            // write "+" back into the field.
            phoneEt.setText("");
            isPhoneSet = false;
        }
        phoneBtn.setEnabled(!isPhoneSet);
        disableEditText(phoneEt, isPhoneSet);

        if (!TextUtils.isEmpty(profile.getEmail())) {
            emailEt.setText(profile.getEmail());
            isEmailSet = true;
        } else {
            emailEt.setText("");
            isEmailSet = false;
        }
        emailBtn.setEnabled(!isEmailSet);
        disableEditText(emailEt, isEmailSet);
    }

    /**
     * The shown total is money in from tasks plus money in from the network minus payouts; e.g.
     * 300 + 200 - 100 gives 400. Each of the three parts is also shown with the same
     * balance_format string.
     */
    private void setBalance(User user) {
        int balance = user.getBalanceActionIn() + user.getBalancePartnerIn() - user.getBalanceOut();
        balanceTv.setText(Html.fromHtml(String.format(getString(R.string.balance_title_format), balance)));
        tasksTv.setText(String.format(getString(R.string.balance_format), user.getBalanceActionIn()));
        networkTv.setText(String.format(getString(R.string.balance_format), user.getBalancePartnerIn()));
        payoutsTv.setText(String.format(getString(R.string.balance_format), user.getBalanceOut()));
    }

    /**
     * Locks a field by taking away both kinds of focusability. When locking, it also makes a tap
     * show a dialog pointing the user to support instead of opening the keyboard.
     */
    private void disableEditText(EditText editText, boolean isDisabled) {
        editText.setFocusable(!isDisabled);
        editText.setFocusableInTouchMode(!isDisabled);
        if (isDisabled) {
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.message_change_profile_support))
                            .setPositiveButton("OK", null)
                            .create();
                    alertDialog.show();
                }
            });
        }
    }

    private void addTextListenerForPhone() {
        // The watcher is removed while this listener edits the text. Otherwise, emptying the field
        // on focus loss would trigger it and put "+" straight back. On gaining focus, an empty
        // field gets "+"; on losing focus, a field holding only "+" (length 1) is emptied. The
        // watcher is then attached again.
        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneEt.removeTextChangedListener(phoneTextWatcher);
                if (hasFocus) {
                    if (phoneEt.length() == 0) {
                        phoneEt.setText("+");
                        phoneEt.setSelection(phoneEt.length());
                    }
                } else {
                    if (phoneEt.length() == 1) phoneEt.setText("");
                }
                phoneEt.addTextChangedListener(phoneTextWatcher);
            }
        });
    }

    @Override
    public void onRetry() {
        loadProfile();
    }

    private void showDialog(String text) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(text).setPositiveButton("OK", null).create();
        alertDialog.show();
    }

    private void setPhone(String phone) {
        // The phone is stored before saving so the SMS dialog's request-new-code button can resend
        // the same number through setPhone.
        this.phone = phone;
        saveProfileParam("phone", phone);
    }

    private void saveEmail(String email) {
        saveProfileParam("email", email);
    }

    private void saveName(String name) {
        saveProfileParam("name", name);
    }

    /**
     * Sends one signed field update. On success the profile is reloaded and a follow-up depends on
     * the field: a name shows a confirmation containing that name, a phone opens the SMS code
     * dialog, and any other parameter takes the email branch.
     */
    private void saveProfileParam(final String param, final String value) {
        onStartLoading();

        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
                put(param, value);
            }
        };
        params = ApiUtils.addSign(params);
        api.updateProfile(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                onOk();
                // loadProfile starts its own loading state right after onOk clears this one, and
                // it refreshes the fields so that the saved one becomes locked.
                loadProfile();
                // Each branch reports its own analytics event to Adjust before its follow-up.
                switch (param) {
                    case "name":
                        Adjust.trackEvent(new AdjustEvent("ld2a2e"));
                        String message = String.format(getString(R.string.message_name_saved_format), value);
                        showDialog(message);
                        break;
                    case "phone":
                        Adjust.trackEvent(new AdjustEvent("flkaoq"));
                        // Phone saved from the profile form, not from merging accounts
                        confirmPhone(null, false);
                        break;
                    default:
                        Adjust.trackEvent(new AdjustEvent("6o4hzl"));
                        showDialog(getString(R.string.message_email_saved));
                        break;
                }

            }

            @Override
            public void onFailure(ApiError error) {
                showDialog(getString(R.string.message_email_exists));
                onOk();
            }

            @Override
            public void onNetworkError() {
                onOk();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // Repeats the same parameter and value once the session has been renewed.
                        saveProfileParam(param, value);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onOk();
                        showNetworkErrorToast();
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        loadProfile();
    }

    /**
     * The SMS code countdown stops with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick and onFinish calls, which call getString and update
        // dialog views and would otherwise run after the fragment is destroyed.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or chooser, are ignored. An
        // unknown request code returns without changes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // For a camera result, the image has already been written to photoFile, which
                // capturePhoto created and passed as EXTRA_OUTPUT, so nothing is read from data.
                Logger.i(ProfileFragment.class, "");
            } else if (requestCode == REQUEST_IMAGE_PICK) {
                Uri uri = data.getData();
                // The gallery result's content URI is turned into a file path. If that fails, the
                // method logs and returns, and the current avatar stays.
                String imagePath = ImageUtils.getImagePath(getActivity().getContentResolver(), uri);
                if (imagePath == null) {
                    Logger.e(ProfileActivity.class, "Failed to get image path from uri!");
                    return;
                }
                photoFile = new File(imagePath);
            } else {
                return;
            }
            // On the camera path photoFile can still be null here, in which case an error toast is
            // shown instead of processing.
            if (photoFile == null) {
                showErrorToast(R.string.photo_failed);
            } else {
                // Fixing photo orientation
                ImageUtils.fixBitmapOrientation(photoFile);
                // Resize original bitmap
                ImageUtils.resizeBitmap(photoFile, 480, 480);
                // Display photo.
                ImageLoader.getInstance().displayImage("file://" + photoFile.getAbsolutePath(), avatarIv);
                getUploadAvatarUrl();
            }
        }
    }

    /*
    * First call - show SMS code input dialog
    * */
    private void confirmPhone(@Nullable final String code, final boolean isFromMerge) {
        // Builds a fresh SMS code dialog on every call. A non-null code is put back into the
        // input; checkCode uses this to reopen the dialog after a failure. The countdown restarts
        // from 60 seconds each time, and when it finishes the timer text is hidden and the
        // request-new-code button is shown.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_sms_code_dialog, null);
        final EditText codeEt = view.findViewById(R.id.code_et);
        final TextView timerTv = view.findViewById(R.id.timer_tv);
        final Button requestCodeBtn = view.findViewById(R.id.request_code_btn);
        requestCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping request-new-code cancels the timer, closes this dialog and starts over.
                // After a merge it reopens the merge phone dialog; otherwise it saves the stored
                // phone again, and that save's success opens a new code dialog.
                if (smsTimer != null) {
                    smsTimer.cancel();
                    if (confirmPhoneDialog != null && confirmPhoneDialog.isShowing()) {
                        confirmPhoneDialog.dismiss();
                        confirmPhoneDialog = null;
                    }
                    if (isFromMerge)
                        showMergePhoneDialog();
                    else
                        setPhone(phone);
                }
            }
        });
        if (code != null)
            codeEt.setText(code);

        // Cancelling first stops an earlier dialog's timer from updating its own view once this
        // dialog replaces it.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        smsTimer = new CountDownTimer(SMS_CODE_TIMER_DURATION, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59500 ms remaining shows as 59 seconds.
                long seconds = millisUntilFinished / 1000;
                timerTv.setText(String.format(getString(R.string.text_request_code_timer), seconds));
            }

            @Override
            public void onFinish() {
                timerTv.setVisibility(View.GONE);
                requestCodeBtn.setVisibility(View.VISIBLE);
            }
        };
        smsTimer.start();
        confirmPhoneDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.title_enter_sms_code)
                .setView(view)
                .setPositiveButton(R.string.title_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String code = codeEt.getText().toString().trim();
                        // An empty code opens a new dialog, which restarts the countdown. A
                        // non-empty code stops the timer and is sent to the server for checking.
                        if (TextUtils.isEmpty(code))
                            confirmPhone(null, isFromMerge);
                        else {
                            smsTimer.cancel();
                            checkCode(code, isFromMerge);
                        }
                    }
                }).create();
        confirmPhoneDialog.show();
    }

    /*
    * Second call - check SMS code
    * */
    private void checkCode(final String code, final boolean isFromMerge) {
        // Sends the entered code together with the device id. Success reloads the profile. A
        // server or network failure reopens the dialog with the same code filled in and the same
        // merge flag, so the user can correct it and try again.
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
                put("smsCode", code);
            }
        };
        params = ApiUtils.addSign(params);
        onStartLoading(false);
        api.confirmPhone(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                onOk();
                loadProfile();
            }

            @Override
            public void onFailure(ApiError error) {
                onOk();
                showErrorToast(error.getErrorTextLocalized());
                confirmPhone(code, isFromMerge);
            }

            @Override
            public void onNetworkError() {
                onOk();
                showNetworkErrorToast();
                confirmPhone(code, isFromMerge);
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        checkCode(code, isFromMerge);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        showNetworkErrorToast();
                        onNetworkError();
                    }
                });
            }
        });
    }

    private void getUploadAvatarUrl() {
        onStartLoading();
    }

    /**
     * The camera only starts if some activity can handle the capture intent. photoFile is reset
     * first, so a failed temp file creation leaves it null and the camera is not launched.
     */
    private void capturePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            photoFile = null;
            try {
                photoFile = ImageUtils.createTempImageFile();
            } catch (IOException ex) {
                Logger.e(ProfileFragment.class, "Failed to capture: " + ex.toString());
            }
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    private void pickImageFromGallery() {
        // Asks for any image type, limited to local content, through a chooser with an empty
        // title. The result comes back under REQUEST_IMAGE_PICK.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(Intent.createChooser(intent, ""), REQUEST_IMAGE_PICK);
    }

    // Asks for the phone of another account to merge with this one.
    private void showMergePhoneDialog() {
        // This local phoneEt shadows the profile field of the same name. It starts with "+", and
        // its watcher puts "+" back whenever the text becomes empty.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_phone_dialog, null, false);
        final EditText phoneEt = dialogView.findViewById(R.id.phone_et);
        phoneEt.setText("+");
        phoneEt.setSelection(phoneEt.length());
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    phoneEt.setText("+");
                    phoneEt.setSelection(phoneEt.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .setPositiveButton(R.string.title_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String phone = phoneEt.getText().toString().trim();
                        // A trimmed empty value reopens this dialog; any other text is passed to
                        // merge unchanged.
                        if (phone.length() == 0)
                            showMergePhoneDialog();
                        else
                            merge(phone);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Requests a merge with the account that owns the given phone. On success the SMS dialog opens
     * with isFromMerge true, so the code check and any new-code request stay in the merge flow.
     * Failures only show a toast, and session expiry renews the session and repeats the request.
     */
    private void merge(final String phone) {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
                put("phone", phone);
            }
        };
        params = ApiUtils.addSign(params);
        api.mergeRequest(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                confirmPhone(null, true);
            }

            @Override
            public void onFailure(ApiError error) {
                showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        merge(phone);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onNetworkError();
                    }
                });
            }
        });
    }
}
