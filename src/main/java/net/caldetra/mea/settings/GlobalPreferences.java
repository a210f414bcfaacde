/*
 * Reads and clears app-wide settings in the private shared preferences file global. Each getter
 * returns a fixed default when its key is absent. Every call looks the file up through
 * Controller's current activity, so none may run before MainActivity registers itself, and nothing
 * is cached.
 */
package net.caldetra.mea.settings;

import android.content.Context;
import android.content.SharedPreferences;

import net.caldetra.mea.controll.Controller;

/**
 * The app's settings, kept in the shared preferences file "global". serverUrl points at the event
 * platform's server; by default at this machine.
 */
public class GlobalPreferences {

    private static final GlobalPreferences sInstance = new GlobalPreferences();

    public static GlobalPreferences getInstance() {
        return sInstance;
    }

    private SharedPreferences preferences() {
        return Controller.getInstance().getCurrentActivity().getSharedPreferences("global", Context.MODE_PRIVATE);
    }

    public String getServerUrl() {
        return preferences().getString("serverUrl", "http://localhost:8765");
    }

    public boolean getBooking() {
        return preferences().getBoolean("booking", false);
    }

    public boolean isNotificationFilterEnabled() {
        return preferences().getBoolean("notificationFilterEnabled", true);
    }

    public boolean getQrCodeMemberEnabled() {
        return preferences().getBoolean("qrCodeMemberEnabled", false);
    }

    public boolean getMatchmakingEnabled() {
        return preferences().getBoolean("matchmakingEnabled", false);
    }

    public String getCurrentConventionString() {
        return preferences().getString("currentConvention", "");
    }

    /**
     * Returns 0 when no instance is stored, including after clearCurrentInstance.
     */
    public long getCurrentInstanceId() {
        return preferences().getLong("currentInstance", 0);
    }

    /**
     * Forgets the current instance and its convention.
     */
    public void clearCurrentInstance() {
        // One editor removes both keys and apply writes them in the background, so the instance
        // and its convention are dropped together.
        preferences().edit().remove("currentInstance").remove("currentConvention").apply();
    }
}
