/*
 * Row view for the offers list that renders either a single app offer or an offer-wall entry point
 * in one shared layout. bind() stores the offer, fills the header and button according to the
 * offer's type, then switches between two footers through showBottomView. For apps, every visual
 * resource (button text and background, status text, colour and icon) comes from resource ids
 * supplied by the App model. The download button forwards the most recently bound offer to the
 * AppClickListener given at construction, so before any bind the listener would receive null.
 */
package com.ixretec.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixretec.app.R;
import com.ixretec.app.api2.model.App;
import com.ixretec.app.api2.model.Offer;
import com.ixretec.app.ui.listener.AppClickListener;

public class AppItemView extends FrameLayout {

    private ImageView iconIv;
    private TextView nameTv;
    private Button downloadBtn;
    private TextView statusTv;
    private TextView remainsTv;
    private View bottomOfferWallView;
    private View bottomView;

    private final AppClickListener appClickListener;
    /**
     * Holds the offer from the last bind; the button handler reads it at click time, so a reused
     * row reports its current item.
     */
    private Offer offer;

    public AppItemView(Context context, AppClickListener appClickListener) {
        super(context);
        this.appClickListener = appClickListener;
        LayoutInflater.from(context).inflate(R.layout.view_item_app, this);
        init();
    }

    private void init() {
        iconIv = findViewById(R.id.icon_iv);
        nameTv = findViewById(R.id.name_tv);
        downloadBtn = findViewById(R.id.download_btn);
        statusTv = findViewById(R.id.status_tv);
        remainsTv = findViewById(R.id.remains_tv);
        bottomOfferWallView = findViewById(R.id.bottom_offerwall_fl);
        bottomView = findViewById(R.id.bottom_rl);
        downloadBtn.setOnClickListener(new OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               onDownloadClick();
                                           }
                                       });
    }

    public void bind(Offer offer) {
        this.offer = offer;
        // Only APP and OFFERWALL are handled; any other type throws before the footer is touched.
        if (offer.getType() == Offer.OfferType.APP) {
            // The cast relies on an APP-typed offer being an App instance at runtime.
            App app = (App) offer;
            ImageLoader.getInstance().displayImage(app.getIconUrl(), iconIv);
            nameTv.setText(app.getName());
            // The button text resource is a format pattern whose placeholder takes the app's cost.
            downloadBtn.setText(String.format(getResources().getString(
                    app.getDownloadButtonTextResId()),
                                              app.getCost()));
            downloadBtn.setBackground(getResources().getDrawable(
                    app.getDownloadButtonBgResId()));
            // -1 marks an unlimited install count and selects the infinite text; any other value,
            // including 0, is printed through the remains format.
            if (app.getInstallsLeft() != -1) {
                remainsTv.setText(String.format(getResources().getString(
                    R.string.title_download_remains),
                                                app.getInstallsLeft()));
            } else {
                remainsTv.setText(getResources().getString(
                        R.string.title_download_remains_infinite));
            }
            statusTv.setText(app.getStatusTextResId());
            statusTv.setTextColor(getResources().getColor(app.getStatusTextColorResId()));
            statusTv.setCompoundDrawablesWithIntrinsicBounds(null,
                                                             getResources().getDrawable(app.getStatusIconResId()),
                                                             null,
                                                             null);
        } else if (offer.getType() == Offer.OfferType.OFFERWALL) {
            // The offer-wall branch uses fixed local resources and does not reset the status,
            // remains or button background set by an earlier app bind; only the footer switch
            // hides them.
            iconIv.setImageResource(R.drawable.offerwalls);
            nameTv.setText(R.string.title_offerwalls);
            downloadBtn.setText(R.string.title_view_offerwalls);
        } else {
            throw new IllegalArgumentException("Invalid item type: " + offer.getType());
        }
        // Runs after the content is filled, so the footer matching the type becomes visible and
        // the other one is GONE.
        showBottomView(offer.getType());
    }

    private void showBottomView(Offer.OfferType offerType) {
        if (offerType == Offer.OfferType.APP) {
            bottomOfferWallView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        } else if (offerType == Offer.OfferType.OFFERWALL) {
            bottomView.setVisibility(View.GONE);
            bottomOfferWallView.setVisibility(View.VISIBLE);
        } else {
            throw new IllegalArgumentException("Invalid offer type: " + offerType);
        }
    }

    /**
     * Passes the bound offer, of either type, to onAppClick; onInstallClick and onGetCoinsClick
     * are never called from this view.
     */
    private void onDownloadClick() {
        appClickListener.onAppClick(offer);
    }
}
