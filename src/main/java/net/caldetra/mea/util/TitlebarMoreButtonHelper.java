package net.caldetra.mea.util;

import android.view.View;

import net.caldetra.mea.R;
import net.caldetra.mea.view.dialogs.LeaveInstanceDialogHelper;
import net.caldetra.mea.view.fragments.MeaFragment;
import net.caldetra.mea.view.fragments.splashscreen.SplashScreenFragment;

public class TitlebarMoreButtonHelper {

    /**
     * The more button in the layout's title bar shows and hides its dropdown; the dropdown's entry
     * asks to leave the instance, and after leaving the fragment's view controller opens the splash.
     */
    public static void generateDropdownOnboarding(View layout, final MeaFragment fragment) {
        final View dropdown = layout.findViewById(R.id.moreDropdown);
        layout.findViewById(R.id.titlebarMoreButton).setOnClickListener(
                v -> dropdown.setVisibility(dropdown.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        layout.findViewById(R.id.leaveInstanceEntry).setOnClickListener(v -> {
            dropdown.setVisibility(View.GONE);
            LeaveInstanceDialogHelper.createDialog(
                    () -> fragment.mViewController.changeFragment(new SplashScreenFragment(), false, false, true)).show();
        });
    }
}
