/*
 * Keeps the app's main colours in a lazily created singleton, read from the resources of the
 * controller's current activity. getInstance builds the instance and fills it on first use.
 * updateMainColors reads all eight values again; until it is called, the getters return the values
 * from the last read. Notification icon backgrounds are fixed values chosen by notification type
 * and are not read from resources.
 */
package net.caldetra.mea.util;

import android.content.res.Resources;
import android.graphics.Color;

import net.caldetra.mea.R;
import net.caldetra.mea.constants.NotificationConst;
import net.caldetra.mea.controll.Controller;

/**
 * The app's colours, read from its resources.
 */
public class MeaColor {

    /**
     * Null until the first getInstance call, then reused for the rest of the process.
     */
    private static MeaColor sInstance;

    private int mBackgroundColor;
    private int mLighterBackgroundColor;
    private int mFontColor;
    private int mLighterFontColor;
    private int mCorporateColorDark;
    private int mCorporateContrastColor;
    private int mCorporateLinkColor;
    private int mSeparatorColor;

    public static MeaColor getInstance() {
        if (sInstance == null) {
            sInstance = new MeaColor();
            // Filling right after construction means the first getInstance call already needs
            // Controller to have a current activity.
            sInstance.updateMainColors();
        }
        return sInstance;
    }

    public void updateMainColors() {
        // Every colour comes from this one activity's resources, so all eight fields always come
        // from the same read.
        Resources resources = Controller.getInstance().getCurrentActivity().getResources();
        mBackgroundColor = resources.getColor(R.color.backgroundColor);
        mLighterBackgroundColor = resources.getColor(R.color.lighterBackgroundColor);
        mFontColor = resources.getColor(R.color.fontColor);
        mLighterFontColor = resources.getColor(R.color.lighterFontColor);
        mCorporateColorDark = resources.getColor(R.color.corporateColorDark);
        mCorporateContrastColor = resources.getColor(R.color.corporateContrastColor);
        mCorporateLinkColor = resources.getColor(R.color.corporateLinkColor);
        mSeparatorColor = resources.getColor(R.color.separatorColor);
    }

    /**
     * Each listed type maps to a fixed colour in code; a type not listed falls through to the
     * default value.
     */
    public int getNotificationIconBackground(NotificationConst.eNotificationType type) {
        switch (type) {
            case CHAT:
                return Color.rgb(0x2E, 0x7D, 0x32);
            case BEACON:
                return Color.rgb(0x6A, 0x1B, 0x9A);
            case NEWS:
                return Color.rgb(0x15, 0x65, 0xC0);
            case PUSH:
                return Color.rgb(0xEF, 0x6C, 0x00);
            case REMINDER:
                return Color.rgb(0xC6, 0x28, 0x28);
            default:
                return Color.rgb(0x45, 0x5A, 0x64);
        }
    }

    /**
     * The getters return stored values and never read resources themselves.
     */
    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getLighterBackgroundColor() {
        return mLighterBackgroundColor;
    }

    public int getFontColor() {
        return mFontColor;
    }

    public int getLighterFontColor() {
        return mLighterFontColor;
    }

    public int getCorporateColorDark() {
        return mCorporateColorDark;
    }

    public int getCorporateContrastColor() {
        return mCorporateContrastColor;
    }

    public int getCorporateLinkColor() {
        return mCorporateLinkColor;
    }

    public int getSeparatorColor() {
        return mSeparatorColor;
    }
}
