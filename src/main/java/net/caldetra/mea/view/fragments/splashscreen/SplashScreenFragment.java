/*
 * Shows the app name in large, centred text on the corporate colour, then switches to
 * AgendaFragment after a one-second delay. The switch runs only if the fragment is still resumed
 * when the delay ends. If the user leaves the splash earlier, the posted switch does nothing.
 */
package net.caldetra.mea.view.fragments.splashscreen;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.caldetra.mea.R;
import net.caldetra.mea.view.customViews.text.MeaRegularTextView;
import net.caldetra.mea.view.fragments.AgendaFragment;
import net.caldetra.mea.view.fragments.MeaFragment;

/**
 * Shows the app's name for a second, then the agenda.
 */
public class SplashScreenFragment extends MeaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MeaRegularTextView name = new MeaRegularTextView(inflater.getContext());
        name.setText(R.string.app_name);
        // setTextSize without a unit argument is in sp.
        name.setTextSize(32);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(mColors.getCorporateContrastColor());
        name.setBackgroundResource(R.color.corporateColor);
        return name;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle("");
        disableMenuButton();
        // Handler() with no argument binds to the calling thread's Looper, which is the main one
        // in onStart. Each start posts its own delayed task.
        new Handler().postDelayed(() -> {
            if (isResumed()) {
                // AppTest.start and MainActivityTest idle the main looper for exactly these 1000
                // ms to reach the agenda.
                mViewController.changeFragment(new AgendaFragment(), false, false, true);
            }
        }, 1000);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {
    }
}
