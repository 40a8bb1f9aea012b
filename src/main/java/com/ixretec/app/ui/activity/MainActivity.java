/*
 * Lays out the toolbar and drawer, then places the fragments from createFragments into the
 * containers first_fl and second_fl in order. Subclasses change only createFragments, so every
 * screen shares this layout and drawer, and the second container is hidden when nothing fills it.
 */
package com.ixretec.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixretec.app.R;
import com.ixretec.app.ui.fragment.AppsFeedFragment;

/**
 * The apps feed. Screens of the drawer that show other fragments extend it.
 */
public class MainActivity extends ApiActivity {
    /**
     * createFragments may return at most two fragments; a third would index past this array.
     */
    private static final int[] CONTAINERS = {R.id.first_fl, R.id.second_fl};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initDrawer();

        // On re-creation the fragment manager restores the earlier fragments itself, so adding
        // them again would stack duplicates.
        if (savedInstanceState == null) {
            Fragment[] fragments = createFragments();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                transaction.add(CONTAINERS[i], fragments[i]);
            }
            // commitNow adds them at once, so the lookup below already sees the second fragment.
            transaction.commitNow();
        }
        // This screen returns one fragment, so second_fl stays empty and is hidden.
        if (getSupportFragmentManager().findFragmentById(R.id.second_fl) == null) {
            findViewById(R.id.second_fl).setVisibility(View.GONE);
        }
    }

    /**
     * The fragments of this screen, one above the other.
     */
    protected Fragment[] createFragments() {
        return new Fragment[]{AppsFeedFragment.newInstance()};
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }
}
