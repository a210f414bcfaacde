/*
 * Builds a pager with two tabs whose pages are plain text views holding the localized empty-state
 * texts. The tab strip is bound to the pager only after the adapter is set. PAGE_TITLES and
 * PAGE_TEXTS are both read by page position, so they must keep the same length and order. A tap on
 * the first page goes to ViewPagerTabClickListener.
 */
package net.caldetra.mea.view.fragments.matchmaking.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import net.caldetra.mea.R;
import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;
import net.caldetra.mea.view.customViews.text.MeaRegularTextView;
import net.caldetra.mea.view.fragments.MeaFragment;

/**
 * The matchmaking list, in its plainest form: the matches and the user's interests on two tabs. The
 * first page's hint leads to the second.
 */
public class MatchmakingListFragment extends MeaFragment {

    /**
     * getCount uses this array's length, so a title added without a matching PAGE_TEXTS entry
     * makes instantiateItem throw ArrayIndexOutOfBoundsException.
     */
    private static final LKey[] PAGE_TITLES = {LKey.MATCHMAKING_TAB_MATCHES, LKey.MATCHMAKING_TAB_INTERESTS};
    private static final LKey[] PAGE_TEXTS = {LKey.MATCHMAKING_LBL_NO_MATCHES, LKey.MATCHMAKING_LBL_NO_INTERESTS};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.matchmaking_list_fragment, container, false);
        ViewPager pager = layout.findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return L.get(PAGE_TITLES[position]);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is built afresh when the pager asks for it. The view itself is
                // returned as the page's key object, which isViewFromObject compares by identity.
                MeaRegularTextView page = new MeaRegularTextView(container.getContext());
                // setPadding takes raw pixels, not dp.
                page.setPadding(32, 32, 32, 32);
                page.setTextColor(mColors.getFontColor());
                page.setText(L.get(PAGE_TEXTS[position]));
                // Only position 0 gets the click listener; the second page is plain text.
                if (position == 0) {
                    page.setOnClickListener(ViewPagerTabClickListener.INSTANCE);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page) {
                // This removal balances addView in instantiateItem; without it, a page the pager
                // drops would stay in the container.
                container.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }
        });
        ((SmartTabLayout) layout.findViewById(R.id.viewpagertab)).setViewPager(pager);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(L.get(LKey.SETUP_NAV_ITEM_TITLE_MATCHMAKING));
        // Unlike the login screen, this screen turns the menu button back on.
        enableMenuButton();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {
    }
}
