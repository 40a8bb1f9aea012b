/*
 * Row view for one offer-wall partner. It reuses the app-offer layout but always shows its
 * offer-wall footer. bind stores the item, fills the icon, name and description from the item's
 * resource ids, and enables the button only when the item reports ready. A click forwards the
 * stored item to the OfferWallClickListener, and readiness is checked again at that moment, so a
 * non-ready item never reaches the listener.
 */
package com.ixretec.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixretec.app.R;
import com.ixretec.app.api2.model.Offer;
import com.ixretec.app.api2.model.OfferWallItem;
import com.ixretec.app.ui.listener.OfferWallClickListener;

/**
 * The only constructor takes a listener, so the view cannot be inflated from XML; this annotation
 * silences the lint warning about that.
 */
@SuppressLint("ViewConstructor")
public class OfferWallItemView extends FrameLayout {

    private final OfferWallClickListener offerWallClickListener;
    private ImageView iconIv;
    private TextView nameTv;
    private TextView descriptionTv;
    private Button downloadBtn;
    private View bottomOfferWallView;
    private View bottomView;

    /**
     * Returns the item from the last bind, or null before any bind.
     */
    public OfferWallItem getOfferWallItem() {
        return offerWallItem;
    }

    private OfferWallItem offerWallItem;

    public OfferWallItemView(Context context, OfferWallClickListener offerWallClickListener) {
        super(context);
        this.offerWallClickListener = offerWallClickListener;
        // Same layout as AppItemView; the description_tv lookup below expects that layout to
        // contain it.
        LayoutInflater.from(context).inflate(R.layout.view_item_app, this);
        init();
    }

    private void init() {
        iconIv = findViewById(R.id.icon_iv);
        nameTv = findViewById(R.id.name_tv);
        descriptionTv = findViewById(R.id.description_tv);
        downloadBtn = findViewById(R.id.download_btn);
        bottomOfferWallView = findViewById(R.id.bottom_offerwall_fl);
        bottomView = findViewById(R.id.bottom_rl);
        downloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClick();
            }
        });
    }

    public void bind(OfferWallItem offerWallItem) {
        this.offerWallItem = offerWallItem;

        iconIv.setImageResource(offerWallItem.getPartnerIconResId());
        nameTv.setText(offerWallItem.getPartnerNameResId());
        descriptionTv.setText(offerWallItem.getPartnerDescriptionResId());
        downloadBtn.setText(R.string.title_view_offerwalls);
        // A disabled button ignores taps; onDownloadClick repeats the check in case the button is
        // reached anyway.
        downloadBtn.setEnabled(offerWallItem.isReady());
        // Always the offer-wall footer; the APP branch of showBottomView is never taken from here.
        showBottomView(Offer.OfferType.OFFERWALL);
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

    private void onDownloadClick() {
        if (offerWallItem.isReady()) {
            offerWallClickListener.onOfferWallClick(offerWallItem);
        }
    }
}
