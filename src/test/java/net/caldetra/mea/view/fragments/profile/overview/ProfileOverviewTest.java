package net.caldetra.mea.view.fragments.profile.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import net.caldetra.mea.AppTest;
import net.caldetra.mea.R;
import net.caldetra.mea.model.refac.profile.Profile;
import net.caldetra.mea.user.UserPreferences;
import net.caldetra.mea.view.fragments.WebViewFragment;
import net.caldetra.mea.view.fragments.globalSetup.password.setup.SetupPasswordFragment;
import net.caldetra.mea.view.fragments.matchmaking.list.MatchmakingListFragment;
import net.caldetra.mea.view.fragments.profile.setup.ProfileFragment;

public class ProfileOverviewTest extends AppTest {

    private static final int[] BUTTONS = {R.id.myTicketLayout, R.id.myBadgeLayout, R.id.profileLayout, R.id.matchmakingLayout,
            R.id.credentialLayout, R.id.privacyLayout};

    private void openOverview(boolean everything) {
        start();
        UserPreferences.INSTANCE.setProfile(new Profile("ada@example.org", "Ada", "Lovelace", null, everything));
        setting("qrCodeMemberEnabled", everything);
        setting("matchmakingEnabled", everything);
        setting("currentConvention", everything ? "expo" : "");
        click(R.id.menuButton);
        assertEquals(View.VISIBLE, view(R.id.profileEntry).getVisibility());
        click(R.id.profileEntry);
        assertTrue(content() instanceof ProfileOverviewFragment);
        assertEquals("Ada Lovelace", ((TextView) view(R.id.nameLabel)).getText().toString());
    }

    private void tap(int button) {
        click(R.id.menuButton);
        click(R.id.profileEntry);
        click(button);
    }

    private String page() {
        WebViewFragment web = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        String url = shadowOf((WebView) web.getView()).getLastLoadedUrl();
        web.dismiss();
        idle(0);
        return url;
    }

    @Test
    public void everyButtonShowsAndOpensItsScreen() {
        openOverview(true);
        for (int button : BUTTONS) {
            assertEquals(View.VISIBLE, view(button).getVisibility());
        }
        tap(R.id.profileLayout);
        assertTrue(content() instanceof ProfileFragment);
        tap(R.id.credentialLayout);
        assertTrue(content() instanceof SetupPasswordFragment);
        tap(R.id.matchmakingLayout);
        assertTrue(content() instanceof MatchmakingListFragment);
        tap(R.id.privacyLayout);
        assertEquals("http://localhost:8765/pages/privacy", page());
        click(R.id.myTicketLayout);
        assertEquals("http://localhost:8765/pages/ticket", page());
        click(R.id.myBadgeLayout);
        assertEquals("http://localhost:8765/pages/badge", page());
    }

    @Test
    public void withoutTicketBadgeConventionAndMatchmakingOnlyProfileAndAccountShow() {
        openOverview(false);
        for (int button : BUTTONS) {
            boolean shown = button == R.id.profileLayout || button == R.id.credentialLayout;
            assertEquals(shown ? View.VISIBLE : View.GONE, view(button).getVisibility());
        }
    }

    @Test
    public void theMatchmakingHintSelectsTheSecondTab() {
        openOverview(true);
        click(R.id.matchmakingLayout);
        ViewPager pager = (ViewPager) view(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        pager.getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
