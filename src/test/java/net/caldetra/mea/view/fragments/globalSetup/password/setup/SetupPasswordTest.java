package net.caldetra.mea.view.fragments.globalSetup.password.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import net.caldetra.mea.AppTest;
import net.caldetra.mea.MainActivity;
import net.caldetra.mea.R;
import net.caldetra.mea.model.refac.profile.Profile;
import net.caldetra.mea.user.UserManager;
import net.caldetra.mea.user.UserPreferences;
import net.caldetra.mea.view.fragments.WebViewFragment;
import net.caldetra.mea.view.fragments.globalSetup.login.LoginFragment;
import net.caldetra.mea.view.fragments.profile.setup.ProfileFragment;
import net.caldetra.mea.view.fragments.splashscreen.SplashScreenFragment;

public class SetupPasswordTest extends AppTest {

    private void open(String link) {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(content() instanceof SetupPasswordFragment);
    }

    private void enter(String password, String repeat) {
        ((EditText) view(R.id.passwordInput)).setText(password);
        ((EditText) view(R.id.passwordRepeatInput)).setText(repeat);
    }

    private String error() {
        return ((TextView) view(R.id.errorText)).getText().toString();
    }

    private int errorColor() {
        return ((TextView) view(R.id.errorText)).getCurrentTextColor();
    }

    private String token(String email) throws Exception {
        return new JSONObject(post("/tokens", "email", email, "password", "Earlier1pw")).getString("token");
    }

    @Test
    public void setupModeChecksTheEntriesThenOpensTheProfileStepWithTheBundle() {
        open("mea://invite?token=t1&email=ada@example.org");
        assertFalse(view(R.id.nextButton).isEnabled());
        enter("short", "");
        assertFalse(view(R.id.nextButton).isEnabled());

        click(R.id.loginShowPWLayout);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) view(R.id.passwordRepeatInput)).getInputType());
        enter("short", "short");
        assertTrue(view(R.id.nextButton).isEnabled());
        click(R.id.nextButton);
        assertTrue(error().startsWith("Your password needs at least 8 characters"));
        assertEquals(activity.getColor(R.color.failColor), errorColor());
        assertEquals(activity.getColor(R.color.failColor), ((TextView) view(R.id.passwordInput)).getCurrentTextColor());

        enter("Secret123", "Secret124");
        click(R.id.nextButton);
        assertEquals("The two passwords are not the same.", error());

        enter("Secret123", "Secret123");
        click(R.id.nextButton);
        ProfileFragment profile = (ProfileFragment) content();
        assertEquals("Secret123", profile.getArguments().getString("setupPassword"));
        assertArrayEquals(new String[]{"t1", "ada@example.org"}, profile.getArguments().getStringArray("tokenSetup"));
        assertEquals("ada@example.org", ((TextView) profile.getView()).getText().toString());
    }

    @Test
    public void theHintsLinkOpensInTheAppsWebView() {
        open("mea://invite?token=t1&email=ada@example.org");
        TextView hint = (TextView) view(R.id.passwordHint);
        Spanned text = (Spanned) hint.getText();
        int offset = text.getSpanStart(text.getSpans(0, text.length(), URLSpan.class)[0]) + 1;
        Layout layout = hint.getLayout();
        float x = layout.getPrimaryHorizontal(offset) + hint.getTotalPaddingLeft();
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + hint.getTotalPaddingTop() + 1;
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        WebViewFragment web = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        assertEquals("http://localhost:8765/pages/password", shadowOf((WebView) web.getView()).getLastLoadedUrl());
    }

    @Test
    public void resetModeShowsSuccessThenTheLoginScreen() throws Exception {
        open("mea://reset?token=" + token("grace@example.org"));
        assertEquals("Save password", ((TextView) view(R.id.nextButton)).getText().toString());
        enter("Better2pw", "Better2pw");
        click(R.id.nextButton);
        waitFor(() -> error().equals("Your new password is set."));
        assertEquals(activity.getColor(R.color.successColor), errorColor());
        assertTrue(content() instanceof SetupPasswordFragment);
        idle(1000);
        assertTrue(content() instanceof LoginFragment);
    }

    @Test
    public void resetModeShowsTheMessageOfEachAnswer() throws Exception {
        open("mea://reset?token=" + token("alan@example.org"));
        enter("Earlier1pw", "Earlier1pw");
        click(R.id.nextButton);
        waitFor(() -> error().equals("You have used this password before. Please choose another one."));

        enter("Alan1234x", "Alan1234x");
        click(R.id.nextButton);
        waitFor(() -> error().equals("This password is not allowed. It must not contain your e-mail address."));

        post("/accounts/remove", "email", "alan@example.org");
        enter("Better2pw", "Better2pw");
        click(R.id.nextButton);
        waitFor(() -> error().equals("There is no account for this e-mail address any more."));

        open("mea://reset?token=never-issued");
        enter("Better2pw", "Better2pw");
        click(R.id.nextButton);
        waitFor(() -> error().equals("This link is not valid any more. Please ask for a new one."));
        assertEquals(activity.getColor(R.color.failColor), errorColor());

        setting("serverUrl", "http://localhost:1");
        click(R.id.nextButton);
        waitFor(() -> error().equals("No connection to the server. Please try again later."));
    }

    @Test
    public void anAnswerAfterTheScreenIsLeftChangesNothing() throws Exception {
        open("mea://reset?token=never-issued");
        enter("Better2pw", "Better2pw");
        view(R.id.nextButton).performClick();
        ((SetupPasswordFragment) content()).mViewController.changeFragment(new SplashScreenFragment(), false, false, false);
        activity.getSupportFragmentManager().executePendingTransactions();
        Thread.sleep(500);
        idle(0);
        assertTrue(content() instanceof SplashScreenFragment);
    }

    @Test
    public void backAsksThenContinueLogsOutAndOpensTheSplash() {
        open("mea://invite?token=t1&email=ada@example.org");
        UserPreferences.INSTANCE.setProfile(new Profile("ada@example.org", "Ada", "L", null, false));

        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(content() instanceof SetupPasswordFragment);

        click(R.id.leftMultiPurposeButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(UserManager.INSTANCE.isLoggedIn());
        assertNull(UserPreferences.INSTANCE.getProfile());
        assertTrue(content() instanceof SplashScreenFragment);
    }
}
