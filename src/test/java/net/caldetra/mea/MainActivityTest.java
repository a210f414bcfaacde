package net.caldetra.mea;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.caldetra.mea.view.fragments.AgendaFragment;
import net.caldetra.mea.view.fragments.splashscreen.SplashScreenFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithSplashThenAgendaAndOpensMainMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SplashScreenFragment);

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AgendaFragment);
        assertEquals("Agenda", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());

        activity.findViewById(R.id.menuButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuContainer).getVisibility());
        assertEquals("Notifications", ((TextView) activity.findViewById(R.id.notificationsLabel)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.profileEntry).getVisibility());
    }
}
