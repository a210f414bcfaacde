/*
 * Tests the notification centre against the server. Each test seeds notifications with post under
 * a convention name unique to that test and stores that name as the current convention. The tests
 * cover listing newest first or showing the empty label, marking all as read both locally and on
 * the server, and the filter dialog with its chips. They also cover a repeated pull that fetches
 * nothing new, a failed pull, and the inline filter on wide screens.
 */
package net.caldetra.mea.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import net.caldetra.mea.AppTest;
import net.caldetra.mea.R;
import net.caldetra.mea.database.customQueries.NotificationQueries;
import net.caldetra.mea.model.refac.notification.Notification;

public class NotificationCenterTest extends AppTest {

    /**
     * System.nanoTime gives each test instance its own path, so notifications posted by one test
     * don't appear in another on the same server.
     */
    private final String convention = "convention-" + System.nanoTime();

    @Before
    public void openCentre() throws Exception {
        // The filtered list is held in a static field, so it is emptied before each test to drop
        // choices left by an earlier one.
        NotificationCenterFragment.setFilteredList(new ArrayList<>());
        start();
        // The convention is stored after start and before the centre is opened from the menu.
        setting("currentConvention", convention);
    }

    private void notification(String type, String title, long date) throws Exception {
        // date is sent as decimal text. The tests use 1000 and 2000, so the CHAT item is the newer
        // one.
        post("/conventions/" + convention + "/notifications", "type", type, "title", title, "text", "Text of " + title, "date", String.valueOf(date));
    }

    private void openFromMenu() throws Exception {
        click(R.id.menuButton);
        click(R.id.notificationsLabel);
        // 500 ms of virtual time runs the work posted on opening before any waitFor begins.
        idle(500);
    }

    private List<String> listed() {
        ListView list = (ListView) view(R.id.notificationListView);
        List<String> titles = new ArrayList<>();
        // A hidden list counts as empty, so the empty-label case yields no titles.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                titles.add(((Notification) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void listsWhatTheServerHoldsNewestFirstElseTheEmptyLabel() throws Exception {
        openFromMenu();
        waitFor(() -> view(R.id.noNotificationsLabel).getVisibility() == View.VISIBLE);
        assertEquals("No notifications yet.", ((TextView) view(R.id.noNotificationsLabel)).getText().toString());

        notification("NEWS", "Doors open", 1000);
        notification("CHAT", "Hello", 2000);
        // Reopening from the menu fetches the two notifications just posted. Hello, dated 2000, is
        // listed before Doors open, dated 1000.
        openFromMenu();
        waitFor(() -> listed().size() == 2);
        assertEquals(List.of("Hello", "Doors open"), listed());
        assertEquals(View.GONE, view(R.id.noNotificationsLabel).getVisibility());
    }

    @Test
    public void aNotificationArrivingWhileTheListIsEmptyShowsTheList() throws Exception {
        openFromMenu();
        waitFor(() -> view(R.id.noNotificationsLabel).getVisibility() == View.VISIBLE);
        notification("NEWS", "Doors open", 1000);
        // The fetch is started directly, outside the centre, and the open centre must still swap
        // its empty label for the list.
        net.caldetra.mea.controll.refac.NotificationController.INSTANCE.fetchNotifications(convention, received -> null, error -> null);
        waitFor(() -> listed().size() == 1);
        assertEquals(View.GONE, view(R.id.noNotificationsLabel).getVisibility());
    }

    @Test
    public void markAllReadMarksTheDatabaseSendsTheStatusAndClearsTheCounter() throws Exception {
        notification("NEWS", "Doors open", 1000);
        openFromMenu();
        waitFor(() -> listed().size() == 1);
        click(R.id.menuButton);
        // The menu counter shows one unread notification before they are marked read.
        assertEquals("1", ((TextView) view(R.id.notificationsCounter)).getText().toString());
        click(R.id.menuButton);

        // The right title-bar button opens the more menu that holds the mark-all-read item.
        click(R.id.rightMultiPurposeButton);
        assertEquals(View.VISIBLE, view(R.id.moreLayout).getVisibility());
        click(R.id.markAllReadMenuItem);
        // The database and the menu counter change at once. The read status reaches the server
        // later, so it is checked by polling.
        assertEquals(0, NotificationQueries.getInstance().getUnreadCount(convention));
        assertEquals("0", ((TextView) view(R.id.notificationsCounter)).getText().toString());
        waitFor(() -> {
            try {
                // getAsBoolean cannot throw IOException, so any failure is rethrown unchecked.
                return get("/conventions/" + convention + "/notifications").contains("\"read\":true");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void filterDialogApplyListsOnlyTheChosenTypeAndRemovingItsChipListsAll() throws Exception {
        notification("NEWS", "Doors open", 1000);
        notification("CHAT", "Hello", 2000);
        openFromMenu();
        waitFor(() -> listed().size() == 2);

        click(R.id.filterIcon);
        NotificationFilterFragment filter = (NotificationFilterFragment) activity.getSupportFragmentManager().findFragmentByTag("NotificationFilterFragment");
        LinearLayout rows = filter.getView().findViewById(R.id.container);
        // The dialog lists five type rows. The third, at index 2, is the one whose choice keeps
        // only the NEWS item.
        assertEquals(5, rows.getChildCount());
        rows.getChildAt(2).performClick();
        TextView counter = filter.getView().findViewById(R.id.labelActiveFilter);
        assertEquals("Active categories (1)", counter.getText().toString());
        filter.getView().findViewById(R.id.acceptFilterButton).performClick();
        idle(0);

        assertEquals(List.of("Doors open"), listed());
        LinearLayout chips = (LinearLayout) view(R.id.sliderContainer);
        assertEquals(1, chips.getChildCount());
        assertEquals("1", ((TextView) view(R.id.filterCounter)).getText().toString());
        // Removing the only chip lists both items again and hides the active filter bar.
        chips.getChildAt(0).findViewById(R.id.closeIcon).performClick();
        assertEquals(List.of("Hello", "Doors open"), listed());
        assertEquals(View.GONE, view(R.id.active_filter_bar).getVisibility());
    }

    @Test
    public void aSecondPullWithinAMinuteSendsNothing() throws Exception {
        openFromMenu();
        waitFor(() -> view(R.id.noNotificationsLabel).getVisibility() == View.VISIBLE);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view(R.id.notificationSwipeRefresh);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field, so a
        // pull can be triggered without a touch gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");

        notification("NEWS", "Doors open", 1000);
        pull.onRefresh();
        waitFor(() -> listed().size() == 1);
        notification("CHAT", "Hello", 2000);
        // This second pull comes right after the first. Even after 30 s of virtual time and some
        // real time for a request, the list and the database still hold only the first item.
        pull.onRefresh();
        idle(30000);
        Thread.sleep(300);
        idle(0);
        assertEquals(List.of("Doors open"), listed());
        assertTrue(NotificationQueries.getInstance().getNotifications(convention, new ArrayList<>()).size() == 1);
    }

    @Test
    public void aFailedPullStopsTheSpinner() throws Exception {
        notification("NEWS", "Doors open", 1000);
        openFromMenu();
        waitFor(() -> listed().size() == 1);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view(R.id.notificationSwipeRefresh);
        // Points the server URL at a local port where no server is expected, so the pull fails.
        setting("serverUrl", "http://localhost:1");
        // The spinner is switched on by hand because the listener is called directly rather than
        // by a gesture; the failed pull must switch it off.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletFiltersInlineAndResets() throws Exception {
        notification("NEWS", "Doors open", 1000);
        notification("CHAT", "Hello", 2000);
        openFromMenu();
        waitFor(() -> listed().size() == 2);

        LinearLayout rows = (LinearLayout) view(R.id.filterItemContainer);
        assertEquals(5, rows.getChildCount());
        // Row 0 is the CHAT type. On the wide layout a choice filters the list at once, with no
        // accept step.
        rows.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.checkmark).getVisibility());
        assertEquals(List.of("Hello"), listed());
        assertEquals(1f, view(R.id.resetFilterButton).getAlpha(), 0);

        click(R.id.resetFilterButton);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.checkmark).getVisibility());
        assertEquals(List.of("Hello", "Doors open"), listed());
        // The reset button shows half alpha when no filter is chosen and full alpha while one is.
        assertEquals(0.5f, view(R.id.resetFilterButton).getAlpha(), 0);
    }
}
