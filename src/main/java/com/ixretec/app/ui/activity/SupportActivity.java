/*
 * Shows the opened support tickets in the upper container and the closed ones below, so both
 * containers stay visible on this screen.
 */
package com.ixretec.app.ui.activity;

import android.support.v4.app.Fragment;

import com.ixretec.app.ui.fragment.SupportOpenedApplicationsFragment;
import com.ixretec.app.ui.fragment.SupportClosedApplicationsFragment;

/**
 * The opened and the closed support tickets.
 */
public class SupportActivity extends MainActivity {
    @Override
    protected Fragment[] createFragments() {
        return new Fragment[]{SupportOpenedApplicationsFragment.newInstance(), SupportClosedApplicationsFragment.newInstance()};
    }
}
