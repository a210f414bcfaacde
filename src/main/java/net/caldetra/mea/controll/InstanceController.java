package net.caldetra.mea.controll;

import java.util.ArrayList;
import java.util.List;

import net.caldetra.mea.settings.GlobalPreferences;

/**
 * The current instance (the event that the app shows): leaving it, and telling the listeners.
 */
public class InstanceController {

    public interface InstanceListener {
        void onLeaveInstance(long instanceID);

        void onEnterInstance(long instanceID);
    }

    private static final InstanceController sInstance = new InstanceController();
    private final List<InstanceListener> mListeners = new ArrayList<>();

    public static InstanceController get() {
        return sInstance;
    }

    public void addInstanceLister(InstanceListener listener) {
        mListeners.add(listener);
    }

    public void removeInstanceLister(InstanceListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Forgets the current instance and its convention, then tells each listener the id it left.
     */
    public void leaveCurrentInstance() {
        long instanceId = GlobalPreferences.getInstance().getCurrentInstanceId();
        GlobalPreferences.getInstance().clearCurrentInstance();
        for (InstanceListener listener : new ArrayList<>(mListeners)) {
            listener.onLeaveInstance(instanceId);
        }
    }
}
