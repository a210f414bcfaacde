/*
 * Tests the leave-instance dialog on an activity started from an invitation URI with a current
 * convention stored. Accepting hides the dialog content behind a progress circle, clears the
 * current convention and closes the dialog; the splash appears once the looper runs. Cancelling
 * keeps the convention. Two dialogs created in turn by LeaveInstanceDialogHelper must each call
 * only their own callback.
 */
package net.caldetra.mea.view.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import net.caldetra.mea.AppTest;
import net.caldetra.mea.MainActivity;
import net.caldetra.mea.R;
import net.caldetra.mea.settings.GlobalPreferences;
import net.caldetra.mea.view.fragments.splashscreen.SplashScreenFragment;

public class LeaveInstanceDialogTest extends AppTest {

    private void openSetup() {
        // The activity is started from an ACTION_VIEW invite URI, not through the plain launch
        // path that start() uses.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mea://invite?token=t&email=e@x.org"))).setup().get();
        // Stored after setup, so the convention is in place when the dialog opens; the cancel test
        // expects it to stay "expo".
        setting("currentConvention", "expo");
    }

    private Dialog openFromDropdown() {
        click(R.id.titlebarMoreButton);
        assertEquals(View.VISIBLE, view(R.id.moreDropdown).getVisibility());
        click(R.id.leaveInstanceEntry);
        assertEquals(View.GONE, view(R.id.moreDropdown).getVisibility());
        // getLatestDialog returns the last dialog Robolectric saw shown, which is the one the
        // entry opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void acceptLeavesTheInstanceThenOpensTheSplashAndCloses() {
        openSetup();
        Dialog dialog = openFromDropdown();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogPositiveButton).performClick();

        // These checks run before any idling, so they see only what the click changed right away.
        assertEquals(View.GONE, dialog.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loadingProgressCircle).getVisibility());
        assertEquals("", GlobalPreferences.getInstance().getCurrentConventionString());
        assertFalse(dialog.isShowing());
        // The switch to the splash is posted to the looper, so it appears only after the looper
        // runs.
        idle(0);
        assertTrue(content() instanceof SplashScreenFragment);
    }

    @Test
    public void aSecondLeaveCallsOnlyItsOwnCallback() {
        openSetup();
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        // Both dialogs are built directly with counting callbacks. Each counter must end at 1, so
        // accepting the second dialog must not call the first callback again.
        Dialog dialog = LeaveInstanceDialogHelper.createDialog(first::incrementAndGet);
        dialog.show();
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        dialog = LeaveInstanceDialogHelper.createDialog(second::incrementAndGet);
        dialog.show();
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(1, first.get());
        assertEquals(1, second.get());
    }

    @Test
    public void cancelClosesWithoutLeaving() {
        openSetup();
        Dialog dialog = openFromDropdown();
        dialog.findViewById(R.id.dialogNegativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("expo", GlobalPreferences.getInstance().getCurrentConventionString());
    }
}
