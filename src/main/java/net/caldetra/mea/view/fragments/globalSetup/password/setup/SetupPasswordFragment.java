/*
 * Collects a new password twice on an onboarding screen and routes it one of two ways, chosen by
 * the fragment arguments. Without a reset token, a valid pair is packed with the profile inputs,
 * picture and setup type into a Bundle and handed to ProfileFragment. With a token under
 * "setupResetPw", the pair goes to PasswordController, and success moves to the login screen.
 * onCreate reads the arguments into fields, onStart binds views and listeners, and showError,
 * hideError and updateNextButton share the error label and button state.
 */
package net.caldetra.mea.view.fragments.globalSetup.password.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import net.caldetra.mea.R;
import net.caldetra.mea.controll.Controller;
import net.caldetra.mea.interfaces.BackButtonListener;
import net.caldetra.mea.model.refac.general.user.PasswordRequest;
import net.caldetra.mea.model.refac.profile.Profile;
import net.caldetra.mea.user.UserManager;
import net.caldetra.mea.user.UserPreferences;
import net.caldetra.mea.util.AccessibilityHelper;
import net.caldetra.mea.util.LinkToWebView;
import net.caldetra.mea.util.TitlebarMoreButtonHelper;
import net.caldetra.mea.util.TypeFaces;
import net.caldetra.mea.util.Utils;
import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;
import net.caldetra.mea.view.customViews.MeaButton;
import net.caldetra.mea.view.customViews.MeaIconImageView;
import net.caldetra.mea.view.customViews.editText.MeaRegularEditText;
import net.caldetra.mea.view.customViews.text.MeaRegularTextView;
import net.caldetra.mea.view.fragments.MeaFragment;
import net.caldetra.mea.view.fragments.globalSetup.login.LoginFragment;
import net.caldetra.mea.view.fragments.globalSetup.password.PasswordController;
import net.caldetra.mea.view.fragments.profile.setup.ProfileFragment;
import net.caldetra.mea.view.fragments.splashscreen.SplashScreenFragment;

/**
 * Implements BackButtonListener so the activity sends back presses to backButtonPressed while this
 * fragment is registered, which is from onStart until onPause.
 */
public class SetupPasswordFragment extends MeaFragment implements BackButtonListener {

    private static final String TAG = SetupPasswordFragment.class.getSimpleName();

    private View mLayout;
    private MeaRegularTextView mErrorLabel;
    private MeaRegularEditText mPasswordInputField;
    private MeaRegularEditText mPasswordRepeatInputField;
    private MeaButton mNextButton;
    /**
     * Tracks whether the error label is shown. showError and hideError change the layout rule only
     * when this flag flips, so the BELOW rule is added or removed once per transition.
     */
    private boolean mIsErrorLabelVisible = false;
    private MeaRegularTextView mPasswordRepeatLabel;
    private MeaRegularTextView mPasswordLabel;
    /**
     * Filled from "tokenSetup". Index 1 is read as the email, so a given array must hold at least
     * two entries. It is forwarded unchanged to ProfileFragment.
     */
    private String[] mTokenEmail;
    /**
     * Prefilled into both input fields by onStart when non-empty. onPause stores the first field
     * here and onDestroy clears it.
     */
    private String mPassword = "";
    private String mBitImage = "";
    private String mErrorText = "";
    /**
     * Replaced by getStringArrayList, which yields null when "setupInputs" is absent. It is passed
     * back to ProfileFragment as received.
     */
    private ArrayList<String> mInputsFromProfile = new ArrayList<>();
    /**
     * Kept as an ordinal int so it can travel in a Bundle under "profileType".
     */
    private int mSetupType = ProfileFragment.ProfileType.GlobalSetup.ordinal();
    /**
     * A non-empty value selects the reset flow. It decides both the button label and what a valid
     * click does.
     */
    private String mPasswordToken = "";
    /**
     * Used only for the delayed switch to the login screen, so onDestroy can cancel that switch
     * with removeCallbacksAndMessages.
     */
    private final Handler mRefreshHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the inputs and the next
        // button are not hidden behind it.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // An empty profile is the default when no user is logged in. Its photo serves as the
        // picture fallback further down.
        Profile profile = new Profile();

        if (UserManager.INSTANCE.isLoggedIn()) {
            profile = UserPreferences.INSTANCE.getProfile();
        }

        if (getArguments() != null) {
            // A reset token takes precedence. When it is present, no other key is read and the
            // remaining fields keep their initial defaults.
            if (getArguments().getString("setupResetPw") != null) {
                mPasswordToken = getArguments().getString("setupResetPw");

            } else {
                // A token setup replaces any logged-in profile with a fresh one that holds only
                // the email. Names and photo are blank, so the picture fallback on the
                // "setupPicture" read becomes an empty string.
                if (getArguments().getStringArray("tokenSetup") != null) {
                    mTokenEmail = getArguments().getStringArray("tokenSetup");
                    profile = new Profile();
                    profile.setPersonEmail(mTokenEmail[1]);
                    profile.setFirstName("");
                    profile.setLastName("");
                    profile.setPhoto("");
                }

                mPassword = getArguments().getString("setupPassword", "");
                mInputsFromProfile = getArguments().getStringArrayList("setupInputs");
                mSetupType = getArguments().getInt("profileType", ProfileFragment.ProfileType.GlobalSetup.ordinal());
                // Bundle.getString with a default returns the profile photo when "setupPicture" is
                // missing or maps to null.
                mBitImage = getArguments().getString("setupPicture", profile.getPhoto());
                mErrorText = getArguments().getString("setupErrorPw", "");
            }

        } else {
            // Without arguments, only the picture is taken, from the logged-in profile or the
            // empty default.
            mBitImage = profile.getPhoto();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. Child views are looked up in onStart, so
        // they are bound again on every start.
        mLayout = inflater.inflate(R.layout.setup_password_fragment, container, false);
        mLayout.setBackgroundColor(mColors.getLighterBackgroundColor());

        return mLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        mActivity.setBackButtonListener(this);
        disableMenuButton();
        // The close icon leads to the same confirmation dialog as the hardware back button.
        enableLeftMultiPurposeButton(R.drawable.close_icon, v -> backButtonPressed());
        setTitle(L.get(LKey.FORGOT_PW_LBL_HEADER_MESSAGE));
        setBigTitlebarIconAndDesc(R.drawable.set_password_header, L.get(LKey.SETUP_LBL_HEADER_MESSAGE_PASSWORD));
        mPiwikTracker.trackScreenView("global-setup", null, mActivity.getApplicationContext());
        mColors.updateMainColors();

        TitlebarMoreButtonHelper.generateDropdownOnboarding(mLayout, this);

        addProgressToBigTitlebar(0, 2);
        mErrorLabel = mLayout.findViewById(R.id.errorText);
        mPasswordLabel = mLayout.findViewById(R.id.passwordLabel);
        mPasswordInputField = mLayout.findViewById(R.id.passwordInput);
        mPasswordRepeatLabel = mLayout.findViewById(R.id.passwordRepeatLabel);
        mPasswordRepeatInputField = mLayout.findViewById(R.id.passwordRepeatInput);
        mNextButton = mLayout.findViewById(R.id.nextButton);
        final MeaRegularTextView loginShowPWText = mLayout.findViewById(R.id.loginShowPWText);
        final MeaIconImageView showPasswordIcon = mLayout.findViewById(R.id.showPasswordIcon);
        LinearLayout loginShowPWLayout = mLayout.findViewById(R.id.loginShowPWLayout);

        MeaRegularTextView passWordInfo = mLayout.findViewById(R.id.passwordHint);

        mPasswordLabel.setText(L.get(LKey.USER_LBL_PASSWORD));
        mPasswordLabel.setTextColor(mColors.getLighterFontColor());

        // Restores the password carried in the arguments, or the one saved by onPause, into the
        // first field.
        if (!mPassword.isEmpty()) {
            mPasswordInputField.setText(mPassword);
        }

        mPasswordInputField.setTextColor(mColors.getFontColor());
        mPasswordInputField.setBackgroundColor(mColors.getLighterBackgroundColor());
        mPasswordInputField.setHint(L.get(LKey.USER_LBL_PASSWORD_PLACEHOLDER));
        mPasswordInputField.setContentDescription(L.get(LKey.USER_LBL_PASSWORD_PLACEHOLDER) + "." + L.get(LKey.USER_LBL_PASSWORD_INFO));
        // Captured so the click handler can reset to this base description before adding an error
        // prefix.
        final CharSequence passwordDescription = mPasswordInputField.getContentDescription();
        mPasswordInputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates the button, which stays enabled only while both fields
                // have content.
                updateNextButton();
            }
        });


        mPasswordRepeatLabel.setText(L.get(LKey.USER_LBL_PASSWORD_REPEAT));
        mPasswordRepeatLabel.setTextColor(mColors.getLighterFontColor());

        if (!mPassword.isEmpty()) {
            mPasswordRepeatInputField.setText(mPassword);
        }

        mPasswordRepeatInputField.setTextColor(mColors.getFontColor());
        mPasswordRepeatInputField.setBackgroundColor(mColors.getLighterBackgroundColor());
        mPasswordRepeatInputField.setHint(L.get(LKey.USER_LBL_PASSWORD_PLACEHOLDER));
        mPasswordRepeatInputField.setContentDescription(L.get(LKey.USER_LBL_PASSWORD_PLACEHOLDER) + " " + L.get(LKey.USER_LBL_PASSWORD_REPEAT));
        final CharSequence passwordRepeatDescription = mPasswordRepeatInputField.getContentDescription();
        mPasswordRepeatInputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });

        // On phones, focusing the repeat field collapses the app bar, which gives the field room
        // above the keyboard. Tablets keep the bar as it is.
        if (!Utils.isTablet(mActivity)) {
            mPasswordRepeatInputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((AppBarLayout) mLayout.findViewById(R.id.app_bar_layout)).setExpanded(false);
                    }
                }
            });
        }

        loginShowPWText.setText(L.get(LKey.USER_LBL_PASSWORD) + " " + L.get(LKey.USER_LBL_SHOW_PASSWORD));
        loginShowPWText.setTextColor(mColors.getCorporateLinkColor());
        showPasswordIcon.setColorFilter(mColors.getCorporateLinkColor(), PorterDuff.Mode.SRC_ATOP);

        AccessibilityHelper.Companion.blockFocus(loginShowPWLayout);
        AccessibilityHelper.Companion.blockFocus(loginShowPWText);
        AccessibilityHelper.Companion.blockFocus(showPasswordIcon);

        loginShowPWLayout.setOnClickListener(new View.OnClickListener() {
            // The visible/hidden flag lives in this listener instance and starts false each time
            // onStart installs a new listener.
            boolean mEyeButtonWasPressed = false;

            @Override
            public void onClick(View v) {
                if (!mEyeButtonWasPressed) {
                    mEyeButtonWasPressed = true;
                    showPasswordIcon.setImageResource(R.drawable.pw_invisible);
                    // The visible-password variation shows plain text. The selection is then moved
                    // to the end, so the cursor stays after the last character once the input type
                    // changes.
                    mPasswordInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mPasswordInputField.setSelection(mPasswordInputField.length());

                    mPasswordRepeatInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mPasswordRepeatInputField.setSelection(mPasswordRepeatInputField.length());

                    loginShowPWText.setText(L.get(LKey.USER_LBL_PASSWORD) + " " + L.get(LKey.USER_LBL_HIDE_PASSWORD));
                } else {
                    mEyeButtonWasPressed = false;
                    showPasswordIcon.setImageResource(R.drawable.pw_visible);
                    mPasswordInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // The password variation can switch the field to a monospace typeface. Setting
                    // DEFAULT keeps the font the same in both states.
                    mPasswordInputField.setTypeface(Typeface.DEFAULT);
                    mPasswordInputField.setSelection(mPasswordInputField.length());

                    mPasswordRepeatInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPasswordRepeatInputField.setTypeface(Typeface.DEFAULT);
                    mPasswordRepeatInputField.setSelection(mPasswordRepeatInputField.length());

                    loginShowPWText.setText(L.get(LKey.USER_LBL_PASSWORD) + " " + L.get(LKey.USER_LBL_SHOW_PASSWORD));
                }
            }
        });

        passWordInfo.setTextColor(mColors.getLighterFontColor());
        passWordInfo.setText(Utils.prepareContent(L.get(LKey.USER_LBL_PASSWORD_INFO)));
        // Links in the hint text are handled by LinkToWebView, using the support fragment manager
        // of the current activity.
        passWordInfo.setMovementMethod(new LinkToWebView(Controller.getInstance().getCurrentActivity().getSupportFragmentManager()));

        mLayout.findViewById(R.id.nextButtonBackground).setBackgroundColor(mColors.getLighterBackgroundColor());

        // The setup flow continues to the profile step ("next"), while the reset flow ends here
        // ("finalize").
        if (mPasswordToken.isEmpty()) {
            mNextButton.setText(L.get(LKey.GENERAL_BTN_NEXT));
        } else {
            mNextButton.setText(L.get(LKey.USER_BTN_FINALIZE));
        }

        // The button starts disabled. The updateNextButton call at the end of onStart enables it if
        // restored text is already present.
        mNextButton.setEnabled(false);
        // A quarter alpha marks the disabled state. updateNextButton switches between 0.25 and 1
        // together with setEnabled.
        mNextButton.setAlpha(0.25f);

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideError();
                // Each click starts from the descriptions that onStart gives, so the error prefix
                // is added at most once.
                mPasswordLabel.setContentDescription(null);
                mPasswordRepeatLabel.setContentDescription(null);
                mPasswordInputField.setContentDescription(passwordDescription);
                mPasswordRepeatInputField.setContentDescription(passwordRepeatDescription);

                // Read at click time, not from mPassword, so the latest edits are checked.
                final String fInputPassword = mPasswordInputField.getText().toString();
                final String fInputPasswordRepeat = mPasswordRepeatInputField.getText().toString();

                // An empty result means the pair is accepted. Any other string is the message to
                // show.
                String errorMsg = passwordErrorHandling(fInputPassword, fInputPasswordRepeat, true);

                if (!errorMsg.isEmpty()) {
                    showError(errorMsg, false);
                    // All four password views turn red at the same time, so the two fields look
                    // like one failed pair.
                    mPasswordLabel.setTextColor(SetupPasswordFragment.this.getResources().getColor(R.color.failColor));
                    mPasswordInputField.setTextColor(SetupPasswordFragment.this.getResources().getColor(R.color.failColor));
                    mPasswordRepeatLabel.setTextColor(SetupPasswordFragment.this.getResources().getColor(R.color.failColor));
                    mPasswordRepeatInputField.setTextColor(SetupPasswordFragment.this.getResources().getColor(R.color.failColor));

                    // The error title is prefixed to each description, so screen readers announce
                    // the failure on every field.
                    mPasswordLabel.setContentDescription(L.get(LKey.ALERT_TITLE_ERROR) + ": " + mPasswordLabel.getText());
                    mPasswordRepeatLabel.setContentDescription(L.get(LKey.ALERT_TITLE_ERROR) + ": " + mPasswordRepeatLabel.getText());
                    mPasswordInputField.setContentDescription(L.get(LKey.ALERT_TITLE_ERROR) + ": " + mPasswordInputField.getContentDescription());
                    mPasswordRepeatInputField.setContentDescription(L.get(LKey.ALERT_TITLE_ERROR) + ": " + mPasswordRepeatInputField.getContentDescription());

                } else {
                    // On success the colors return to the theme values, undoing any red left from
                    // an earlier failed click.
                    mPasswordLabel.setTextColor(mColors.getLighterFontColor());
                    mPasswordInputField.setTextColor(mColors.getFontColor());
                    mPasswordRepeatLabel.setTextColor(mColors.getLighterFontColor());
                    mPasswordRepeatInputField.setTextColor(mColors.getFontColor());

                    // In the setup flow no request is sent from here. The password travels on to
                    // the profile step inside the Bundle.
                    if (mPasswordToken.isEmpty()) {
                        Bundle bundle = new Bundle();
                        // Added only when present, so ProfileFragment sees "tokenSetup" only in
                        // the token setup case.
                        if (mTokenEmail != null) {
                            bundle.putStringArray("tokenSetup", mTokenEmail);
                        }
                        bundle.putString("setupPassword", fInputPassword);
                        bundle.putStringArrayList("setupInputs", mInputsFromProfile);
                        bundle.putInt("profileType", mSetupType);
                        // mBitImage can be null when the arguments stored a null picture, and in
                        // that case the key is left out.
                        if (mBitImage != null) {
                            bundle.putString("setupPicture", mBitImage);
                        }

                        mViewController.changeFragment(ProfileFragment.newInstance(bundle), false, true, false);
                    } else {
                        // Both entries go to the server, so the server receives the confirmation
                        // as well as the password.
                        sendPasswordRequest(mPasswordToken, fInputPassword, fInputPasswordRepeat);
                    }

                }
            }
        });

        // An error passed in under "setupErrorPw" is shown as soon as the screen starts, with the
        // same red styling used for a failed click.
        if (!mErrorText.isEmpty()) {
            showError(mErrorText, false);
            mPasswordLabel.setTextColor(getResources().getColor(R.color.failColor));
            mPasswordInputField.setTextColor(getResources().getColor(R.color.failColor));
            mPasswordRepeatLabel.setTextColor(getResources().getColor(R.color.failColor));
            mPasswordRepeatInputField.setTextColor(getResources().getColor(R.color.failColor));

            mPasswordLabel.setContentDescription(L.get(LKey.ALERT_TITLE_ERROR) + mPasswordLabel.getText());
            mPasswordRepeatLabel.setContentDescription(L.get(LKey.ALERT_TITLE_ERROR) + mPasswordRepeatLabel.getText());
            mPasswordInputField.setContentDescription(L.get(LKey.ALERT_TITLE_ERROR) + mPasswordLabel.getText());
            mPasswordRepeatInputField.setContentDescription(L.get(LKey.ALERT_TITLE_ERROR) + mPasswordRepeatLabel.getText());
        }
        // Runs last so that text restored above enables the button immediately.
        updateNextButton();
    }

    private void updateNextButton() {
        String inputPassword = mPasswordInputField.getText().toString();
        String inputPasswordRepeat = mPasswordRepeatInputField.getText().toString();
        // Only whether each field has content is checked here. Matching and strength are left to
        // passwordErrorHandling on click.
        if (Utils.hasContent(inputPassword) && Utils.hasContent(inputPasswordRepeat)) {
            mNextButton.setEnabled(true);
            mNextButton.setAlpha(1f);
        } else {
            mNextButton.setEnabled(false);
            mNextButton.setAlpha(0.25f);
        }
    }

    /**
     * The success flag only picks the color. Text and layout follow mIsErrorLabelVisible: on the
     * first show the text is always set, and later calls replace it only with non-empty text.
     * Focus moves to the label on every call.
     */
    private void showError(String text, boolean success) {

        if (success) {
            mErrorLabel.setTextColor(getResources().getColor(R.color.successColor));
        } else {
            mErrorLabel.setTextColor(getResources().getColor(R.color.failColor));
        }

        if (!mIsErrorLabelVisible) {
            mIsErrorLabelVisible = true;
            mErrorLabel.setText(text);
            mErrorLabel.setTypeface(TypeFaces.bold);
            mErrorLabel.setVisibility(View.VISIBLE);

            LinearLayout passwordLayout = mLayout.findViewById(R.id.passwordLayout);
            RelativeLayout.LayoutParams passwordLayoutParams = (RelativeLayout.LayoutParams) passwordLayout.getLayoutParams();
            // Places the password block below the label, so the visible message pushes the inputs
            // down instead of overlapping them.
            passwordLayoutParams.addRule(RelativeLayout.BELOW, R.id.errorText);
        } else if (!text.isEmpty()) {
            mErrorLabel.setText(text);
        }

        AccessibilityHelper.Companion.requestFocus(mErrorLabel);
    }

    /**
     * Counterpart to showError. Dropping the BELOW rule lets the password block move back up while
     * the label is GONE.
     */
    private void hideError() {

        if (mIsErrorLabelVisible) {

            mIsErrorLabelVisible = false;
            mErrorLabel.setText("");
            mErrorLabel.setVisibility(View.GONE);

            LinearLayout passwordLayout = mLayout.findViewById(R.id.passwordLayout);
            RelativeLayout.LayoutParams passwordLayoutParams = (RelativeLayout.LayoutParams) passwordLayout.getLayoutParams();
            passwordLayoutParams.removeRule(RelativeLayout.BELOW);
        }
    }

    /**
     * Shows the success message, then after 1000 ms replaces this screen with the login screen.
     * Without the delay the user would not see the message. onDestroy drops the pending switch.
     */
    private void onPasswordSuccess() {
        showError(L.get(LKey.SET_PW_PASSWORD_RESETTED), true);

        mRefreshHandler.postDelayed(() -> mViewController.changeFragment(LoginFragment.newInstance(), false, false, true), 1000);
    }

    /**
     * Maps a status code to a message, and any unmatched code keeps the generic error title. For
     * example, 401 shows the token-invalid text, 4242 shows the not-allowed text, and 418 shows
     * only the title.
     */
    private void onPasswordError(int statusCode) {
        String errorString = L.get(LKey.ALERT_TITLE_ERROR);
        switch (statusCode) {
            case 400:
                errorString = L.get(LKey.ALERT_MSG_BAD_REQUEST);
                break;
            case 401:
                errorString = L.get(LKey.REGISTER_LBL_TOKEN_INVALID);
                break;
            case 404:
                errorString = L.get(LKey.FORGOT_PW_ALERT_MESSAGE_MAIL_NOT_FOUND);
                break;
            case 424:
                errorString = L.get(LKey.USER_LBL_PASSWORD_INFO);
                break;
            case 4241:
                errorString = L.get(LKey.GENERAL_LBL_PW_ALREADY_USED);
                break;
            case 4242:
                errorString = L.get(LKey.GENERAL_LBL_PW_NOT_ALLOWED);
                break;
            case 500:
                errorString = L.get(LKey.ALERT_MSG_SERVER_ERROR);
                break;
        }
        showError(errorString, false);
    }

    /**
     * Both entries are sent, not only the first. The callbacks return null only to meet their
     * declared return type. An answer that arrives after the screen was left is dropped.
     */
    private void sendPasswordRequest(String token, String pw1, String pw2) {
        PasswordRequest passResetRequest = new PasswordRequest(token, pw1, pw2);
        PasswordController.INSTANCE.sendNewPassword(
                passResetRequest,
                statusResponse -> {
                    // The callback can arrive after the fragment is detached. Touching views or
                    // resources then could fail, so it returns early.
                    if (!isAdded()) {
                        return null;
                    }
                    onPasswordSuccess();
                    return null;
                },
                (statusCode, error, noConnectivity) -> {
                    if (!isAdded()) {
                        return null;
                    }
                    // A missing connection takes precedence over the status code, which is not
                    // consulted in that case.
                    if (noConnectivity) {
                        showError(L.get(LKey.ALERT_MSG_NO_CONNECTIVITY), false);
                    } else {
                        onPasswordError(statusCode);
                    }
                    return null;
                }
        );
    }

    @Override
    public void onPause() {
        // Stops back presses from reaching this fragment while it is paused. onStart registers it
        // again.
        mActivity.removeBackButtonListener(this);
        // Only the first field is saved. On the next start, onStart writes this value into both
        // fields.
        mPassword = mPasswordInputField.getText().toString();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        mPassword = "";
        // Cancels a pending switch to the login screen so it does not run on a destroyed fragment.
        mRefreshHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public void backButtonPressed() {
        // Leaving the screen discards the entered data, so the user must confirm first.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setTitle(L.get(LKey.ALERT_TITLE_ADVICE));
        alertDialogBuilder
                .setMessage(L.get(LKey.USER_ALERT_MSG_UNSAVED))
                .setPositiveButton(L.get(LKey.GENERAL_BTN_CONTINUE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout runs only for a logged-in user. The switch to the splash screen
                        // happens in either case.
                        if (UserManager.INSTANCE.isLoggedIn()) {
                            UserManager.INSTANCE.logout();
                        }

                        mViewController.changeFragment(new SplashScreenFragment(), false, false, false);
                    }
                })
                .setNegativeButton(L.get(LKey.GENERAL_BTN_CANCEL), new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the dialog's default dismiss, so the user stays
                    // on this screen with the input intact.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public String getName() {
        // Returns null and setName ignores its argument, so this fragment keeps no name of its
        // own.
        return null;
    }

    @Override
    public void setName(String s) {

    }
}
