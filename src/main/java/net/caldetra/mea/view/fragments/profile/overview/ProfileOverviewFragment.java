/*
 * Inflates the profile overview layout, fills it from the stored profile, and registers itself as
 * the listener before calling initializeView. Taps on profile, credentials and tags replace the
 * screen through mViewController.changeFragment. Taps on ticket, badge and privacy add a
 * WebViewFragment for a server page path built from the configured server URL.
 */
package net.caldetra.mea.view.fragments.profile.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.caldetra.mea.R;
import net.caldetra.mea.model.refac.profile.Profile;
import net.caldetra.mea.settings.GlobalPreferences;
import net.caldetra.mea.user.UserPreferences;
import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;
import net.caldetra.mea.view.fragments.MeaFragment;
import net.caldetra.mea.view.fragments.WebViewFragment;
import net.caldetra.mea.view.fragments.globalSetup.password.setup.SetupPasswordFragment;
import net.caldetra.mea.view.fragments.matchmaking.list.MatchmakingListFragment;
import net.caldetra.mea.view.fragments.profile.setup.ProfileFragment;

/**
 * The logged-in user's profile overview; each of its buttons opens its screen.
 */
public class ProfileOverviewFragment extends MeaFragment implements IProfileOverviewView.IProfileOverviewViewListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root view to be a ProfileOverviewViewImpl; any other root
        // type throws ClassCastException.
        ProfileOverviewViewImpl view = (ProfileOverviewViewImpl) inflater.inflate(R.layout.profile_overview_fragment, container, false);
        // A profile must already be stored when this screen opens; its fields are read without a
        // null check.
        Profile profile = UserPreferences.INSTANCE.getProfile();
        // First and last name are joined by a single space.
        view.setUserName(profile.getFirstName() + " " + profile.getLastName());
        view.setUserTicketAvailable(profile.getTicket());
        view.setUserImagePath(profile.getPhoto());
        view.setViewListener(this);
        // initializeView is called after the fields and the listener are set. It receives this
        // fragment's child FragmentManager.
        view.initializeView(getChildFragmentManager());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(L.get(LKey.SETUP_NAV_ITEM_TITLE_PROFILE));
        enableMenuButton();
    }

    @Override
    public void onProfileClicked() {
        // ProfileFragment gets an empty Bundle, so it finds no "tokenSetup" array and shows the
        // stored profile's e-mail.
        mViewController.changeFragment(ProfileFragment.newInstance(new Bundle()), true, true, false);
    }

    @Override
    public void onCredentialsClicked() {
        mViewController.changeFragment(new SetupPasswordFragment(), true, true, false);
    }

    @Override
    public void onTagsClicked() {
        mViewController.changeFragment(new MatchmakingListFragment(), true, true, false);
    }

    @Override
    public void onTicketClicked() {
        openPage("ticket");
    }

    @Override
    public void onBadgeClicked() {
        openPage("badge");
    }

    @Override
    public void onPrivacyClicked() {
        openPage("privacy");
    }

    private void openPage(String page) {
        // For example, page "ticket" with server URL S opens S + "/pages/ticket". The three web
        // pages use addFragment, while the other buttons use changeFragment.
        mViewController.addFragment(WebViewFragment.newInstance(GlobalPreferences.getInstance().getServerUrl() + "/pages/" + page), true, true, true);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {
    }
}
