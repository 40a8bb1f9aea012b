/*
 * Pairs a partner type with a ready flag and maps the type to name, description and icon
 * resources. The type is fixed at construction, while the ready flag starts false and changes
 * through setReady. All three lookup switches cover the six enum values, so their default branches
 * are reached only by a value added to the enum without a matching case.
 */
package com.ixretec.app.api2.model;

import com.ixretec.app.R;

/**
 * Offerwall item
 */
public class OfferWallItem {
    /**
     * The constructor does not check for null; a null type makes each lookup switch throw
     * NullPointerException.
     */
    private final OfferWallType offerWallType;
    /**
     * Starts false, so a new item reads as not ready until setReady(true) is called.
     */
    private boolean isReady = false;

    public OfferWallItem(OfferWallType offerWallType) {
        this.offerWallType = offerWallType;
    }

    public OfferWallType getOfferWallType() {
        return offerWallType;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public boolean isReady() {
        return isReady;
    }

    /**
     * Maps each partner type to its own name string resource, one case per enum value.
     */
    public int getPartnerNameResId() {
        switch (offerWallType) {
            case SUPERSONIC_OFFERWALL:
                return R.string.partner_supersonic_offerwall;
            case SUPERSONIC_VIDEO:
                return R.string.partner_supersonic_video;
            case AARKI:
                return R.string.partner_aarki;
            case FYBER_OFFERWALL:
                return R.string.partner_fyber_offerwall;
            case FYBER_VIDEO:
                return R.string.partner_fyber_video;
            case NATIVEX:
                return R.string.partner_nativex;

            default:
                throw new IllegalArgumentException("Unknown partner: " + offerWallType.name());
        }
    }

    /**
     * Follows the same case order as the name lookup and returns the matching description string,
     * so name and description always belong to the same type.
     */
    public int getPartnerDescriptionResId() {
        switch (offerWallType) {
            case SUPERSONIC_OFFERWALL:
                return R.string.partner_supersonic_offerwall_description;
            case SUPERSONIC_VIDEO:
                return R.string.partner_supersonic_video_description;
            case AARKI:
                return R.string.partner_aarki_description;
            case FYBER_OFFERWALL:
                return R.string.partner_fyber_offerwall_description;
            case FYBER_VIDEO:
                return R.string.partner_fyber_video_description;
            case NATIVEX:
                return R.string.partner_nativex_description;

            default:
                throw new IllegalArgumentException("Unknown partner: " + offerWallType.name());
        }
    }

    /**
     * Icons follow the case list: the first enum value gives ic_partner1 and the sixth gives
     * ic_partner6. Reordering the enum leaves this mapping unchanged, because the switch matches
     * by constant and not by position.
     */
    public int getPartnerIconResId() {
        switch (offerWallType) {
            case SUPERSONIC_OFFERWALL:
                return R.drawable.ic_partner1;
            case SUPERSONIC_VIDEO:
                return R.drawable.ic_partner2;
            case AARKI:
                return R.drawable.ic_partner3;
            case FYBER_OFFERWALL:
                return R.drawable.ic_partner4;
            case FYBER_VIDEO:
                return R.drawable.ic_partner5;
            case NATIVEX:
                return R.drawable.ic_partner6;

            default:
                throw new IllegalArgumentException("Unknown partner: " + offerWallType.name());
        }
    }

    public enum OfferWallType {
        SUPERSONIC_OFFERWALL,
        SUPERSONIC_VIDEO,
        AARKI,
        FYBER_OFFERWALL,
        FYBER_VIDEO,
        NATIVEX
    }
}
