/*
 * Base class for screens that talk to the API. It keeps the API client, optional swipe-to-refresh,
 * error and content views, and a navigation drawer whose positions map to activity classes through
 * DRAWER_ITEMS. The helpers onStartLoading, onOk and onError switch these views between loading,
 * content and error states, and they skip any view that was not set through setupBaseViews. Every
 * start runs an emulator check and highlights the drawer entry for the current class.
 */
package com.ixretec.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.ixretec.app.R;
import com.ixretec.app.api2.Api;
import com.ixretec.app.api2.ApiFactory;

import java.util.ArrayList;

import pro.labster.emulatordetector.Detector;

import tr.xip.errorview.ErrorView;

public abstract class ApiActivity extends AppCompatActivity implements Drawer.OnDrawerItemClickListener, SwipeRefreshLayout.OnRefreshListener, ErrorView.RetryListener {
    private Drawer.Result drawerResult;

    protected Toolbar toolbar;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ErrorView errorView;
    protected Api api;
    protected View containerView;
    /**
     * Keys 0 to 5 match drawer positions; key 5 maps to null, so a click there opens nothing.
     */
    private static final SparseArray<Class> DRAWER_ITEMS = new SparseArray<>();

    static {
        DRAWER_ITEMS.append(0, MainActivity.class);
        DRAWER_ITEMS.append(1, ProfileActivity.class);
        DRAWER_ITEMS.append(2, PayoutActivity.class);
        DRAWER_ITEMS.append(3, AffiliateActivity2.class);
        DRAWER_ITEMS.append(4, SupportActivity.class);
        DRAWER_ITEMS.append(5, null);
    }

    /**
     * Subclasses must call this before any request, since api starts out null.
     */
    protected void initApi() {
        api = ApiFactory.newInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkIfEmulator();
        // i is used as a key, which works because the keys run 0 to 5 without gaps. drawerResult
        // is touched only for listed classes, so those classes must call initDrawer before
        // onStart.
        for (int i = 0; i < DRAWER_ITEMS.size(); i++) {
            if (DRAWER_ITEMS.get(i) == this.getClass()) {
                drawerResult.setSelection(i);
                break;
            }
        }
    }

    /**
     * Stops the refresh spinner, hides the content and shows the error view, skipping each view
     * that is null.
     */
    protected void onError() {
        hideSwipeRefreshLayout();
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSwipeRefreshLayout() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void onOk() {
        hideSwipeRefreshLayout();
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true hides the content until onOk or onError runs; false leaves it shown. Either way the
     * error view is hidden and the spinner is started.
     */
    protected void onStartLoading(boolean hideContainerView) {
        if (containerView != null && hideContainerView) {
            containerView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    protected void onStartLoading() {
        onStartLoading(false);
    }

    protected void showNetworkErrorToast() {
        showErrorToast(R.string.network_error_message);
    }

    protected void showErrorToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    protected void showErrorToast(int textResId) {
        showErrorToast(getString(textResId));
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    protected void showToast(int textResId) {
        showToast(getString(textResId));
    }

    /**
     * containerView is the view that onOk shows and that onError and onStartLoading(true) hide;
     * the refresh and retry listeners go to this activity's onRefresh and onRetry.
     */
    protected void setupBaseViews(View containerView) {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        errorView = findViewById(R.id.error_view);
        if (errorView != null) {
            errorView.setOnRetryListener(this);
        }
        this.containerView = containerView;
    }

    protected void initDrawer() {
        // footerItems stays empty, so the drawer gets no sticky items.
        ArrayList<IDrawerItem> footerItems = new ArrayList<IDrawerItem>();

        // Item order sets the positions used by DRAWER_ITEMS, and the fifth item is disabled; the
        // drawer uses whatever toolbar holds at this moment.
        drawerResult = new Drawer()
            .withActivity(this)
            .withToolbar(toolbar)
            .addDrawerItems(
                    new PrimaryDrawerItem().withName(R.string.title_activity_main).withIcon(R.drawable.ic_apps),
                    new PrimaryDrawerItem().withName(R.string.title_activity_account).withIcon(R.drawable.ic_account),
                    new PrimaryDrawerItem().withName(R.string.title_payouts).withIcon(R.drawable.ic_account),
                    new PrimaryDrawerItem().withName(R.string.title_activity_network).withIcon(R.drawable.ic_network),
                    new PrimaryDrawerItem().withName(R.string.title_activity_support).withIcon(R.drawable.ic_support).setEnabled(false)
            )
            .withStickyDrawerItems(footerItems)
            .withOnDrawerItemClickListener(this)
        .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the Adjust SDK; resume runs after super and pause before it.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        Adjust.onPause();
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, IDrawerItem iDrawerItem) {
        Class activityClass = DRAWER_ITEMS.get(position);
        // Ignores positions without a class and the entry for the current screen, so tapping it
        // does not open a second copy.
        if (activityClass != null && activityClass != this.getClass()) {
            startActivity(new Intent(this, activityClass));
        }
    }

    protected void checkIfEmulator() {
        Detector detector = new Detector(this);
        boolean isEmulator = false;
        // Any detector with a match above 0 marks an emulator; the else-if chain stops at the
        // first hit.
        if (detector.isAndroidSdkEmulator().getPercentageMatch() > 0) {
            isEmulator = true;
        } else if (detector.isBlueStacks().getPercentageMatch() > 0) {
            isEmulator = true;
        } else if (detector.isGenyMotion().getPercentageMatch() > 0) {
            isEmulator = true;
        } else if (detector.isVBox().getPercentageMatch() > 0) {
            isEmulator = true;
        }
        if (isEmulator) {
            // The dialog cannot be dismissed by back or an outside tap, and both its button and a
            // cancel finish the activity; since onStart calls this, the dialog reappears every
            // time the activity starts.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.emulator_title)
                    .setMessage(R.string.emulator_msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.emulator_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .create();
            alertDialog.show();
        }
    }
}
