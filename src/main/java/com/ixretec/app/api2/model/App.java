/*
 * Describes one task offer that Gson reads from JSON, and maps its status string to Android
 * resource ids for display. The status constants are the only values the switch methods recognise,
 * and each method falls back to a default resource for any other string. As an Offer it always
 * reports the APP type.
 */
package com.ixretec.app.api2.model;

import com.google.gson.annotations.SerializedName;
import com.ixretec.app.R;

import java.util.List;

/**
 * Task model
 */
public class App implements Offer {
    /**
     * The switches below compare these strings case-sensitively, so they must match the server
     * text exactly.
     */
    public static final String STATUS_NEW = "New";
    public static final String STATUS_PENDING = "RequestMoney";
    public static final String STATUS_INSTALLED = "Install";
    public static final String STATUS_OPENED = "Open";

    public static final String STATUS_WAITING_REVIEW = "WaitingReview";
    public static final String STATUS_WAITING_POSTBACK = "WaitingPostBack";

    private String id;
    private String name;

    @SerializedName("icon")
    private String iconUrl;

    private int cost;

    @SerializedName("installs_count")
    private int installsCount;

    /**
     * Filled from the JSON key userStatus and used by every status method; a null value makes
     * those switches throw NullPointerException.
     */
    @SerializedName("userStatus")
    private String status;

    @SerializedName("terms_execution")
    private String termsExecution;

    private String description;

    @SerializedName("promo_link")
    private String promoLink;

    @SerializedName("banner_text")
    private String bannerText;

    private String banner;

    @SerializedName("install_left")
    private int installsLeft;

    private String packageName;

    private List<String> devices;

    private String appSize;

    private String context;

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    public String getPromoLink() {
        return promoLink;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public OfferType getType() {
        return OfferType.APP;
    }

    public int getCost() {
        return cost;
    }

    public int getInstallsCount() {
        return installsCount;
    }

    public String getStatus() {
        return status;
    }

    public String getTermsExecution() {
        return termsExecution;
    }

    public String getDescription() {
        return description;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getBanner() {
        return banner;
    }

    public List<String> getDevices() {
        return devices;
    }

    public String getAppSize() {
        return appSize;
    }

    /**
     * Only the first three statuses get their own text; the waiting and opened statuses fall to
     * the unknown text.
     */
    public int getStatusTextResId() {
        switch (status) {
            case STATUS_NEW:
                return R.string.status_new;
            case STATUS_PENDING:
                return R.string.status_pending;
            case STATUS_INSTALLED:
                return R.string.status_installed;

            default:
                return R.string.status_unknown;
        }
    }

    /**
     * Only the pending and installed states change the icon; every other value, known or not,
     * shares the new-status icon.
     */
    public int getStatusIconResId() {
        switch (status) {
            case STATUS_NEW:
                return R.drawable.ico_status_new;
            case STATUS_PENDING:
                return R.drawable.ico_status_in;
            case STATUS_INSTALLED:
                return R.drawable.ico_status_ok;

            default:
                return R.drawable.ico_status_new;
        }
    }

    /**
     * Both waiting statuses share the pending color, so they look the same as RequestMoney; any
     * unlisted value gets the new-status color.
     */
    public int getStatusTextColorResId() {
        switch (status) {
            case STATUS_NEW:
                return R.color.status_new;
            case STATUS_PENDING:
            case STATUS_WAITING_REVIEW:
            case STATUS_WAITING_POSTBACK:
                return R.color.status_pending;
            case STATUS_INSTALLED:
                return R.color.status_open;
            case STATUS_OPENED:
                return R.color.status_installed;

            default:
                return R.color.status_new;
        }
    }

    /**
     * The pending-like cases share the default branch, so any status other than New or Install
     * shows the get-cost label; for example, WaitingPostBack gives title_get_cost.
     */
    public int getDownloadButtonTextResId() {
        switch (status) {
            case STATUS_NEW:
                return R.string.title_download_cost;
            case STATUS_INSTALLED:
                return R.string.title_btn_open;

            case STATUS_PENDING:
            case STATUS_WAITING_REVIEW:
            case STATUS_WAITING_POSTBACK:
            default:
                return R.string.title_get_cost;
        }
    }

    /**
     * Install and Open share the installed background, and the three pending-like statuses share
     * the pending one; any unknown string also gets the pending background.
     */
    public int getDownloadButtonBgResId() {
        switch (status) {
            case STATUS_NEW:
                return R.drawable.download_btn_new;
            case STATUS_PENDING:
            case STATUS_WAITING_REVIEW:
            case STATUS_WAITING_POSTBACK:
                return R.drawable.download_btn_pending;
            case STATUS_INSTALLED:
            case STATUS_OPENED:
                return R.drawable.download_btn_installed;

            default:
                return R.drawable.download_btn_pending;
        }
    }

    public String getId() {
        return id;
    }

    public int getInstallsLeft() {
        return installsLeft;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getContext() {
        return context;
    }
}
