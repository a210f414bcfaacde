/*
 * Shows the login screen as an empty FrameLayout filled with the theme's background colour. Each
 * time it starts, it sets the localized login title and disables the menu button. The matchmaking
 * and profile overview screens enable that button again in their own onStart.
 */
package net.caldetra.mea.view.fragments.globalSetup.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;
import net.caldetra.mea.view.fragments.MeaFragment;

/**
 * The login screen, in its plainest form: its title.
 */
public class LoginFragment extends MeaFragment {

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setBackgroundColor(mColors.getBackgroundColor());
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(L.get(LKey.LOGIN_NAV_ITEM_TITLE));
        disableMenuButton();
    }

    @Override
    public String getName() {
        // The fragment keeps no name: getName returns null and setName ignores its argument.
        return null;
    }

    @Override
    public void setName(String name) {
    }
}
