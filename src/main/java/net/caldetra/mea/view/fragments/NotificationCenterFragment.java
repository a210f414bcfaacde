/*
 * Shows the notification list in a swipe-to-refresh list view, with a label in its place when the
 * adapter has no rows. A fetch starts 500 ms after creation, and each swipe can start another at
 * most once per 60 s. On phones, filters are picked in a separate NotificationFilterFragment, and
 * the chosen ones show as removable chips in a slider. On tablets, an inline checklist edits the
 * filter list directly. The filter list is one static list that every instance shares, so edits
 * from either path or through the static accessors are seen by all. onCreateView must run before
 * onStart, because onStart and every helper read mLayout and mInflater, and checkVisibility does
 * nothing until onStart has created mAdapter.
 */
package net.caldetra.mea.view.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.caldetra.mea.R;
import net.caldetra.mea.constants.NotificationConst;
import net.caldetra.mea.controll.NotificationController;
import net.caldetra.mea.database.customQueries.NotificationQueries;
import net.caldetra.mea.interfaces.NotificationReceiveNotifier;
import net.caldetra.mea.settings.GlobalPreferences;
import net.caldetra.mea.user.UserManager;
import net.caldetra.mea.util.Log;
import net.caldetra.mea.util.Utils;
import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;
import net.caldetra.mea.view.adapter.NotificationListViewAdapter;
import net.caldetra.mea.view.customViews.MeaButton;
import net.caldetra.mea.view.customViews.MeaIconImageView;
import net.caldetra.mea.view.customViews.text.MeaMediumTextView;
import net.caldetra.mea.view.customViews.text.MeaRegularTextView;

public class NotificationCenterFragment extends MeaFragment implements DialogInterface.OnDismissListener, NotificationReceiveNotifier {

    // Views
    private View mLayout;
    /**
     * Kept from onCreateView so that addToActiveSlider and addItemToFilter can inflate chip and
     * checklist rows later.
     */
    private LayoutInflater mInflater;
    /**
     * Assigned only on the tablet path when filtering is enabled. The checklist click handlers
     * read it only when clicked, which is after it has been assigned in onStart.
     */
    private MeaButton mResetFilterButton;

    // Adapter
    private NotificationListViewAdapter mAdapter;

    // flags
    private boolean mAbleToRefresh = true; // 60s lock for refreshing the service

    /**
     * Holds the selected notification types as the enum constant strings, for example "CHAT". It
     * is static, so it outlives a single fragment instance until onDestroy clears it.
     */
    private static List<String> mFilterList = new ArrayList<>();

    /**
     * Passed to NotificationFilterFragment when the filter icon is tapped. The click handler reads
     * the field at click time, so assigning it after enableFilterIcon in onStart still works.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private static final String TAG = "NotificationCenterFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fetch the notifications shortly after creation
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sendNotificationRequest();
            }
        }, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        mInflater = inflater;
        mLayout = inflater.inflate(R.layout.notification_center_fragment, container, false);
        mLayout.setBackgroundColor(mColors.getBackgroundColor());
        // This registration is undone in onDestroyView. Each view lifetime registers the fragment
        // exactly once.
        NotificationController.getInstance().addNotificationReceiveNotifierListener(this);

        return mLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d(TAG, "onStart");

        mPiwikTracker.trackScreenView("notification-center", null, mActivity.getApplicationContext());
        setTitle(L.get(LKey.NOTIFICATION_NAV_ITEM_TITLE));
        enableMenuButton();

        // A new adapter is made on every start. It is only attached to the list view by
        // checkVisibility, and only once it has rows.
        mAdapter = new NotificationListViewAdapter(mActivity);

        final ListView notificationListView = mLayout.findViewById(R.id.notificationListView);
        notificationListView.setDividerHeight(0);

        // Phone path: the active-filter bar stays hidden until addToActiveSlider finds at least
        // one selected filter.
        if (!Utils.isTablet(mActivity)) {
            mLayout.findViewById(net.caldetra.mea.employee.R.id.labelActiveFilter).setVisibility(View.GONE); // always hide the filter slider
            mLayout.findViewById(R.id.filterHorizontalScrollView).setBackgroundColor(mColors.getLighterBackgroundColor());
            mLayout.findViewById(net.caldetra.mea.employee.R.id.active_filter_bar).setVisibility(View.GONE);

            if (GlobalPreferences.getInstance().isNotificationFilterEnabled()) {
                enableFilterIcon(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewController.addFragment(new NotificationFilterFragment(mOnDismissListener), true, true, true);
                    }
                });
            }

            // Runs when the filter fragment is dismissed. It restores the dark status bar colour
            // on API 21+, rebuilds the chips from the possibly changed mFilterList, and refreshes
            // the list.
            mOnDismissListener = new DialogInterface.OnDismissListener() {
                @SuppressLint("NewApi")
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mActivity.getWindow().setStatusBarColor(mColors.getCorporateColorDark());
                    }
                    addToActiveSlider();
                    enableMenuButton();
                    checkVisibility();
                }
            };

            insertMoreFunctionality();

            addToActiveSlider();
        } else {
            // Tablet path with filtering: builds an inline checklist. The REMINDER row is offered
            // only to a logged-in user.
            if (GlobalPreferences.getInstance().isNotificationFilterEnabled()) {
                ImageView tabletFilterIcon = mLayout.findViewById(net.caldetra.mea.employee.R.id.tabletFilterIcon);
                tabletFilterIcon.getDrawable().setColorFilter(mColors.getLighterFontColor(), PorterDuff.Mode.SRC_ATOP);

                mLayout.findViewById(R.id.filterLayoutTablet).setBackgroundColor(mColors.getLighterBackgroundColor());

                MeaRegularTextView categoryFilterLabel = mLayout.findViewById(net.caldetra.mea.employee.R.id.categoryFilterLabel);
                categoryFilterLabel.setText(L.get(LKey.NOTIFICATION_LBL_FILTER_CATEGORIES));
                categoryFilterLabel.setTextColor(mColors.getLighterFontColor());

                final LinearLayout filterItemContainer = mLayout.findViewById(R.id.filterItemContainer);
                // The container is cleared first, so that repeated onStart calls do not stack
                // duplicate rows.
                filterItemContainer.removeAllViews();
                addItemToFilter(NotificationConst.eNotificationType.CHAT, filterItemContainer);
                addItemToFilter(NotificationConst.eNotificationType.BEACON, filterItemContainer);
                addItemToFilter(NotificationConst.eNotificationType.NEWS, filterItemContainer);
                addItemToFilter(NotificationConst.eNotificationType.PUSH, filterItemContainer);
                if (UserManager.INSTANCE.isLoggedIn()) {
                    addItemToFilter(NotificationConst.eNotificationType.REMINDER, filterItemContainer);
                }
                addItemToFilter(NotificationConst.eNotificationType.SYSTEM, filterItemContainer);

                mResetFilterButton = mLayout.findViewById(net.caldetra.mea.employee.R.id.resetFilterButton);
                mResetFilterButton.setText(L.get(LKey.NOTIFICATION_BTN_RESET));
                // Reset hides every checkmark and empties the shared list in place. The button is
                // dimmed to 0.5 alpha while no filter is selected, and restored to 1 in
                // addItemToFilter.
                mResetFilterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < filterItemContainer.getChildCount(); i++) {
                            View child = filterItemContainer.getChildAt(i);
                            child.findViewById(net.caldetra.mea.employee.R.id.checkmark).setVisibility(View.GONE);
                        }
                        mResetFilterButton.setAlpha(0.5f);
                        mFilterList.clear();
                        checkVisibility();
                    }
                });
                if (mFilterList.size() == 0) {
                    mResetFilterButton.setAlpha(0.5f);
                }

                MeaButton markAllReadButton = mLayout.findViewById(R.id.markAllReadButton);
                markAllReadButton.setText(L.get(LKey.NOTIFICATION_BTN_READ_ALL));
                // markAllAsRead returns the changed entries. Only when there is at least one does
                // it push read status, redraw and update the menu counter. The toast shows in
                // either case.
                markAllReadButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View view) {
                        if (NotificationQueries.getInstance().markAllAsRead().size() > 0) {
                            sendData();
                            mAdapter.notifyDataSetChanged();
                            MainMenuFragment.getInstance().updateMenuCounter();
                        }
                        Toast.makeText(mActivity, L.get(LKey.NOTIFICATION_LBL_MARKED_ALL_AS_READ), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                mLayout.findViewById(R.id.filterLayoutTablet).setVisibility(View.GONE);
                // Without the tablet filter panel, the only place to mark all as read is the
                // "more" menu.
                insertMoreFunctionality(); //on tablet we only have the markAllReadMenuItem in the more section, if we don't have the tablet filter
            }
        }

        enableSaveListViewPosition(notificationListView);
        initSwipeToRefresh();
        checkVisibility();

        // The swipe gesture is enabled only when the first row is shown and its top sits at 0. For
        // example, firstVisibleItem 0 with a top of -40 px still disables it, so scrolling up
        // inside the list is not taken as a refresh.
        notificationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int topRowVerticalPosition =
                        (notificationListView.getChildCount() == 0)
                                ? 0 : notificationListView.getChildAt(0).getTop();
                if (firstVisibleItem == 0 && topRowVerticalPosition == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Fetches the notifications for the current convention. Both the success and the error
     * callback stop the refresh spinner. The return null only satisfies the callbacks' return
     * type.
     */
    private void sendNotificationRequest() {

        net.caldetra.mea.controll.refac.NotificationController.INSTANCE.fetchNotifications(GlobalPreferences.getInstance().getCurrentConventionString(), notificationResponse -> {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // The list is refreshed only while the activity is alive, has not saved its state, and
            // is in the foreground.
            if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isActivityStateIsSaved() && Utils.isInForeground(mActivity)) {
                checkVisibility();
            }
            return null;
        }, bodyResp -> {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            return null;
        });

    }

    // Use this method to check if list is empty or not
    @SuppressWarnings("ConstantConditions")
    private void checkVisibility() {
        // This guard skips calls that come before onStart, such as an early fetch result or a
        // received notification. The list view gets the adapter set again each time it has rows.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

            ListView notificationListView = mLayout.findViewById(R.id.notificationListView);
            final MeaRegularTextView noNotificationMessage = mLayout.findViewById(R.id.noNotificationsLabel);

            if (mAdapter.getCount() > 0) {
                notificationListView.setVisibility(View.VISIBLE);
                notificationListView.setAdapter(mAdapter);

                noNotificationMessage.setVisibility(View.GONE);
            } else {
                notificationListView.setVisibility(View.GONE);

                noNotificationMessage.setText(L.get(LKey.NOTIFICATION_LBL_NO_NOTIFICATIONS));
                noNotificationMessage.setTextColor(mColors.getLighterFontColor());
                noNotificationMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * initializes the swipe to refresh feature
     */
    private void initSwipeToRefresh() {
        mSwipeRefreshLayout = mLayout.findViewById(R.id.notificationSwipeRefresh);

        // After a swipe, further fetches are blocked for 60000 ms, using the layout's own handler
        // to lift the lock. For example, a swipe at 0 s fetches, a swipe at 30 s only hides the
        // spinner, and a swipe at 61 s fetches again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mAbleToRefresh) { //don't let the user spam the service
                    mAbleToRefresh = false;
                    mSwipeRefreshLayout.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAbleToRefresh = true;
                        }
                    }, 60000);
                    sendNotificationRequest();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Clears the old shared list and then points the static field at the given list, so later
     * edits go to the caller's list object.
     */
    public static void setFilteredList(List<String> filterList) {
        mFilterList.clear();
        mFilterList = filterList;
    }

    public static List<String> getFilteredList() {
        return mFilterList;
    }

    /**
     * Rebuilds one chip per selected filter and updates the filter counter. With an empty list it
     * only hides the bar and its shadow.
     */
    private void addToActiveSlider() {
        setFilterCounter(mFilterList.size());

        if (mFilterList.size() > 0) {
            mLayout.findViewById(net.caldetra.mea.employee.R.id.active_filter_bar).setVisibility(View.VISIBLE);
            mLayout.findViewById(net.caldetra.mea.employee.R.id.active_filter_shadow).setVisibility(View.VISIBLE);
            final LinearLayout sliderContainer = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);
            sliderContainer.removeAllViews();

            for (int i = 0; i < mFilterList.size(); i++) {
                // Each stored string is turned back into its enum, which chooses the chip's
                // colour, its shown name and the hidden key text.
                final NotificationConst.eNotificationType eType = Utils.getEnumFromString(NotificationConst.eNotificationType.class, mFilterList.get(i));
                String filterName = NotificationFilterFragment.getFilterNameFromEnum(eType, true);

                View v = mInflater.inflate(R.layout.item_filter_active, sliderContainer, false);

                // set the correct background color
                Drawable filterIconBackground = v.getBackground();
                filterIconBackground.setColorFilter(mColors.getNotificationIconBackground(eType), PorterDuff.Mode.SRC_ATOP);

                // set the correct text
                MeaMediumTextView tv = v.findViewById(R.id.filterName);
                tv.setText(filterName);
                tv.setTextColor(mColors.getCorporateContrastColor());

                TextView filterKey = v.findViewById(R.id.filterKey);
                filterKey.setText(eType.toString());

                // set the close icon
                v.findViewById(net.caldetra.mea.employee.R.id.closeIcon).setContentDescription(L.str(R.string.tb_person_filter_remove, filterName));
                // Closing a chip finds the chip whose shown name matches this type and removes it,
                // drops the type from the list and updates the counter. For example, with
                // ["CHAT","NEWS"], closing NEWS leaves ["CHAT"] and a counter of 1. Closing CHAT
                // after that hides the bar.
                v.findViewById(net.caldetra.mea.employee.R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout sliderContainer = mLayout.findViewById(net.caldetra.mea.employee.R.id.sliderContainer);

                        for (int i = 0; i < sliderContainer.getChildCount(); i++) {
                            View view = sliderContainer.getChildAt(i);
                            MeaMediumTextView name = view.findViewById(R.id.filterName);
                            if (name.getText().toString().equals(NotificationFilterFragment.getFilterNameFromEnum(eType, true))) {
                                sliderContainer.removeView(view);
                                break;
                            }
                        }
                        mFilterList.remove(eType.toString());
                        setFilterCounter(mFilterList.size());
                        checkVisibility();

                        if (mFilterList.size() == 0) {
                            mLayout.findViewById(net.caldetra.mea.employee.R.id.active_filter_bar).setVisibility(View.GONE);
                            mLayout.findViewById(net.caldetra.mea.employee.R.id.active_filter_shadow).setVisibility(View.GONE);
                        }
                    }
                });
                sliderContainer.addView(v);
            }
        } else {
            mLayout.findViewById(net.caldetra.mea.employee.R.id.active_filter_bar).setVisibility(View.GONE);
            mLayout.findViewById(net.caldetra.mea.employee.R.id.active_filter_shadow).setVisibility(View.GONE);
        }
    }

    /**
     * Adds one checklist row for the type. The checkmark's visibility is the row's selected state:
     * it starts visible if the type is already in mFilterList.
     */
    private void addItemToFilter(final NotificationConst.eNotificationType eType, LinearLayout filterItemContainer) {
        View v = mInflater.inflate(R.layout.item_filter, filterItemContainer, false);

        // set background color of filter icon
        Drawable filterIconBackground = v.findViewById(net.caldetra.mea.employee.R.id.circle).getBackground();
        filterIconBackground.setColorFilter(mColors.getNotificationIconBackground(eType), PorterDuff.Mode.SRC_ATOP);

        // add the correct text
        MeaRegularTextView tv = v.findViewById(R.id.filterName);
        tv.setText(NotificationFilterFragment.getFilterNameFromEnum(eType, true));

        // check if the filer was already selected
        final MeaIconImageView checkmark = v.findViewById(net.caldetra.mea.employee.R.id.checkmark);
        if (mFilterList.contains(eType.toString())) {
            checkmark.setVisibility(View.VISIBLE);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the checkmark and adds or removes the type string in the shared
                // list, then refreshes the list view. Reset is fully opaque after any selection
                // and dimmed once the list is empty.
                if (checkmark.getVisibility() == View.GONE) {
                    checkmark.setVisibility(View.VISIBLE);
                    mResetFilterButton.setAlpha(1);
                    mFilterList.add(eType.toString());
                } else {
                    checkmark.setVisibility(View.GONE);
                    mFilterList.remove(eType.toString());
                }
                if (mFilterList.size() == 0) {
                    mResetFilterButton.setAlpha(0.5f);
                }
                checkVisibility();
            }
        });

        // The checkmark's margins in its RelativeLayout are set to zero.
        RelativeLayout.LayoutParams checkMarkParam = (RelativeLayout.LayoutParams) checkmark.getLayoutParams();
        checkMarkParam.setMargins(0, 0, 0, 0);
        checkmark.setLayoutParams(checkMarkParam);

        filterItemContainer.addView(v);
    }

    /**
     * Wires the "more" menu. The in-animation slides the panel down from 10% of the parent's
     * height above its place to its place in 300 ms, and the out-animation reverses this. On a
     * 1000 px parent, that is from -100 px to 0.
     */
    private void insertMoreFunctionality() {

        //set the animation when the more layout appears & disappears
        TranslateAnimation animTopIn = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -0.1f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animTopIn.setDuration(300);

        TranslateAnimation animTopOut = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -0.1f);
        animTopOut.setDuration(300);
        // Hiding happens only when the out-animation ends, so the panel stays visible while it
        // slides away. The transparent clickToHideMoreButton is hidden along with it.
        animTopOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLayout.findViewById(net.caldetra.mea.employee.R.id.moreLayout).setVisibility(View.GONE);
                mLayout.findViewById(net.caldetra.mea.employee.R.id.clickToHideMoreButton).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //if user clicks on -more-, show the more layout
        enableRightMultiPurposeButton(R.drawable.ic_more_vert_white_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout moreLayout = mLayout.findViewById(net.caldetra.mea.employee.R.id.moreLayout);

                // The more button toggles the panel. clearAnimation stops any running slide before
                // the new one starts.
                if (moreLayout.getVisibility() == View.GONE) {
                    moreLayout.setVisibility(View.VISIBLE);
                    mLayout.findViewById(net.caldetra.mea.employee.R.id.clickToHideMoreButton).setVisibility(View.VISIBLE);

                    moreLayout.clearAnimation();
                    moreLayout.startAnimation(animTopIn);
                } else {
                    moreLayout.clearAnimation();
                    moreLayout.startAnimation(animTopOut);
                }
            }
        });

        //if user clicks on clickToHideMoreButton, hide the more layout
        mLayout.findViewById(net.caldetra.mea.employee.R.id.clickToHideMoreButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout moreLayout = mLayout.findViewById(net.caldetra.mea.employee.R.id.moreLayout);
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    moreLayout.clearAnimation();
                    moreLayout.startAnimation(animTopOut);
                }
            }
        });

        MeaRegularTextView markAllReadMenuItem = mLayout.findViewById(R.id.markAllReadMenuItem);
        markAllReadMenuItem.setText(L.get(LKey.NOTIFICATION_BTN_READ_ALL));
        markAllReadMenuItem.disableColorChange();
        markAllReadMenuItem.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                // The same rule applies as for the tablet button: push, redraw and update the
                // counter only if something was marked. The panel is then slid away if it is open,
                // and the toast always shows.
                if (NotificationQueries.getInstance().markAllAsRead().size() > 0) {
                    sendData();
                    mAdapter.notifyDataSetChanged();
                    MainMenuFragment.getInstance().updateMenuCounter();
                }

                RelativeLayout moreLayout = mLayout.findViewById(net.caldetra.mea.employee.R.id.moreLayout);
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    moreLayout.clearAnimation();
                    moreLayout.startAnimation(animTopOut);
                }
                Toast.makeText(mActivity, L.get(LKey.NOTIFICATION_LBL_MARKED_ALL_AS_READ), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so onNotificationReceived is not called for a
        // view that is gone.
        NotificationController.getInstance().removeNotificationReceiveNotifierListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // The static filter list is emptied, so the next instance starts unfiltered.
        mFilterList.clear();
        super.onDestroy();
    }

    /**
     * Sends the local read status for the current convention. Both the result and the error
     * callback are ignored.
     */
    public static void sendData() {
        net.caldetra.mea.controll.refac.NotificationController.INSTANCE.sendNotificationReadStatus(GlobalPreferences.getInstance().getCurrentConventionString(), response -> {
            return null;
        }, integer -> {
            return null;
        });
    }

    @Override
    public void onNotificationReceived() {
        // Refreshes the adapter and switches between the list and the empty label.
        checkVisibility();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {

    }
}
