/*
 * Fills the menu's three entries from the text table and routes each tap to a new screen based on
 * the tapped view's id. A tap first closes the menu through MainActivity.toggleMainMenu, then the
 * activity's view controller replaces the content with the new fragment. The most recently
 * constructed instance is kept in a static field, so other code can refresh the unread counter and
 * the profile entry through updateMenuCounter.
 */
package net.caldetra.mea.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.caldetra.mea.MainActivity;
import net.caldetra.mea.R;
import net.caldetra.mea.database.customQueries.NotificationQueries;
import net.caldetra.mea.settings.GlobalPreferences;
import net.caldetra.mea.user.UserManager;
import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;
import net.caldetra.mea.view.fragments.profile.overview.ProfileOverviewFragment;

/**
 * The main menu that the title bar's menu button opens: the agenda, the notifications with their
 * unread count and, when logged in, the profile.
 */
public class MainMenuFragment extends Fragment {

    /**
     * Overwritten on every construction, including when the system recreates the fragment, so it
     * holds the newest instance.
     */
    private static MainMenuFragment sInstance;

    public MainMenuFragment() {
        sInstance = this;
    }

    /**
     * The menu of the running activity.
     */
    public static MainMenuFragment getInstance() {
        return sInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three entry views must exist in this layout under these ids.
        View layout = inflater.inflate(R.layout.main_menu_fragment, container, false);
        addEntry(layout.findViewById(R.id.agendaEntry), L.get(LKey.SCHEDULE_NAV_ITEM_TITLE));
        addEntry(layout.findViewById(R.id.notificationsLabel), L.get(LKey.NOTIFICATION_NAV_ITEM_TITLE));
        addEntry(layout.findViewById(R.id.profileEntry), L.get(LKey.SETUP_NAV_ITEM_TITLE_PROFILE));
        return layout;
    }

    private void addEntry(TextView entry, String text) {
        entry.setText(text);
        // All three entries share one listener body, which picks the screen by the clicked view's
        // id.
        entry.setOnClickListener(v -> {
            Fragment fragment;
            if (v.getId() == R.id.agendaEntry) {
                fragment = new AgendaFragment();
            } else if (v.getId() == R.id.notificationsLabel) {
                fragment = new NotificationCenterFragment();
            } else {
                // Any other id, which here means the profile entry.
                fragment = new ProfileOverviewFragment();
            }
            // The host must be a MainActivity for this cast to succeed.
            MainActivity activity = (MainActivity) getActivity();
            // The menu is closed before the content changes.
            activity.toggleMainMenu();
            activity.getViewController().changeFragment(fragment, false, false, true);
        });
    }

    /**
     * Shows the current unread count, and the profile entry only when logged in.
     */
    public void updateMenuCounter() {
        View layout = getView();
        // The view is null before onCreateView and after it is destroyed; the call then does
        // nothing.
        if (layout != null) {
            int count = NotificationQueries.getInstance().getUnreadCount(GlobalPreferences.getInstance().getCurrentConventionString());
            TextView counter = layout.findViewById(R.id.notificationsCounter);
            counter.setText(String.valueOf(count));
            // A count of zero hides the counter instead of showing "0".
            counter.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            layout.findViewById(R.id.profileEntry).setVisibility(UserManager.INSTANCE.isLoggedIn() ? View.VISIBLE : View.GONE);
        }
    }
}
