/*
 * Wraps the activity's fragment manager. changeFragment swaps the fragment in the content
 * container, and addFragment shows a dialog fragment over it. Both share beginTransaction for the
 * optional fade and back-stack entry.
 */
package net.caldetra.mea.controll;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.caldetra.mea.MainActivity;
import net.caldetra.mea.R;
import net.caldetra.mea.view.fragments.MeaFragment;

/**
 * Puts fragments on screen: changeFragment replaces the content, addFragment shows a dialog above it.
 */
public class ViewController {

    private final MainActivity mActivity;

    public ViewController(MainActivity activity) {
        mActivity = activity;
    }

    public void changeFragment(Fragment fragment, boolean addToBackStack, boolean animated, boolean clearBackStack) {
        FragmentManager manager = mActivity.getSupportFragmentManager();
        if (clearBackStack) {
            // Popping with a null name and the inclusive flag removes every back-stack entry
            // before the replace, so back leaves the new screen instead of returning to older
            // ones.
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        beginTransaction(addToBackStack, animated).replace(R.id.content, fragment).commit();
    }

    public void addFragment(MeaFragment fragment, boolean addToBackStack, boolean animated, boolean fullScreen) {
        if (fullScreen) {
            // Borderless material theme without an action bar, so the dialog fills the screen.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
        }
        // The class's simple name serves as the tag, so the dialog can be looked up by its type.
        fragment.show(beginTransaction(addToBackStack, animated), fragment.getClass().getSimpleName());
    }

    private FragmentTransaction beginTransaction(boolean addToBackStack, boolean animated) {
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        return transaction;
    }
}
