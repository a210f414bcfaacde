/*
 * Lets the user pick which notification categories the notification center filters by, shown as a
 * dialog. onCreate copies NotificationCenterFragment's current filter into mFilterList. onStart
 * builds a row for each category in the container and a chip in the slider container for each
 * saved entry. Tapping a row or a chip's close icon toggles the row checkmark and adds or removes
 * the chip, and updateCounter keeps the count label and reset button in step. The chips are the
 * working state: getActiveItems reads their hidden keys, and Apply or Accept writes that list back
 * to NotificationCenterFragment before dismissing.
 */
package net.caldetra.mea.view.fragments;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.caldetra.mea.R;
import net.caldetra.mea.constants.NotificationConst.eNotificationType;
import net.caldetra.mea.user.UserManager;
import net.caldetra.mea.util.AccessibilityHelper;
import net.caldetra.mea.util.PersonFilterHelper;
import net.caldetra.mea.util.Utils;
import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;
import net.caldetra.mea.view.customViews.MeaButton;
import net.caldetra.mea.view.customViews.MeaIconImageView;
import net.caldetra.mea.view.customViews.text.MeaMediumTextView;
import net.caldetra.mea.view.customViews.text.MeaRegularTextView;

/**
 * mColors, dismiss, getDialog and the title and button helpers used below are inherited, not
 * declared here.
 */
public class NotificationFilterFragment extends MeaFragment {

    private static final String TAG = "NotificationFilterFragment";

    private View mLayout;
    /**
     * Holds enum names as produced by eType.toString(), the form isFilterActive compares against
     * and the form the chips store as their key.
     */
    private List<String> mFilterList = new ArrayList<>();
    private MeaButton mResetFilterButton;
    /**
     * Saved in onCreateView, so rows and chips can be inflated later; addItemToFilter and
     * addToActiveSlider rely on onCreateView having run first.
     */
    private LayoutInflater mInflater;
    /**
     * Set only by the one-argument constructor; otherwise it stays null and onDismiss skips it.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first keeps entries from doubling if onCreate runs again on this instance.
        mFilterList.clear();
        // Edits in this dialog work on this local list and the chips; the center's filter changes
        // only when Apply or Accept calls setFilteredList.
        mFilterList.addAll(NotificationCenterFragment.getFilteredList());
    }

    public NotificationFilterFragment(){

    }

    public NotificationFilterFragment(DialogInterface.OnDismissListener listener){
        mOnDismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the returned view is attached by the framework, not by
        // inflate.
        mLayout = inflater.inflate(R.layout.notification_filter_fragment, container, false);
        mLayout.setBackgroundColor(mColors.getBackgroundColor());
        return mLayout;
    }


    @Override
    public void onStart() {
        super.onStart();

        this.setTitleAndIcon(L.get(LKey.NOTIFICATION_LBL_FILTER),
                R.drawable.ic_filter);
        disableMenuButton();
        enableRightMultiPurposeButton(L.get(LKey.GENERAL_BTN_APPLY), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same write-back as the accept button, so both confirm actions store the chip
                // keys in slider order.
                NotificationCenterFragment.setFilteredList(getActiveItems());
                dismiss();
            }
        });

        enableLeftMultiPurposeButton(L.get(LKey.GENERAL_BTN_CLOSE), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without writing, so changes made in the dialog are not stored in the
                // notification center.
                dismiss();
            }
        });


        // Reference all Views
        mResetFilterButton = mLayout.findViewById(net.caldetra.mea.employee.R.id.resetFilterButton);
        LinearLayout filterList = mLayout.findViewById(R.id.container);
        filterList.setBackgroundColor(mColors.getLighterBackgroundColor());
        // onStart runs each time the fragment becomes visible, so both lists are emptied before
        // being rebuilt from mFilterList; without this, rows and chips would pile up.
        filterList.removeAllViews();
        ((LinearLayout)mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer)).removeAllViews();


        // Add all items to filter list
        addItemToFilter(eNotificationType.CHAT, filterList);
        // SYSTEM is added last, which is why addItemToFilter hides the divider only for SYSTEM;
        // REMINDER appears only for a logged-in user.
        addItemToFilter(eNotificationType.BEACON, filterList);
        addItemToFilter(eNotificationType.NEWS, filterList);
        addItemToFilter(eNotificationType.PUSH, filterList);
        if (UserManager.INSTANCE.isLoggedIn()) {
            addItemToFilter(eNotificationType.REMINDER, filterList);
        }
        addItemToFilter(eNotificationType.SYSTEM, filterList);

        // Text labels
        MeaRegularTextView labelActiveFilter = mLayout.findViewById(net.caldetra.mea.employee.R.id.labelActiveFilter);
        // Shows (0) at first; each addToActiveSlider call below rewrites the count through
        // updateCounter.
        labelActiveFilter.setText(L.get(LKey.NOTIFICATION_LBL_ACTIVE_CATEGORIES)+" (0)");
        labelActiveFilter.setTextColor(mColors.getLighterFontColor());

        MeaRegularTextView labelFilter = mLayout.findViewById(R.id.labelFilterList);
        labelFilter.setText(L.get(LKey.NOTIFICATION_LBL_FILTER_CATEGORIES));
        labelFilter.setTextColor(mColors.getLighterFontColor());

        // Set reset filterbutton
        mResetFilterButton.setText(L.get(LKey.NOTIFICATION_BTN_RESET));
        // Acts only when chips exist: it removes them all and hides every row checkmark, and
        // updateCounter then shows (0) and greys out the button. Nothing is stored until Apply or
        // Accept.
        mResetFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout slider = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);

                if (slider.getChildCount() > 0){
                    slider.removeAllViews();

                    // Uncheck all checkIcons in filtermenu
                    LinearLayout filterMenu = mLayout.findViewById(R.id.container);
                    for (int i = 0; i < filterMenu.getChildCount(); i++){
                        filterMenu.getChildAt(i).findViewById(net.caldetra.mea.employee.R.id.checkmark).setVisibility(View.GONE);
                    }
                    updateCounter();
                }

            }
        });


        //Set Apply Filter Button
        MeaButton acceptButton = mLayout.findViewById(net.caldetra.mea.employee.R.id.acceptFilterButton);
        acceptButton.setText(L.get(LKey.NOTIFICATION_BTN_ACCEPT_FILTER));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationCenterFragment.setFilteredList(getActiveItems());
                dismiss();
            }
        });


        // Check old filter
        if(mFilterList.size() == 0){
            // With no saved entries the reset button starts half transparent and disabled, as
            // updateCounter would leave it for an empty slider.
            mResetFilterButton.setAlpha(.5f);
            mResetFilterButton.setEnabled(false);
        } else {
            updateCounter();
            // Walks backwards because addToActiveSlider inserts at index 0; for [CHAT, NEWS] NEWS
            // is inserted first, then CHAT ahead of it, so the chips end up in list order.
            for(int i = mFilterList.size()-1; i >= 0 ; i--){
                eNotificationType eType = Utils.getEnumFromString(eNotificationType.class, mFilterList.get(i));
                // A chip is added only when the parsed constant's string form is found in
                // mFilterList.
                if(isFilterActive(eType)){
                    addToActiveSlider(eType);
                }
            }
        }

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                // Only back is consumed; it closes through dismiss(). Every other key reaches the
                // dialog's default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

    }

    private void addItemToFilter(final eNotificationType eType, LinearLayout container) {
        // Inflates one row per call into container, tints its circle with the category colour and
        // shows the checkmark when the category is in mFilterList.
        final View view = mInflater.inflate(R.layout.item_filter, container, false);
        view.findViewById(net.caldetra.mea.employee.R.id.circle).getBackground().setColorFilter(mColors.getNotificationIconBackground(eType), PorterDuff.Mode.SRC_ATOP);
        MeaRegularTextView filterName = view.findViewById(R.id.filterName);
        filterName.setText(getFilterNameFromEnum(eType, true));
        MeaIconImageView checkmarkIcon = view.findViewById(net.caldetra.mea.employee.R.id.checkmark);

        // Check filter if active
        if (isFilterActive(eType)){
            checkmarkIcon.setVisibility(View.VISIBLE);
        }

        //set description for accessibility
        view.setContentDescription(PersonFilterHelper.Companion.getFilterDescription(getFilterNameFromEnum(eType, true), checkmarkIcon));
        AccessibilityHelper.Companion.setViewButtonRole(view);

        // The checkmark's visibility is the row's on/off state: GONE means inactive, so a tap
        // shows it and adds a chip, otherwise hides it and removes the chip.
        view.setOnClickListener(v -> {

            if (checkmarkIcon.getVisibility() == View.GONE){
                checkmarkIcon.setVisibility(View.VISIBLE);
                addToActiveSlider(eType);
            } else {
                checkmarkIcon.setVisibility(View.GONE);
                removeFromSlider(eType);
            }
            //change description for accessibility
            view.setContentDescription(PersonFilterHelper.Companion.getFilterDescription(getFilterNameFromEnum(eType, true), checkmarkIcon));
        });

        // Remove divider from last row
        if (eType == eNotificationType.SYSTEM){
            // SYSTEM is the last row added in onStart, so its divider would otherwise sit below
            // the list's end.
            view.findViewById(net.caldetra.mea.employee.R.id.divider).setVisibility(View.GONE);
        }

        container.addView(view);

    }

    private void addToActiveSlider(final eNotificationType eType) {
        // The plural display name links a chip to its row; removeFromSlider and the close icon
        // both match by this text.
        final String filterName = getFilterNameFromEnum(eType, true);
        LinearLayout slider = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);
        final View newItemFilter = mInflater.inflate(R.layout.item_filter_active, slider, false);
        newItemFilter.getBackground().setColorFilter(mColors.getNotificationIconBackground(eType), PorterDuff.Mode.SRC_ATOP);
        MeaMediumTextView itemName = newItemFilter.findViewById(R.id.filterName);
        itemName.setText(filterName);
        itemName.setTextColor(mColors.getCorporateContrastColor());
        ((TextView)newItemFilter.findViewById(R.id.filterKey)).setText(eType.toString());
        newItemFilter.setContentDescription(getFilterNameFromEnum(eType,true));
        newItemFilter.findViewById(net.caldetra.mea.employee.R.id.closeIcon).setContentDescription(L.str(R.string.tb_person_filter_remove,getFilterNameFromEnum(eType,true)));
        newItemFilter.findViewById(net.caldetra.mea.employee.R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout filterContainer = mLayout.findViewById(R.id.container);

                for (int i = 0; i < filterContainer.getChildCount(); i++){
                    View item = filterContainer.getChildAt(i);
                    MeaRegularTextView name = item.findViewById(R.id.filterName);
                    String text = name.getText().toString();
                    // Rows are matched by localized name, so only the first row whose name equals
                    // this chip's name loses its checkmark.
                    if (text.equals(filterName)) {
                        item.findViewById(net.caldetra.mea.employee.R.id.checkmark).setVisibility(View.GONE);
                        break;
                    }
                }

                removeFromSlider(eType);
            }
        });

        // Index 0 puts the newest chip first; the onStart loop depends on this to restore saved
        // order.
        slider.addView(newItemFilter, 0);
        updateCounter();
    }

    private void removeFromSlider(final eNotificationType eType) {
        LinearLayout slider = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);
        // Removes only the first chip whose shown name matches; the counter is refreshed even when
        // no chip matched.
        for (int i = 0; i < slider.getChildCount(); i++ ){
            View item = slider.getChildAt(i);
            MeaMediumTextView name = item.findViewById(R.id.filterName);
            String text = name.getText().toString();

            if (text.equals(getFilterNameFromEnum(eType,true))){
                slider.removeView(item);
                break;
            }
        }
        updateCounter();
    }

    private boolean isFilterActive(eNotificationType eType) {
        // Membership test on the string form, matching how mFilterList is filled in onCreate and
        // onPause.
        if (mFilterList.contains(eType.toString())) { return true; }
        else
        {return false; }
    }

    private List<String> getActiveItems() {
        List<String> updateFilter = new ArrayList<>();
        LinearLayout slider = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);
        // Keys are collected left to right, index 0 first, so newest chips come first in the
        // result.
        for (int i = 0; i < slider.getChildCount(); i++){
            String filterKey = ((TextView)slider.getChildAt(i).findViewById(R.id.filterKey)).getText().toString();
            updateFilter.add(filterKey);
        }
        return updateFilter;
    }

    private void updateCounter() {
        // The chip count drives both the label and the reset button; with two chips the label ends
        // in "(2)" and the button is fully opaque and enabled.
        int newSize = ((LinearLayout)mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer)).getChildCount();

        //Change Text in Label
        MeaRegularTextView labelActiveFilter = mLayout.findViewById(net.caldetra.mea.employee.R.id.labelActiveFilter);
        labelActiveFilter.setText(L.get(LKey.NOTIFICATION_LBL_ACTIVE_CATEGORIES)+" ("+newSize+")");
        labelActiveFilter.setTextColor(mColors.getLighterFontColor());


        if (newSize == 0){
            mResetFilterButton.setAlpha(.5f);
            mResetFilterButton.setEnabled(false);
        } else {
            mResetFilterButton.setAlpha(1f);
            mResetFilterButton.setEnabled(true);
        }
    }

    /**
     * Returns the plural label when plural is true and the singular one otherwise; for example
     * CHAT with false gives the NOTIFICATION_LBL_CHAT_ONE text. Constants not listed give an empty
     * string.
     */
    public static String getFilterNameFromEnum(eNotificationType eType, boolean plural){
        switch (eType){
            case CHAT:
                if (plural){
                    return L.get(LKey.NOTIFICATION_LBL_CHAT);
                }
                return L.get(LKey.NOTIFICATION_LBL_CHAT_ONE);
            case BEACON:
                if (plural){
                    return L.get(LKey.NOTIFICATION_LBL_IBEACON);
                }
                return L.get(LKey.NOTIFICATION_LBL_IBEACON_ONE);
            case NEWS:
                if (plural){
                    return L.get(LKey.NOTIFICATION_LBL_NEWS);
                }
                return L.get(LKey.NOTIFICATION_LBL_NEWS_ONE);
            case PUSH:
                if (plural) {
                    return L.get(LKey.NOTIFICATION_LBL_PUSH);
                }
                return L.get(LKey.NOTIFICATION_LBL_PUSH_ONE);
            case REMINDER:
                if (plural){
                    return L.get(LKey.NOTIFICATION_LBL_REMINDER);
                }
                return L.get(LKey.NOTIFICATION_LBL_REMINDER_ONE);
            case SYSTEM:
                if (plural){
                    return L.get(LKey.NOTIFICATION_LBL_SYSTEM);
                }
                return L.get(LKey.NOTIFICATION_LBL_SYSTEM_ONE);
            default:
                return "";
        }
    }

    @Override
    public void onPause() {
        mFilterList.clear();
        // Saves the current chip keys so the next onStart rebuild restores the user's unsaved
        // choices rather than the list copied in onCreate.
        mFilterList = getActiveItems();
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // No listener when created through the default constructor
        if (mOnDismissListener != null) {
            // The listener runs before super.onDismiss.
            mOnDismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {
    }
}
