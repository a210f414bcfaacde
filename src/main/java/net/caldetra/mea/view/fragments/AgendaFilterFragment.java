/*
 * Builds and runs a filter dialog for the schedule. It lists general toggles, block categories and
 * rooms as rows, and shows each selected row as a removable chip in a slider. The working
 * selection is held in mActiveFilter, a private copy of the constructor's list, and every toggle
 * keeps three things in step: the row's checkmark, the chip and that list. onCreateView must run
 * before onStart, because every builder finds its views through mLayout. Nothing reaches the
 * caller until an apply button passes the list to updateFilter; Close and Back only dismiss, which
 * notifies the optional dismiss listener.
 */
package net.caldetra.mea.view.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.caldetra.mea.R;
import net.caldetra.mea.database.customQueries.BlockQueries;
import net.caldetra.mea.interfaces.AgendaFilterCallbacks;
import net.caldetra.mea.model.greenDao.BlockCategory;
import net.caldetra.mea.model.greenDao.Locations;
import net.caldetra.mea.settings.GlobalPreferences;
import net.caldetra.mea.user.UserManager;
import net.caldetra.mea.util.AccessibilityHelper;
import net.caldetra.mea.util.AgendaFilterHelper;
import net.caldetra.mea.util.AgendaFilterHelper.FilterData;
import net.caldetra.mea.util.AgendaFilterHelper.eType;
import net.caldetra.mea.util.PersonFilterHelper;
import net.caldetra.mea.util.Utils;
import net.caldetra.mea.util.comparators.BlockCategoryComparator;
import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;
import net.caldetra.mea.view.customViews.MeaButton;
import net.caldetra.mea.view.customViews.text.MeaCostumIconTextView;
import net.caldetra.mea.view.customViews.text.MeaMediumTextView;
import net.caldetra.mea.view.customViews.text.MeaRegularTextView;

public class AgendaFilterFragment extends MeaFragment {
    private static final String TAG = "AgendaFilterFragment";
    private MeaButton mResetFilterButton;
    private LayoutInflater mInflater;
    /**
     * Glyph text that starts every room row's icon; a room's own glyph is appended after it.
     */
    private String mRoomIcon = "\ue9f4";
    /**
     * Working selection owned by this fragment. Rows add entries when they are checked;
     * removeFromSlider, the chip close handler and the reset button take entries out.
     */
    private List<FilterData> mActiveFilter = new ArrayList<>();
    /**
     * Size of the category list queried in addCategoryItemToFilter, not counting the uncategorized
     * row; zero hides the whole category section.
     */
    private int mCategoryCounter = 0;
    /**
     * Size of the full room list, counted before the schedule context narrows it; zero hides the
     * room section.
     */
    private int mRoomCounter = 0;
    /**
     * True while the currently running row is checked. It is found by comparing a row's name with
     * the localized label, so it depends on the current language string.
     */
    boolean isLiveActive = false;
    private View mLayout;
    private AgendaFilterCallbacks mCallback;
    private ScheduleContext mScheduleContext;
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Copies the given filters into the fragment's own list, so toggling here does not change the
     * caller's list object until updateFilter receives this list; the FilterData elements
     * themselves are shared. A null activeFilter makes addAll throw NullPointerException.
     */
    public AgendaFilterFragment(AgendaFilterCallbacks callback, DialogInterface.OnDismissListener dismissListener, List<FilterData> activeFilter, ScheduleContext ctx) {
        mCallback = callback;
        mOnDismissListener = dismissListener;
        mActiveFilter.clear();
        mActiveFilter.addAll(activeFilter);
        this.mScheduleContext = ctx;
    }

    /**
     * Leaves the callback, the dismiss listener and the schedule context null. A fragment built
     * this way, as Android does when it recreates fragments, dismisses itself in onStart because
     * it has no context.
     */
    public AgendaFilterFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflater is kept for addToActiveSlider, which inflates chips long after this call.
        this.mInflater = inflater;
        mLayout = inflater.inflate(R.layout.agenda_filter_fragment, container, false);
        mLayout.setBackgroundColor(mColors.getBackgroundColor());
        return mLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a schedule context the dialog requests dismissal; the setup below still runs
        // against the inflated layout.
        if(mScheduleContext == null) {
            this.dismiss();
        }
        setTitleAndIcon(L.get(LKey.SCHEDULE_LBL_FILTER), R.drawable.ic_filter);
        disableMenuButton();
        // The toolbar apply button and the accept button below run the same steps: signal live
        // mode if that row is on, pass mActiveFilter itself to updateFilter, then dismiss.
        enableRightMultiPurposeButton(L.get(LKey.SCHEDULE_LBL_APPLY), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLiveActive){
                    mCallback.onLiveFilterActivated();
                }
                mCallback.updateFilter(mActiveFilter);
                AgendaFilterFragment.this.dismiss();
            }
        });

        // Close sends nothing to the callback, so the caller's list is left as it was before the
        // dialog opened.
        enableLeftMultiPurposeButton(L.get(LKey.SCHEDULE_LBL_CLOSE), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AgendaFilterFragment.this.dismiss();
            }
        });

        mResetFilterButton = mLayout.findViewById(net.caldetra.mea.employee.R.id.resetFilterButton);

        // Chips and rows are cleared first so that a later onStart, for example when the app
        // returns to the foreground, does not add them twice.
        LinearLayout sliderContainer = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);
        sliderContainer.removeAllViews();

        LinearLayout generalContainer = mLayout.findViewById(net.caldetra.mea.employee.R.id.generalContainer);
        generalContainer.setBackgroundColor(mColors.getLighterBackgroundColor());
        generalContainer.removeAllViews();

        // General rows have no id and use the lighter background color, which addToActiveSlider
        // also uses as their chip fill.
        FilterData myPlannerFilter = new FilterData("\uea0f", L.get(LKey.SCHEDULE_LBL_MY_PLANNER),
                null, mColors.getLighterBackgroundColor(), eType.GENERAL);
        FilterData liveFilter = new FilterData("\uea00", L.get(LKey.SCHEDULE_LBL_CURRENTLY_RUNNING),
                null, mColors.getLighterBackgroundColor(), eType.GENERAL);

        addGeneralItemToFilter(myPlannerFilter, false);

        // Logged-in users also get a reminder row and, when the booking preference is on, a
        // booking row. The row passed last=true is the final one added: reminder here, live in the
        // else branch.
        if(UserManager.INSTANCE.isLoggedIn()) {
            FilterData reminderFilter = new FilterData("\uea09", L.get(LKey.SCHEDULE_LBL_REMINDER),
                    null, mColors.getLighterBackgroundColor(), eType.GENERAL);

            FilterData bookingFilter = new FilterData("\ue9ca", L.get(LKey.SCHEDULE_LBL_BOOKING),
                    null, mColors.getLighterBackgroundColor(), eType.GENERAL);

            if(GlobalPreferences.getInstance().getBooking()) {
                addGeneralItemToFilter(bookingFilter, false);
            }
            addGeneralItemToFilter(liveFilter, false);
            addGeneralItemToFilter(reminderFilter, true);
        } else {
            addGeneralItemToFilter(liveFilter, true);

        }

        // These calls set mCategoryCounter and mRoomCounter, which the visibility checks below
        // read, so they must come before those checks.
        addCategoryItemToFilter();
        addRoomItemToFilter();

        MeaRegularTextView generalFilterLabel = mLayout.findViewById(net.caldetra.mea.employee.R.id.labelActiveFilter);
        // Starts at zero; updateCounter later replaces this with the number of chips.
        generalFilterLabel.setText(L.get(LKey.SCHEDULE_LBL_ACTIVE_FILTER) + " (0)");
        generalFilterLabel.setTextColor(mColors.getLighterFontColor());

        MeaRegularTextView categoryLabel = mLayout.findViewById(net.caldetra.mea.employee.R.id.categoryFilterLabel);
        categoryLabel.setText(L.get(LKey.SCHEDULE_LBL_CATEGORY));
        categoryLabel.setTextColor(mColors.getLighterFontColor());

        // Hides the label, the container with its uncategorized row, and both dividers when the
        // query returned no categories.
        if(mCategoryCounter == 0) {
            categoryLabel.setVisibility(View.GONE);
            mLayout.findViewById(net.caldetra.mea.employee.R.id.categoryContainer).setVisibility(View.GONE);
            mLayout.findViewById(net.caldetra.mea.employee.R.id.categoryTopDivider).setVisibility(View.GONE);
            mLayout.findViewById(net.caldetra.mea.employee.R.id.categoryBottomDivider).setVisibility(View.GONE);
        }

        MeaRegularTextView roomLabel = mLayout.findViewById(R.id.roomFilterLabel);
        roomLabel.setText(L.get(LKey.SCHEDULE_LBL_ROOM));
        roomLabel.setTextColor(mColors.getLighterFontColor());

        // The count covers the full room list, so if a context room matches none of the rooms, the
        // section stays visible but empty.
        if(mRoomCounter == 0) {
            roomLabel.setVisibility(View.GONE);
            mLayout.findViewById(R.id.roomContainer).setVisibility(View.GONE);
            mLayout.findViewById(R.id.roomTopDivider).setVisibility(View.GONE);
            mLayout.findViewById(R.id.roomBottomDivider).setVisibility(View.GONE);
        }

        mResetFilterButton.setText(L.get(LKey.SCHEDULE_LBL_RESET_FILTER));
        // Reset only clears local state; the caller keeps its filters until an apply button sends
        // the now empty list. Checkmarks are cleared only when at least one chip exists, but the
        // live flag and the list are cleared every time.
        mResetFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout sliderContainer = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);
                if(sliderContainer.getChildCount() > 0) {
                    sliderContainer.removeAllViews();
                    LinearLayout generalContainer = mLayout.findViewById(net.caldetra.mea.employee.R.id.generalContainer);
                    for(int i = 0; i < generalContainer.getChildCount(); i++) {
                        View child = generalContainer.getChildAt(i);
                        child.findViewById(net.caldetra.mea.employee.R.id.checkmark).setVisibility(View.GONE);
                    }

                    LinearLayout categoryContainer = mLayout.findViewById(net.caldetra.mea.employee.R.id.categoryContainer);
                    for(int i = 0; i < categoryContainer.getChildCount(); i++) {
                        View child = categoryContainer.getChildAt(i);
                        child.findViewById(net.caldetra.mea.employee.R.id.checkmark).setVisibility(View.GONE);
                    }
                    LinearLayout roomContainer = mLayout.findViewById(R.id.roomContainer);
                    for(int i = 0; i < roomContainer.getChildCount(); i++) {
                        View child = roomContainer.getChildAt(i);
                        child.findViewById(net.caldetra.mea.employee.R.id.checkmark).setVisibility(View.GONE);
                    }
                    // With the slider empty, this sets the label to zero and disables the reset
                    // button.
                    updateCounter();
                }
                isLiveActive = false;
                mActiveFilter.clear();
            }
        });

        MeaButton acceptFilter = mLayout.findViewById(net.caldetra.mea.employee.R.id.acceptFilterButton);
        acceptFilter.setText(L.get(LKey.SCHEDULE_LBL_APPLY_FILTER));
        acceptFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLiveActive){
                    mCallback.onLiveFilterActivated();
                }
                mCallback.updateFilter(mActiveFilter);
                AgendaFilterFragment.this.dismiss();
            }
        });

        // With an empty selection the reset button starts disabled. Otherwise each entry that
        // isFilterActive confirms gets a chip, and because addToActiveSlider inserts at index 0, a
        // list [A, B, C] shows chips C, B, A.
        if(mActiveFilter.size() == 0) {
            mResetFilterButton.setAlpha(.5f);
            mResetFilterButton.setEnabled(false);
        } else {
            // Each added chip calls updateCounter again, so the final label shows the number of
            // chips actually added.
            updateCounter();
            for(FilterData filter : mActiveFilter){
                if(AgendaFilterHelper.isFilterActive(filter, mActiveFilter)) {
                    addToActiveSlider(filter);
                }
            }
        }
        // Only Back is consumed; every other key reaches the dialog's default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    AgendaFilterFragment.this.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Builds one general row, checked if the current selection already holds it, and wires its
     * toggle. The checkmark's visibility is the toggle state, with GONE meaning unselected.
     * Selecting adds a chip and a list entry and moves accessibility focus to the row. Deselecting
     * goes through removeFromSlider, which drops both by icon and name. The content description is
     * refreshed after the change, so it describes the new state.
     */
    private void addGeneralItemToFilter(FilterData filter, boolean last) {
        LinearLayout generalContainer = mLayout.findViewById(net.caldetra.mea.employee.R.id.generalContainer);
        View child = AgendaFilterHelper.generateIconAgendaFilterItem(filter, generalContainer, AgendaFilterHelper.isFilterActive(filter, mActiveFilter), last);
        child.setOnClickListener(menuView -> {
            View checkmark = menuView.findViewById(net.caldetra.mea.employee.R.id.checkmark);
            if(checkmark.getVisibility() == View.GONE){
                if(filter.getName().equals(L.get(LKey.SCHEDULE_LBL_CURRENTLY_RUNNING))) {
                    isLiveActive = true;
                }
                checkmark.setVisibility(View.VISIBLE);
                addToActiveSlider(filter);
                mActiveFilter.add(filter);
                AccessibilityHelper.Companion.requestFocus(menuView);
            }else {
                if(filter.getName().equals(L.get(LKey.SCHEDULE_LBL_CURRENTLY_RUNNING))) {
                    isLiveActive = false;
                }
                checkmark.setVisibility(View.GONE);
                // The list entry is removed only if removeFromSlider finds a chip with this icon
                // and name.
                removeFromSlider(filter.getIcon(), filter.getName());
            }
            menuView.setContentDescription(PersonFilterHelper.Companion.getFilterDescription(filter.getName(), checkmark));
        });

        generalContainer.addView(child);
    }

    /**
     * Fills the category section: a fixed uncategorized row first, then the database categories
     * sorted by BlockCategoryComparator, each shown as a colored circle row.
     */
    private void addCategoryItemToFilter() {
        LinearLayout categoryContainer = mLayout.findViewById(net.caldetra.mea.employee.R.id.categoryContainer);
        categoryContainer.setBackgroundColor(mColors.getLighterBackgroundColor());
        categoryContainer.removeAllViews();

        List<BlockCategory> categories;
        // restrict to the context's categories unless only the planner is shown
        if(mScheduleContext != null && !mScheduleContext.isPlannerOnly && mScheduleContext.cats != null) {
            categories = BlockQueries.getInstance().getBlockCategoriesPrefiltered(mScheduleContext.cats);
        } else {
            // Falls back to every category when the context is null, is planner-only, or has no
            // category list.
            categories = BlockQueries.getInstance().getBlockCategories();
        }
        mCategoryCounter = categories.size();

        // The uncategorized entry has no icon and no id. Its name is the helper constant, which
        // removeFromSlider matches through its null-icon branch.
        FilterData unCategorizedFilter = new FilterData(null, AgendaFilterHelper.UNCATEGORIZED_FILTER, null, mColors.getLighterBackgroundColor(),
                eType.CATEGORY);

        // needs to be mentioned at the top, since it's not a filter related to the database
        final View unCategorizedChild = AgendaFilterHelper.generateCircleAgendaFilterItem(unCategorizedFilter, categoryContainer, AgendaFilterHelper.isFilterActive(unCategorizedFilter, mActiveFilter), false);
        unCategorizedChild.setOnClickListener(menuView -> {
            final View checkmark = unCategorizedChild.findViewById(net.caldetra.mea.employee.R.id.checkmark);
            if(checkmark.getVisibility() == View.GONE){
                checkmark.setVisibility(View.VISIBLE);
                addToActiveSlider(unCategorizedFilter);
                mActiveFilter.add(unCategorizedFilter);
            }else {
                checkmark.setVisibility(View.GONE);
                removeFromSlider(null, AgendaFilterHelper.UNCATEGORIZED_FILTER);
            }
            // The content description uses the localized label, while the chip and the matching
            // use the constant name.
            unCategorizedChild.setContentDescription(PersonFilterHelper.Companion.getFilterDescription(L.get(LKey.SCHEDULE_LBL_UNCATEGORIZED), checkmark));
        });

        categoryContainer.addView(unCategorizedChild);

        Collections.sort(categories, new BlockCategoryComparator());
        for(int i = 0; i < mCategoryCounter; i++){ //iterates through categories
            final BlockCategory category = categories.get(i);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // each stored category color must be in a form it accepts, such as #RRGGBB.
            final FilterData filter = new FilterData(null, category.getName(), category.getId(), Color.parseColor(category.getColor()), eType.CATEGORY); //generates a FilterData containing an id, name, color

            boolean filterActive = AgendaFilterHelper.isFilterActive(filter, mActiveFilter);
            final View child = AgendaFilterHelper.generateCircleAgendaFilterItem(filter, categoryContainer, filterActive, i == categories.size()-1); //generates button for the list

            child.setOnClickListener(menuView -> {
                final View checkmark = menuView.findViewById(net.caldetra.mea.employee.R.id.checkmark);
                if(checkmark.getVisibility() == View.GONE){ //if it is not chosen it gets added
                    checkmark.setVisibility(View.VISIBLE);
                    addToActiveSlider(filter);
                    mActiveFilter.add(filter);
                }else { //else it will be removed
                    checkmark.setVisibility(View.GONE);
                    // Category chips hide their icon, so the null-icon branch of removeFromSlider
                    // applies; with two categories of the same name, the first matching chip is
                    // removed.
                    removeFromSlider(null, category.getName());
                }
                child.setContentDescription(PersonFilterHelper.Companion.getFilterDescription(category.getName(), checkmark));
            });

            categoryContainer.addView(child);
        }
    }

    /**
     * Fills the room section from every room, showing all of them, or only the one whose id equals
     * the context's room.
     */
    private void addRoomItemToFilter() {
        LinearLayout roomContainer = mLayout.findViewById(R.id.roomContainer);
        roomContainer.setBackgroundColor(mColors.getLighterBackgroundColor());
        roomContainer.removeAllViews();

        // Rooms are not sorted here; they keep the order the query returns.
        List<Locations> rooms = BlockQueries.getInstance().getBlockRooms();
        mRoomCounter = rooms.size();

        for(int i = 0; i < mRoomCounter; i++){
            final Locations room = rooms.get(i);

            // all rooms, or only the context's room if one is set
            if(mScheduleContext != null
                    && (mScheduleContext.room == null || room.getId() == mScheduleContext.room.longValue())){
                final String icon;

                // A room icon is read as a hexadecimal code point, for example "41" → 65 → 'A',
                // and appended in the room's color as HTML, after the base glyph and two
                // non-breaking spaces. parseInt runs on the untrimmed string, so surrounding
                // spaces throw NumberFormatException, and the char cast keeps only the low 16
                // bits.
                if(!room.getIcon().trim().isEmpty()) {
                int unicodeHex = Integer.parseInt(room.getIcon(), 16);
                String converted = String.valueOf((char) unicodeHex);
                    icon = mRoomIcon + "&nbsp;&nbsp;<font color=\"" + room.getColor() + "\">" + converted + "</font>";
                } else {
                    icon = mRoomIcon;
                }

                // The filter stores the whole HTML icon string, and removeFromSlider compares that
                // same string against the list entries.
                final FilterData filter = new FilterData(icon, room.getName(), room.getId(), mColors.getLighterBackgroundColor(), eType.ROOM);
                final boolean filterActive = AgendaFilterHelper.isFilterActive(filter, mActiveFilter);
                // last is tied to the index in the full room list, so when the context hides the
                // final room, no added row is marked last.
                final View child = AgendaFilterHelper.generateIconAgendaFilterItem(filter, roomContainer, filterActive, i == mRoomCounter-1);

                child.setOnClickListener(menuView -> {
                    final View checkmark = menuView.findViewById(net.caldetra.mea.employee.R.id.checkmark);
                    if(checkmark.getVisibility() == View.GONE){
                        checkmark.setVisibility(View.VISIBLE);
                        addToActiveSlider(filter);
                        mActiveFilter.add(filter);
                    }else {
                        checkmark.setVisibility(View.GONE);
                        removeFromSlider(icon, room.getName());
                    }
                    child.setContentDescription(PersonFilterHelper.Companion.getFilterDescription(room.getName(), checkmark));
                });

                roomContainer.addView(child);
            }


        }
    }

    /**
     * Creates a chip for one filter and inserts it at the front of the slider. It does not touch
     * mActiveFilter, so callers add the entry themselves. Categories get their color on both
     * border and fill; other types get a separator-colored border around their own fill color.
     */
    private void addToActiveSlider(FilterData filterData) {
        LinearLayout slider = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);
        View layout = mInflater.inflate(R.layout.item_filter_active, slider, false);
        LayerDrawable stateDrawable = (LayerDrawable) layout.getBackground();
        GradientDrawable borderItem = (GradientDrawable) stateDrawable.findDrawableByLayerId(R.id.border);
        GradientDrawable backgroundItem = (GradientDrawable) stateDrawable.findDrawableByLayerId(R.id.background);

        if(filterData.getType() == AgendaFilterHelper.eType.CATEGORY) {
            borderItem.setColor(filterData.getColor());
        } else {
            borderItem.setColor(mColors.getSeparatorColor());
        }
        backgroundItem.setColor(filterData.getColor());

        MeaMediumTextView filterName = layout.findViewById(R.id.filterName);
        MeaCostumIconTextView icon = layout.findViewById(R.id.filterIcon);
        ImageView closeIcon = layout.findViewById(net.caldetra.mea.employee.R.id.closeIcon);
        layout.setContentDescription(filterData.getName());
        closeIcon.setContentDescription(L.str(R.string.tb_person_filter_remove, filterData.getName()));

        // categories are shown without an icon
        if(filterData.getType() != eType.CATEGORY) {
            icon.setText(Utils.prepareContent(filterData.getIcon()));
            icon.setTextColor(mColors.getFontColor());
            icon.setVisibility(View.VISIBLE);
            filterName.setTextColor(mColors.getFontColor());
            // mutate() gives this chip's drawable its own state, so the tint does not spread to
            // other views that share the same drawable.
            closeIcon.getDrawable().mutate().setColorFilter(mColors.getFontColor(), PorterDuff.Mode.SRC_ATOP);
        } else if(filterData.getName().equals(AgendaFilterHelper.UNCATEGORIZED_FILTER)){
            filterName.setTextColor(mColors.getFontColor());
            closeIcon.getDrawable().mutate().setColorFilter(mColors.getFontColor(), PorterDuff.Mode.SRC_ATOP);
        }
        else {
            // Real categories use the corporate contrast text color and an untinted close icon
            // over their colored fill.
            filterName.setTextColor(mColors.getCorporateContrastColor());
            closeIcon.getDrawable().mutate().setColorFilter(null);
        }
        filterName.setText(filterData.getName());
        // The id, when present, is written into the filterKey view; general and uncategorized
        // filters have none.
        if(filterData.getId() != null)  ((TextView) layout.findViewById(R.id.filterKey)).setText(filterData.getId().toString());
        // Chip close: unchecks the matching row in the section for the filter's type, found by
        // exact name text, and clears the live flag for the live filter. It then removes the first
        // equal entry from mActiveFilter through List.remove(Object), removes the chip and
        // recounts.
        layout.findViewById(net.caldetra.mea.employee.R.id.closeIcon).setOnClickListener(closeView -> {
            LinearLayout containerToRemove;
            switch(filterData.getType()) {
                case GENERAL:
                    containerToRemove = mLayout.findViewById(net.caldetra.mea.employee.R.id.generalContainer);
                    break;

                case ROOM:
                    containerToRemove = mLayout.findViewById(R.id.roomContainer);
                    break;

                case CATEGORY:
                    containerToRemove = mLayout.findViewById(net.caldetra.mea.employee.R.id.categoryContainer);
                    break;

                default:
                    containerToRemove = mLayout.findViewById(net.caldetra.mea.employee.R.id.generalContainer);
                    break;
            }

            // Only the first row with an equal name is unchecked; its content description is not
            // refreshed here.
            for(int i = 0; i < containerToRemove.getChildCount(); i++) {
                View child = containerToRemove.getChildAt(i);
                String name = ((MeaRegularTextView) child.findViewById(R.id.filterName)).getText().toString();

                if(name.equals(filterData.getName())) {
                    child.findViewById(net.caldetra.mea.employee.R.id.checkmark).setVisibility(View.GONE);
                    break;
                }
            }
            if(filterData.getName().equals(L.get(LKey.SCHEDULE_LBL_CURRENTLY_RUNNING))) {
                isLiveActive = false;
            }

            LinearLayout sliderContainer = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);

            mActiveFilter.remove(filterData);
            sliderContainer.removeView(layout);
            updateCounter();
        });

        // Index 0 puts the newest chip first.
        slider.addView(layout, 0);
        updateCounter();
    }

    /**
     * Finds the first chip matching the row and drops it from both the slider and the active list.
     * A non-null icon matches only chips with a visible icon that shows the icon as prepared by
     * Utils.prepareContent, and equal text. A null icon matches
     * only chips whose icon is hidden, such as categories and the uncategorized entry.
     */
    private void removeFromSlider(String icon, String name) {
        LinearLayout container = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);

        // Stops at the first matching chip. The list entry is removed only inside a match, so a
        // name with no chip leaves mActiveFilter unchanged.
        for(int i = 0; i < container.getChildCount(); i++){
            View child = container.getChildAt(i);
            MeaMediumTextView childName = child.findViewById(R.id.filterName);
            MeaCostumIconTextView childIcon = child.findViewById(R.id.filterIcon);

            if(icon != null && childIcon.getVisibility() != View.GONE && childIcon.getText().toString().equals(Utils.prepareContent(icon).toString()) && childName.getText().toString().equals(name)){
                container.removeView(child);

                // Compares the raw icon string, not the prepared text the chip displays.
                for(int j = 0; j < mActiveFilter.size(); j++) {
                    FilterData filter = mActiveFilter.get(j);
                    if(filter.getIcon() != null && filter.getIcon().equals(icon) && filter.getName().equals(name)){
                        mActiveFilter.remove(j);
                        break;
                    }
                }
                break;
            } else if(icon == null && childIcon.getVisibility() == View.GONE && childName.getText().toString().equals(name)){
                container.removeView(child);

                for(int j = 0; j < mActiveFilter.size(); j++) {
                    FilterData filter = mActiveFilter.get(j);
                    if(filter.getIcon() == null && filter.getName().equals(name)){
                        mActiveFilter.remove(j);
                        break;
                    }
                }
                break;
            }

        }
        // Runs even when nothing matched, keeping the label and the reset button in step with the
        // slider.
        updateCounter();
    }

    /**
     * Counts chips, not mActiveFilter entries, for both the label and the reset button. Zero chips
     * dims the button to half opacity and disables it.
     */
    private void updateCounter() {
        LinearLayout container = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);
        int counter = container.getChildCount();
        MeaRegularTextView labelActiveFilter = mLayout.findViewById(net.caldetra.mea.employee.R.id.labelActiveFilter);
        labelActiveFilter.setText(L.get(LKey.SCHEDULE_LBL_ACTIVE_FILTER) + " (" + counter + ")");
        labelActiveFilter.setTextColor(mColors.getLighterFontColor());

        if(counter == 0) {
            mResetFilterButton.setAlpha(.5f);
            mResetFilterButton.setEnabled(false);
        } else {
            mResetFilterButton.setAlpha(1f);
            mResetFilterButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // mActiveFilter is the same list object given to updateFilter, and it is emptied here when
        // the fragment is destroyed.
        mActiveFilter.clear();
        super.onDestroy();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The external listener is told before the base class handles the dismissal; it is null
        // when the no-argument constructor was used.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    /**
     * No name is kept: getName returns null and setName ignores its argument.
     */
    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {

    }
}
