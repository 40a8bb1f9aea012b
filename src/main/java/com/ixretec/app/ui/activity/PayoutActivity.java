/*
 * Shows the payout methods in the upper container and the balance history below, so both
 * containers stay visible.
 */
package com.ixretec.app.ui.activity;

import android.support.v4.app.Fragment;

import com.ixretec.app.ui.fragment.GiftsFragment;
import com.ixretec.app.ui.fragment.BalanceHistoryFragment;

/**
 * The payouts and the payout history.
 */
public class PayoutActivity extends MainActivity {
    @Override
    protected Fragment[] createFragments() {
        return new Fragment[]{GiftsFragment.newInstance(), BalanceHistoryFragment.newInstance()};
    }
}
