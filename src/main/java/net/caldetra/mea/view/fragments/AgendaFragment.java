/*
 * Lists the names of all database blocks that pass the active filter in a plain list view. The
 * filter icon opens AgendaFilterFragment with the shared filter list and a callback that refreshes
 * the counter. The filter screen reports a choice through updateFilter, which copies the choice
 * and rebuilds the list. onLiveFilterActivated only sets a flag; the next rebuild scrolls to the
 * first running block and clears the flag.
 */
package net.caldetra.mea.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.caldetra.mea.database.customQueries.BlockQueries;
import net.caldetra.mea.interfaces.AgendaFilterCallbacks;
import net.caldetra.mea.model.greenDao.Block;
import net.caldetra.mea.util.AgendaFilterHelper.FilterData;
import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;

/**
 * The agenda: the sessions of the database that match its filter.
 */
public class AgendaFragment extends MeaFragment implements AgendaFilterCallbacks {

    /**
     * Filled in place by updateFilter, and the same list object is handed to the filter screen.
     */
    private final List<FilterData> mActiveFilter = new ArrayList<>();
    /**
     * Whole agenda: not planner-only, all categories, all rooms.
     */
    private final ScheduleContext mScheduleContext = new ScheduleContext(false, null, null);
    private ListView mListView;
    /**
     * Set by onLiveFilterActivated and cleared by the next showSessions.
     */
    private boolean mShowRunning = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code without a layout file; each showSessions call gives it a new adapter.
        mListView = new ListView(inflater.getContext());
        mListView.setBackgroundColor(mColors.getBackgroundColor());
        return mListView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(L.get(LKey.SCHEDULE_NAV_ITEM_TITLE));
        enableMenuButton();
        enableFilterIcon(v -> mViewController.addFragment(new AgendaFilterFragment(this, dialog -> setFilterCounter(mActiveFilter.size()),
                mActiveFilter, mScheduleContext), true, true, true));
        // Runs on every start, so the counter matches the filter kept from earlier visits.
        setFilterCounter(mActiveFilter.size());
        // Rebuilt on every start, so database changes since the last visit appear.
        showSessions();
    }

    @Override
    public void updateFilter(List<FilterData> activeFilter) {
        // Copies the entries instead of keeping the caller's list, so later changes to that list
        // do not affect this screen.
        mActiveFilter.clear();
        mActiveFilter.addAll(activeFilter);
        showSessions();
    }

    @Override
    public void onLiveFilterActivated() {
        mShowRunning = true;
    }

    /**
     * Each chosen general filter narrows the list; among the chosen categories, and among the chosen
     * rooms, any one matches.
     */
    private void showSessions() {
        // Read once, so every block is compared against the same instant.
        long now = System.currentTimeMillis();
        List<String> names = new ArrayList<>();
        int firstRunning = -1;
        for (Block block : BlockQueries.getInstance().getBlocks()) {
            if (matches(block, now)) {
                if (firstRunning < 0 && isRunning(block, now)) {
                    // Stores the position in the shown list, not in database order: if blocks 0
                    // and 2 pass and block 2 is running, firstRunning is 1.
                    firstRunning = names.size();
                }
                names.add(block.getName());
            }
        }
        mListView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, names));
        if (mShowRunning && firstRunning >= 0) {
            mListView.setSelection(firstRunning);
        }
        // Cleared even when no block is running, so the scroll applies only to the rebuild right
        // after activation.
        mShowRunning = false;
    }

    /**
     * A general filter rejects at once; categories and rooms are collected and decided after the
     * loop. Example: filters for categories A and B and room R accept a block in B and R, but
     * reject one in B and room S. With no filters every block passes.
     */
    private boolean matches(Block block, long now) {
        boolean categoryChosen = false;
        boolean categoryMatches = false;
        boolean roomChosen = false;
        boolean roomMatches = false;
        for (FilterData filter : mActiveFilter) {
            switch (filter.getType()) {
                case GENERAL:
                    if (!matchesGeneral(filter.getName(), block, now)) {
                        return false;
                    }
                    break;
                case CATEGORY:
                    categoryChosen = true;
                    // Objects.equals compares nullable ids without throwing; a block without a
                    // category matches only a filter whose id is also null.
                    categoryMatches |= Objects.equals(filter.getId(), block.getCategoryId());
                    break;
                case ROOM:
                    roomChosen = true;
                    roomMatches |= Objects.equals(filter.getId(), block.getRoomId());
                    break;
            }
        }
        // A group with nothing chosen puts no limit on the block.
        return (!categoryChosen || categoryMatches) && (!roomChosen || roomMatches);
    }

    /**
     * General filters are told apart by their names, as AgendaFilterFragment does.
     */
    private boolean matchesGeneral(String name, Block block, long now) {
        // Labels are compared with the localized texts, so the filter names must come from the
        // same text table. Any name other than these three is treated as the running filter.
        if (name.equals(L.get(LKey.SCHEDULE_LBL_MY_PLANNER))) {
            return block.isPlanner();
        } else if (name.equals(L.get(LKey.SCHEDULE_LBL_BOOKING))) {
            return block.isBooked();
        } else if (name.equals(L.get(LKey.SCHEDULE_LBL_REMINDER))) {
            return block.isReminder();
        }
        return isRunning(block, now);
    }

    private boolean isRunning(Block block, long now) {
        // Start is inclusive and end exclusive, so a block ending exactly now no longer counts as
        // running.
        return block.getStart() <= now && now < block.getEnd();
    }

    @Override
    public String getName() {
        // The agenda has no name of its own, and setName ignores its argument.
        return null;
    }

    @Override
    public void setName(String name) {
    }
}
