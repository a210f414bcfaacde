/*
 * Lets a screen take over the back key from MainActivity.
 */
package net.caldetra.mea.interfaces;

public interface BackButtonListener {
    void backButtonPressed();
}
