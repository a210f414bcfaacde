/*
 * Hosts the whole UI in one activity: the menu container gets the main menu fragment, and the
 * content area gets a start fragment chosen from the launching intent's link and placed through
 * the view controller. It registers itself with Controller first, because the database, settings
 * and user preferences reach the app context through that current activity. It records whether its
 * state has been saved, so fragment changes can be held back, and hands the back key to at most
 * one registered listener before the default behaviour.
 */
package net.caldetra.mea;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import net.caldetra.mea.controll.Controller;
import net.caldetra.mea.controll.ViewController;
import net.caldetra.mea.interfaces.BackButtonListener;
import net.caldetra.mea.view.fragments.MainMenuFragment;
import net.caldetra.mea.view.fragments.globalSetup.password.setup.SetupPasswordFragment;
import net.caldetra.mea.view.fragments.splashscreen.SplashScreenFragment;

/**
 * The app's only activity: the title bar, the content and the main menu. It starts with the splash
 * screen, or with the password step when it is opened from a reset or invitation link.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Bound to this activity, so every fragment change goes through its own fragment manager.
     */
    private final ViewController mViewController = new ViewController(this);
    private BackButtonListener mBackButtonListener;
    private boolean mActivityStateIsSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything that reads settings or the database, since both look up the
        // current activity through Controller.
        Controller.getInstance().setCurrentActivity(this);
        setContentView(R.layout.activity_main);
        findViewById(R.id.menuButton).setOnClickListener(v -> toggleMainMenu());

        // On recreation the fragment manager restores both fragments itself; adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.menuContainer, new MainMenuFragment()).commit();
            mViewController.changeFragment(startFragment(getIntent()), false, false, false);
        }
    }

    /**
     * mea://reset?token=T opens the reset mode, mea://invite?token=T&email=E the setup mode.
     */
    private Fragment startFragment(Intent intent) {
        Uri link = intent.getData();
        if (link == null) {
            return new SplashScreenFragment();
        }
        Bundle arguments = new Bundle();
        // Example: a link with host reset and token abc gives setupResetPw = abc; any other host,
        // such as invite, gives tokenSetup = [token, email], with null for a missing query
        // parameter.
        if ("reset".equals(link.getHost())) {
            arguments.putString("setupResetPw", link.getQueryParameter("token"));
        } else {
            arguments.putStringArray("tokenSetup", new String[]{link.getQueryParameter("token"), link.getQueryParameter("email")});
        }
        SetupPasswordFragment fragment = new SetupPasswordFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityStateIsSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // True from here until the next onStart; the fragment manager rejects transactions
        // committed in that window.
        mActivityStateIsSaved = true;
        super.onSaveInstanceState(outState);
    }

    public boolean isActivityStateIsSaved() {
        return mActivityStateIsSaved;
    }

    public ViewController getViewController() {
        return mViewController;
    }

    public void toggleMainMenu() {
        View menu = findViewById(R.id.menuContainer);
        if (menu.getVisibility() == View.VISIBLE) {
            menu.setVisibility(View.GONE);
        } else {
            MainMenuFragment.getInstance().updateMenuCounter();
            menu.setVisibility(View.VISIBLE);
        }
    }

    public void setBackButtonListener(BackButtonListener listener) {
        mBackButtonListener = listener;
    }

    public void removeBackButtonListener(BackButtonListener listener) {
        // Clears only when the caller is the one registered, so a screen that is leaving can't
        // drop a newer screen's listener.
        if (mBackButtonListener == listener) {
            mBackButtonListener = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mBackButtonListener != null) {
            mBackButtonListener.backButtonPressed();
        } else {
            super.onBackPressed();
        }
    }
}
