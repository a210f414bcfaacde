/*
 * Tests the agenda filter dialog against rows inserted straight into the app database: two
 * categories, two rooms and four blocks. One block runs now, three start a minute ahead, and one
 * has no category. Choices in the category, room and general sections add chips and raise the
 * active-filter count. Accepting applies them to the agenda list, while reset or deselection
 * removes them. Filter fragments built directly with AgendaFilterCallbacks show the order of the
 * live and list callbacks.
 */
package net.caldetra.mea.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import net.caldetra.mea.AppTest;
import net.caldetra.mea.R;
import net.caldetra.mea.database.DatabaseHelper;
import net.caldetra.mea.interfaces.AgendaFilterCallbacks;
import net.caldetra.mea.util.AgendaFilterHelper.FilterData;

public class AgendaFilterTest extends AppTest {

    /**
     * fillDatabase reassigns this to the agenda fragment it reopens.
     */
    private AgendaFragment agenda;

    @Before
    public void openAgenda() {
        start();
        agenda = (AgendaFragment) content();
    }

    private void fillDatabase() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Times are relative to now. Keynote runs from one minute before now to one minute after,
        // so it is the only block running now; the others start one minute ahead.
        long now = System.currentTimeMillis();
        db.execSQL("INSERT INTO block_category (id, name, color) VALUES (1, 'Talks', '#FF0000'), (2, 'Workshops', '#00FF00')");
        db.execSQL("INSERT INTO locations (id, name, icon, color) VALUES (10, 'Hall', '263A', '#0000FF'), (11, 'Lab', '', '#000000')");
        // Each row is name, start, end, category id and room id. Lunch has no category, and the
        // filter lists that case as "Uncategorized".
        Object[][] blocks = {{"Keynote", now - 60000, now + 60000, 1, 10}, {"Soldering", now + 60000, now + 120000, 2, 11},
                {"Panel", now + 60000, now + 120000, 1, 11}, {"Lunch", now + 60000, now + 120000, null, 10}};
        for (Object[] block : blocks) {
            db.execSQL("INSERT INTO block (name, start, end, category_id, room_id) VALUES (?, ?, ?, ?, ?)", block);
        }
        // the agenda reads the database when it is shown
        click(R.id.menuButton);
        // content() is read again after the agenda entry is opened, since it may now hold a
        // different AgendaFragment instance.
        click(R.id.agendaEntry);
        agenda = (AgendaFragment) content();
    }

    private AgendaFilterFragment openFilter() {
        click(R.id.filterIcon);
        // The filter is looked up by its fragment tag rather than a container id.
        return (AgendaFilterFragment) activity.getSupportFragmentManager().findFragmentByTag("AgendaFilterFragment");
    }

    private List<String> agendaList() {
        // The agenda's root view is the ListView, and its adapter items are block names as
        // strings.
        ListView list = (ListView) agenda.getView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    private LinearLayout section(AgendaFilterFragment filter, int id) {
        return filter.getView().findViewById(id);
    }

    /**
     * Returns the row whose R.id.filterName text equals name; if no row matches, the test fails
     * with the name as its message.
     */
    private View row(AgendaFilterFragment filter, int section, String name) {
        LinearLayout rows = section(filter, section);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.filterName)).getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void chosenCategoryAndRoomNarrowTheAgenda() {
        fillDatabase();
        // All four blocks are listed before any filter is chosen.
        assertEquals(List.of("Keynote", "Lunch", "Panel", "Soldering"), agendaList());

        AgendaFilterFragment filter = openFilter();
        row(filter, R.id.categoryContainer, "Talks").performClick();
        row(filter, R.id.categoryContainer, "Uncategorized").performClick();
        row(filter, R.id.roomContainer, "Lab").performClick();
        // Three choices give a count of 3: two categories and one room.
        assertEquals("Active filters (3)", ((TextView) filter.getView().findViewById(R.id.labelActiveFilter)).getText().toString());
        filter.getView().findViewById(R.id.acceptFilterButton).performClick();
        idle(0);

        // Worked case: Talks or Uncategorized keeps Keynote, Panel and Lunch, and room Lab keeps
        // Soldering and Panel. Only Panel is in both, so choices within one section widen the list
        // while separate sections narrow each other.
        assertEquals(List.of("Panel"), agendaList());
        // The counter on the agenda's filter icon shows the same count as the dialog.
        assertEquals("3", ((TextView) view(R.id.filterCounter)).getText().toString());
    }

    @Test
    public void generalFiltersEachNarrowTheAgenda() {
        fillDatabase();
        AgendaFilterFragment filter = openFilter();
        // Currently running keeps Keynote, the only block whose span contains now.
        row(filter, R.id.generalContainer, "Currently running").performClick();
        filter.getView().findViewById(R.id.acceptFilterButton).performClick();
        idle(0);
        assertEquals(List.of("Keynote"), agendaList());

        // The second dialog opens after the first was accepted. Nothing in this test adds a block
        // to the planner, and the list ends empty.
        filter = openFilter();
        row(filter, R.id.generalContainer, "My planner").performClick();
        filter.getView().findViewById(R.id.acceptFilterButton).performClick();
        idle(0);
        assertEquals(List.of(), agendaList());
    }

    @Test
    public void liveFilterCallsBackBeforeTheListUnlessItsChipIsRemoved() {
        List<String> calls = new ArrayList<>();
        // Records each callback as a string, so the test can check the order of the calls.
        AgendaFilterCallbacks callbacks = new AgendaFilterCallbacks() {
            @Override
            public void updateFilter(List<FilterData> activeFilter) {
                calls.add("list of " + activeFilter.size());
            }

            @Override
            public void onLiveFilterActivated() {
                calls.add("live");
            }
        };
        // Built directly with the recording callbacks and no preset filters. The ScheduleContext's
        // last argument is null here, while the room test further down passes a room id in that
        // position.
        AgendaFilterFragment filter = new AgendaFilterFragment(callbacks, null, new ArrayList<>(), new ScheduleContext(false, null, null));
        agenda.mViewController.addFragment(filter, true, true, true);
        idle(0);
        row(filter, R.id.generalContainer, "Currently running").performClick();
        // The dialog's right button confirms. With Currently running chosen, onLiveFilterActivated
        // comes before updateFilter with one filter.
        filter.getDialog().findViewById(R.id.rightMultiPurposeButton).performClick();
        assertEquals(List.of("live", "list of 1"), calls);

        filter = new AgendaFilterFragment(callbacks, null, new ArrayList<>(), new ScheduleContext(false, null, null));
        agenda.mViewController.addFragment(filter, true, true, true);
        idle(0);
        row(filter, R.id.generalContainer, "Currently running").performClick();
        // Removing the only chip before confirming drops the live filter, so only updateFilter
        // with an empty list is recorded.
        section(filter, R.id.sliderContainer).getChildAt(0).findViewById(R.id.closeIcon).performClick();
        filter.getDialog().findViewById(R.id.rightMultiPurposeButton).performClick();
        // calls builds up across both dialogs, so its first two entries come from the first run.
        assertEquals(List.of("live", "list of 1", "list of 0"), calls);
    }

    @Test
    public void categorySectionHidesWithoutCategoriesAndContextRoomIsTheOnlyRoom() {
        fillDatabase();
        // With every category deleted, the category section and its label must hide.
        DatabaseHelper.getDatabase().execSQL("DELETE FROM block_category");
        // Here the agenda itself is the callbacks object. Room id 11 is Lab, so the room section
        // holds just that one row.
        AgendaFilterFragment filter = new AgendaFilterFragment(agenda, null, new ArrayList<>(), new ScheduleContext(false, null, 11L));
        agenda.mViewController.addFragment(filter, true, true, true);
        idle(0);

        assertEquals(View.GONE, section(filter, R.id.categoryContainer).getVisibility());
        assertEquals(View.GONE, filter.getView().findViewById(R.id.categoryFilterLabel).getVisibility());
        assertEquals(1, section(filter, R.id.roomContainer).getChildCount());
        assertEquals("Lab", ((TextView) section(filter, R.id.roomContainer).getChildAt(0).findViewById(R.id.filterName)).getText().toString());
    }

    @Test
    public void resetEmptiesChipsAndCounter() {
        fillDatabase();
        AgendaFilterFragment filter = openFilter();
        row(filter, R.id.generalContainer, "My planner").performClick();
        row(filter, R.id.categoryContainer, "Workshops").performClick();
        // Reset clears the general choice and the category choice together.
        filter.getView().findViewById(R.id.resetFilterButton).performClick();

        assertEquals(0, section(filter, R.id.sliderContainer).getChildCount());
        assertEquals("Active filters (0)", ((TextView) filter.getView().findViewById(R.id.labelActiveFilter)).getText().toString());
        assertEquals(View.GONE, row(filter, R.id.categoryContainer, "Workshops").findViewById(R.id.checkmark).getVisibility());
        // With nothing chosen, the reset button is disabled.
        assertFalse(filter.getView().findViewById(R.id.resetFilterButton).isEnabled());
        filter.getView().findViewById(R.id.acceptFilterButton).performClick();
        idle(0);
        // Accepting after a reset shows all four blocks again.
        assertEquals(4, agendaList().size());
    }

    @Test
    public void deselectingARoomOrGeneralRowRemovesItsChip() {
        fillDatabase();
        AgendaFilterFragment filter = openFilter();
        View hall = row(filter, R.id.roomContainer, "Hall");
        View planner = row(filter, R.id.generalContainer, "My planner");
        hall.performClick();
        planner.performClick();
        assertEquals(2, section(filter, R.id.sliderContainer).getChildCount());
        // A second click on a chosen row deselects it and removes its chip.
        hall.performClick();
        planner.performClick();

        assertEquals(0, section(filter, R.id.sliderContainer).getChildCount());
        filter.getView().findViewById(R.id.acceptFilterButton).performClick();
        idle(0);
        assertEquals(4, agendaList().size());
    }
}
