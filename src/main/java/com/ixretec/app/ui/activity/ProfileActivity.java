/*
 * Shows the profile in the upper container and the apps history below, so both containers stay
 * visible.
 */
package com.ixretec.app.ui.activity;

import android.support.v4.app.Fragment;

import com.ixretec.app.ui.fragment.ProfileFragment;
import com.ixretec.app.ui.fragment.AppsHistoryFragment;

/**
 * The profile and the tasks history.
 */
public class ProfileActivity extends MainActivity {
    @Override
    protected Fragment[] createFragments() {
        return new Fragment[]{ProfileFragment.newInstance(), AppsHistoryFragment.newInstance()};
    }
}
