/*
 * Feeds the intro pager two picture-and-text pages and then the start page, three pages in all.
 */
package com.ixretec.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixretec.app.R;
import com.ixretec.app.ui.fragment.IntroPageFragment;
import com.ixretec.app.ui.fragment.IntroStartFragment;

/**
 * Two intro pages, then the start page.
 */
public class IntroPagerAdapter extends FragmentPagerAdapter {

    public IntroPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Positions 0 and 1 are the intro pages; any other position, which within the count is only 2,
     * gives the start page.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return IntroPageFragment.newInstance(R.drawable.ic_apps, R.string.intro_text_1);
            case 1:
                return IntroPageFragment.newInstance(R.drawable.ic_payout_ok, R.string.intro_text_2);
            default:
                return IntroStartFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases above: raising it would repeat the start page.
        return 3;
    }
}
