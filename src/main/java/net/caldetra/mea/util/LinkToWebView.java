/*
 * Intercepts taps on links in a text view and opens them in a WebViewFragment dialog instead of
 * the default link handling. When the finger lifts, the touch point is mapped to a character
 * offset and the first URLSpan at that offset is read. A URL without a scheme gets the server URL
 * from GlobalPreferences put in front of it. The fragment is then shown through the manager passed
 * to the constructor, and every other touch goes to LinkMovementMethod.
 */
package net.caldetra.mea.util;

import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import net.caldetra.mea.settings.GlobalPreferences;
import net.caldetra.mea.view.fragments.WebViewFragment;

/**
 * Opens a link that is tapped in a text in the app's web view. A link without scheme is a page of
 * the event platform's server.
 */
public class LinkToWebView extends LinkMovementMethod {

    private final FragmentManager mFragmentManager;

    public LinkToWebView(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Layout layout = widget.getLayout();
            // Subtracting padding and adding scroll turns the view-relative touch point into
            // layout coordinates; a tap at x=120 with 16 px left padding and no scroll lands on
            // layout x=104.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // An empty range at the offset returns the spans that cover that character; only the
            // first of them is used.
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0) {
                String url = links[0].getURL();
                if (Uri.parse(url).getScheme() == null) {
                    // Plain concatenation with no separator added: a link "/news/7" becomes the
                    // server URL immediately followed by "/news/7".
                    url = GlobalPreferences.getInstance().getServerUrl() + url;
                }
                WebViewFragment.newInstance(url).show(mFragmentManager, WebViewFragment.class.getSimpleName());
                // Returning true consumes the tap, so LinkMovementMethod does not also open the
                // link.
                return true;
            }
        }
        // Presses, moves and lifts that hit no link keep the standard behaviour.
        return super.onTouchEvent(widget, buffer, event);
    }
}
