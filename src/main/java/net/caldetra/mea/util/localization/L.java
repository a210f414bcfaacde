/*
 * Loads the text table on the first get and keeps it for the rest of the process. str formats a
 * string resource with its arguments through the current activity.
 */
package net.caldetra.mea.util.localization;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import net.caldetra.mea.controll.Controller;

/**
 * The app's texts: get reads the data file assets/texts.properties, str a string resource.
 */
public class L {

    /**
     * Null until a get succeeds; all later lookups reuse the same table.
     */
    private static Properties sTexts;

    public static String get(LKey key) {
        if (sTexts == null) {
            Properties texts = new Properties();
            try (InputStreamReader reader = new InputStreamReader(Controller.getInstance().getCurrentActivity().getAssets().open("texts.properties"), StandardCharsets.UTF_8)) {
                texts.load(reader);
            } catch (IOException e) {
                // A missing or unreadable file becomes an unchecked exception; sTexts stays null,
                // so the next call tries the load again.
                throw new IllegalStateException(e);
            }
            sTexts = texts;
        }
        // The lookup uses the enum constant's name; a key that is absent from the file yields
        // null.
        return sTexts.getProperty(key.name());
    }

    public static String str(int resId, Object... args) {
        return Controller.getInstance().getCurrentActivity().getString(resId, args);
    }
}
