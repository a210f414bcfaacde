/*
 * Base class for screens. On attach it keeps the host MainActivity and its view controller, and
 * each start resets the title bar to show only the menu button. Subclasses enable what they need
 * in their own onStart, after calling super. Every title bar helper goes through titlebar(), which
 * picks the dialog's bar when the fragment shows as a dialog and the activity's bar otherwise.
 * List positions are kept per subclass in a static map, written on stop and read back in
 * enableSaveListViewPosition.
 */
package net.caldetra.mea.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;

import net.caldetra.mea.MainActivity;
import net.caldetra.mea.R;
import net.caldetra.mea.controll.ViewController;
import net.caldetra.mea.util.MeaColor;
import net.caldetra.mea.util.PiwikTracker;
import net.caldetra.mea.util.Utils;
import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;
import net.caldetra.mea.view.customViews.MeaButton;

/**
 * Base of the app's screens. A screen shown in the content uses the activity's title bar; one shown
 * through ViewController.addFragment is a dialog with a title bar of its own.
 */
public abstract class MeaFragment extends DialogFragment {

    /**
     * Keyed by the concrete class name, so all instances of one screen class share a position for
     * the rest of the process.
     */
    private static final Map<String, Integer> sListViewPositions = new HashMap<>();

    /**
     * Read when the fields initialize, so creating any screen also creates the MeaColor singleton,
     * which needs a current activity.
     */
    public MeaColor mColors = MeaColor.getInstance();
    public MainActivity mActivity;
    public ViewController mViewController;
    public PiwikTracker mPiwikTracker = new PiwikTracker();
    /**
     * Set only through enableSaveListViewPosition; while null, onStop stores nothing.
     */
    private ListView mSavedListView;

    public abstract String getName();

    public abstract void setName(String name);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws.
        mActivity = (MainActivity) context;
        mViewController = mActivity.getViewController();
    }

    /**
     * Gives a dialog its own title bar above the view, then sets the title bar to its plain state:
     * menu button only.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The title bar check stops the view from being wrapped twice when onStart runs again
        // after a stop.
        if (getShowsDialog() && dialog != null && dialog.findViewById(R.id.titlebar) == null) {
            View view = getView();
            ((ViewGroup) view.getParent()).removeView(view);
            LinearLayout dialogLayout = new LinearLayout(getContext());
            dialogLayout.setOrientation(LinearLayout.VERTICAL);
            getLayoutInflater().inflate(R.layout.titlebar, dialogLayout);
            // Height 0 with weight 1 makes the view fill the space below the title bar.
            dialogLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            dialog.setContentView(dialogLayout);
        }
        // Resets the bar on every start; anything a subclass enabled before calling super.onStart
        // would be hidden again here.
        View titlebar = titlebar();
        for (int id : new int[]{R.id.leftMultiPurposeButton, R.id.rightMultiPurposeButton, R.id.titleIcon, R.id.filterIcon, R.id.filterCounter}) {
            titlebar.findViewById(id).setVisibility(View.GONE);
        }
        titlebar.findViewById(R.id.menuButton).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        if (mSavedListView != null) {
            // Each stop overwrites the position stored for this class.
            sListViewPositions.put(getClass().getName(), mSavedListView.getFirstVisiblePosition());
        }
        super.onStop();
    }

    /**
     * For a dialog, the bar exists only after the wrapping in onStart, so helpers that use it
     * should be called from then on.
     */
    private View titlebar() {
        if (getShowsDialog() && getDialog() != null) {
            return getDialog().findViewById(R.id.titlebar);
        }
        return mActivity.findViewById(R.id.titlebar);
    }

    public void setTitle(String title) {
        ((TextView) titlebar().findViewById(R.id.titleText)).setText(title);
    }

    public void setTitleAndIcon(String title, int iconId) {
        setTitle(title);
        ImageView icon = titlebar().findViewById(R.id.titleIcon);
        // The icon stays visible until the next onStart hides it again.
        icon.setImageResource(iconId);
        icon.setVisibility(View.VISIBLE);
    }

    public void enableMenuButton() {
        titlebar().findViewById(R.id.menuButton).setVisibility(View.VISIBLE);
    }

    public void disableMenuButton() {
        titlebar().findViewById(R.id.menuButton).setVisibility(View.GONE);
    }

    public void enableLeftMultiPurposeButton(String text, View.OnClickListener listener) {
        multiPurposeButton(R.id.leftMultiPurposeButton, text, 0, listener);
    }

    public void enableLeftMultiPurposeButton(int drawableId, View.OnClickListener listener) {
        // Empty text with a drawable gives an icon-only button; in the text variants, drawable id
        // 0 removes any icon.
        multiPurposeButton(R.id.leftMultiPurposeButton, "", drawableId, listener);
    }

    public void enableRightMultiPurposeButton(String text, View.OnClickListener listener) {
        multiPurposeButton(R.id.rightMultiPurposeButton, text, 0, listener);
    }

    public void enableRightMultiPurposeButton(int drawableId, View.OnClickListener listener) {
        multiPurposeButton(R.id.rightMultiPurposeButton, "", drawableId, listener);
    }

    private void multiPurposeButton(int id, String text, int drawableId, View.OnClickListener listener) {
        // The view at this id must be a MeaButton.
        MeaButton button = titlebar().findViewById(id);
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public void enableFilterIcon(View.OnClickListener listener) {
        View filterIcon = titlebar().findViewById(R.id.filterIcon);
        filterIcon.setOnClickListener(listener);
        filterIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the number of active filters beside the filter icon, nothing at zero.
     */
    public void setFilterCounter(int count) {
        TextView counter = titlebar().findViewById(R.id.filterCounter);
        counter.setText(String.valueOf(count));
        counter.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The list comes back at the position that it had when this screen was last left.
     */
    public void enableSaveListViewPosition(final ListView listView) {
        // Kept so onStop can read this list's first visible position.
        mSavedListView = listView;
        final Integer position = sListViewPositions.get(getClass().getName());
        if (position != null) {
            // Posting waits until the list has laid out; the position comes from the last stop of
            // any instance of the same class.
            listView.post(() -> listView.setSelection(position));
        }
    }

    /**
     * These views are in the fragment's own layout, not in the title bar.
     */
    public void setBigTitlebarIconAndDesc(int iconId, String description) {
        ((ImageView) getView().findViewById(R.id.bigTitlebarIcon)).setImageResource(iconId);
        ((TextView) getView().findViewById(R.id.bigTitlebarDesc)).setText(description);
    }

    /**
     * Shows step (counted from 0) of steps.
     */
    public void addProgressToBigTitlebar(int step, int steps) {
        ProgressBar progress = getView().findViewById(R.id.bigTitlebarProgress);
        progress.setMax(steps);
        // Adding one makes the first step show progress: step 0 of 4 fills a quarter of the bar.
        progress.setProgress(step + 1);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Returns "" when both entries are equal and, with checkRules, follow the rules that
     * USER_LBL_PASSWORD_INFO states: at least 8 characters, an upper-case and a lower-case letter and
     * a digit. Else the message for what is wrong.
     */
    public String passwordErrorHandling(String password, String repeat, boolean checkRules) {
        // Each lookahead requires one upper-case letter, one lower-case letter and one digit
        // anywhere, and (?s) lets every character count toward the 8. "Abcdefg1" passes;
        // "abcdefg1" fails for lack of an upper-case letter. The rules are checked before
        // equality, so a password that fails them reports the rules even if the repeat differs.
        if (checkRules && !password.matches("(?s)(?=.*\\p{Lu})(?=.*\\p{Ll})(?=.*\\d).{8,}")) {
            // The info text is HTML, and converting it leaves only its plain text for the message.
            return Utils.prepareContent(L.get(LKey.USER_LBL_PASSWORD_INFO)).toString();
        }
        if (!password.equals(repeat)) {
            return L.get(LKey.USER_LBL_PASSWORD_MISMATCH);
        }
        return "";
    }
}
