/*
 * Checks the start path. The splash is the first content, the agenda titled "Agenda" follows one
 * virtual second later, and the menu button opens a menu that shows the Notifications entry and
 * hides the profile entry.
 */
package net.caldetra.mea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.caldetra.mea.view.fragments.AgendaFragment;
import net.caldetra.mea.view.fragments.splashscreen.SplashScreenFragment;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithSplashThenAgendaAndOpensMainMenu() {
        // The activity is built directly rather than through start, so the splash can be checked
        // before the looper is idled.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(content() instanceof SplashScreenFragment);

        idle(1000);
        assertTrue(content() instanceof AgendaFragment);
        assertEquals("Agenda", ((TextView) view(R.id.titleText)).getText().toString());

        click(R.id.menuButton);
        assertEquals(View.VISIBLE, view(R.id.menuContainer).getVisibility());
        assertEquals("Notifications", ((TextView) view(R.id.notificationsLabel)).getText().toString());
        assertEquals(View.GONE, view(R.id.profileEntry).getVisibility());
    }
}
