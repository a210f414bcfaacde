package net.caldetra.mea.controll;

import net.caldetra.mea.MainActivity;

/**
 * Knows the activity that is shown now, for the parts that need one without being handed it.
 */
public class Controller {

    private static final Controller sInstance = new Controller();
    private MainActivity mCurrentActivity;

    public static Controller getInstance() {
        return sInstance;
    }

    public MainActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(MainActivity activity) {
        mCurrentActivity = activity;
    }
}
