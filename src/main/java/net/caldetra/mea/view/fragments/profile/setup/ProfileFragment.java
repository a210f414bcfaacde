/*
 * Shows one padded text view holding an e-mail. It uses the second entry of the "tokenSetup"
 * string array in the arguments if that array is present, else the stored profile's e-mail, else
 * an empty string. Arguments must be set, as newInstance does, because onCreateView reads them
 * without a check.
 */
package net.caldetra.mea.view.fragments.profile.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.caldetra.mea.model.refac.profile.Profile;
import net.caldetra.mea.user.UserPreferences;
import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;
import net.caldetra.mea.view.customViews.text.MeaRegularTextView;
import net.caldetra.mea.view.fragments.MeaFragment;

/**
 * The profile step, in its plainest form: the e-mail that the invitation brought, else the
 * logged-in user's.
 */
public class ProfileFragment extends MeaFragment {

    public enum ProfileType {
        GlobalSetup
    }

    public static ProfileFragment newInstance(Bundle bundle) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When present, the array needs at least two entries, with the e-mail at index 1; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        String[] tokenEmail = getArguments().getStringArray("tokenSetup");
        Profile profile = UserPreferences.INSTANCE.getProfile();
        MeaRegularTextView email = new MeaRegularTextView(inflater.getContext());
        email.setPadding(32, 32, 32, 32);
        email.setTextColor(mColors.getFontColor());
        // For example, arguments without "tokenSetup" and no stored profile show an empty text.
        email.setText(tokenEmail != null ? tokenEmail[1] : profile != null ? profile.getPersonEmail() : "");
        return email;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The menu button is neither enabled nor disabled here, so it keeps whatever state the
        // previous screen left.
        setTitle(L.get(LKey.SETUP_NAV_ITEM_TITLE_PROFILE));
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {
    }
}
