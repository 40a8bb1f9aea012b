/*
 * Drives the referral program screen. onCreate binds the layout's views and fires three signed API
 * requests without waiting between them, and their callbacks fill in the user's promo code, the
 * partner income and the partner program's bonus and percent texts. Each request puts the device
 * id in a map and passes it through ApiUtils.addSign, and on API or network errors it shows a
 * toast or calls onError. Button handlers copy or share the code read back from partnerLinkEt,
 * open the statistics or FAQ screens, or run a dialog that checks an entered promo code and
 * applies it once it is valid. Through isPromoCodeEnabled, the profile response decides whether
 * that dialog may open.
 */
package com.ixretec.app.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixretec.app.R;
import com.ixretec.app.api2.ApiCallback;
import com.ixretec.app.api2.ApiUtils;
import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.model.Statistics;
import com.ixretec.app.api2.response.AffiliateStatisticsResponse;
import com.ixretec.app.api2.response.BalanceResponse;
import com.ixretec.app.api2.response.CheckPromoCodeResponse;
import com.ixretec.app.api2.response.EmptyResponse;
import com.ixretec.app.api2.response.UserResponse;
import com.ixretec.app.util.SpanUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class AffiliateActivity2 extends ApiActivity {


    // -------------------------------------------------------------------------
    // Properties
    // -------------------------------------------------------------------------

    // Fields and controls

    @Bind(R.id.gift_tv)
    protected TextView giftTv;

    @Bind(R.id.bonus_tv)
    protected TextView bonusTv;

    /**
     * Filled with the partner promo code when getProfile succeeds. Both copy and share read the
     * code back from this field's text, so they use whatever it holds at the moment of the tap.
     */
    @Bind(R.id.partner_link_et)
    protected EditText partnerLinkEt;

    @Bind(R.id.copy_ib)
    protected Button copyIb;

    @Bind(R.id.friend_bonus_tv)
    protected TextView friendBonusTv;

    @Bind(R.id.faq_link_tv)
    protected TextView faqLinkTv;

    @Bind(R.id.enter_promo_code_btn)
    protected Button enterPromoCodeBtn;

    @Bind(R.id.income_from_patners_tv)
    protected TextView incomeFromPartnersTv;

    @Bind(R.id.income_from_patners_value_tv)
    protected TextView incomeFromPartnersValueTv;

    @Bind(R.id.full_statistics_tv)
    protected TextView fullStatisticsTv;

    @Bind(R.id.affiliate_how_it_works_2_tv)
    protected TextView affiliateHowItWorks2Tv;

    @Bind(R.id.affiliate_how_it_works_3_tv)
    protected TextView affiliateHowItWorks3Tv;

    @Bind(R.id.share_in_social_btn)
    protected Button shareInSocialBtn;

    /**
     * Starts true, so the promo code dialog can open before the profile response arrives. Only
     * loadPromoCode's success callback sets it to false, and nothing sets it back.
     */
    private boolean isPromoCodeEnabled = true;


    // -------------------------------------------------------------------------
    // Superclass methods
    // -------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every @Bind field in it.
        // Binding in turn must come before the loads, whose callbacks write straight into those
        // fields.
        setContentView(R.layout.activity_affiliate_2);
        ButterKnife.bind(this);

        toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        initDrawer();
        // Kept ahead of the load calls below, which all send their requests through api.
        initApi();

        buildFaqLinkSpan();
        // The three loads are issued back to back. Their callbacks may arrive in any order, and no
        // two of them write to the same view.
        loadCustomerPartnerInfo();
        loadPartnerBalance();
        loadPromoCode();
    }

    // -------------------------------------------------------------------------
    // Internal methods
    // -------------------------------------------------------------------------

    private void loadPromoCode() {
        // Double-brace initialization: an anonymous HashMap subclass whose initializer puts the
        // device id under udidLight.
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
        }};

        // The map returned by addSign replaces the unsigned one, and it is what getProfile
        // receives.
        params = ApiUtils.addSign(params);

        api.getProfile(params, new ApiCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response, Response rawResponse) {
                // Partner income is shown as the plain String.valueOf of getBalancePartnerIn, with
                // no number formatting.
                incomeFromPartnersValueTv.setText(String.valueOf(response.getData().getBalancePartnerIn()));
                // Promo code entry is only allowed within one day of account creation
                if (System.currentTimeMillis() - response.getData().getCreatedAt() > 86400000L) {
                    // The flag is cleared as well as the button, so onEnterPromoCodeClick refuses
                    // the dialog even if that handler is reached.
                    isPromoCodeEnabled = false;
                    enterPromoCodeBtn.setEnabled(false);
                    enterPromoCodeBtn.setBackgroundColor(Color.GRAY);
                }
                partnerLinkEt.setText(response.getData().getPartnerPromoCode());
            }

            @Override
            public void onFailure(ApiError error) {
                // API errors show the localized text from the error, while network failures go to
                // onError.
                AffiliateActivity2.this.showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                AffiliateActivity2.this.onError();
            }

            @Override
            public void onSessionExpired() {
                // An expired session is renewed and then the whole load runs again, including a
                // freshly signed map. A failed renewal ends in onError.
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadPromoCode();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        AffiliateActivity2.this.onError();
                    }
                });
            }
        });
    }

    /**
     * Requests the balance with the same signed device-id map, and the same error and
     * session-renewal handling, as loadPromoCode.
     */
    private void loadPartnerBalance() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
        }};

        params = ApiUtils.addSign(params);

        api.getBalance(params, new ApiCallback<BalanceResponse>() {
            @Override
            public void onSuccess(BalanceResponse response, Response rawResponse) {

            }

            @Override
            public void onFailure(ApiError error) {
                AffiliateActivity2.this.showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                AffiliateActivity2.this.onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // Reissues the balance request once the session has been renewed.
                        loadPartnerBalance();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        AffiliateActivity2.this.onError();
                    }
                });
            }
        });
    }

    private void loadCustomerPartnerInfo() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
        }};

        params = ApiUtils.addSign(params);

        api.getCustomerPartnerInfo(params, new ApiCallback<AffiliateStatisticsResponse>() {
            @Override
            public void onSuccess(AffiliateStatisticsResponse response, Response rawResponse) {
                Statistics statistics = response.getData();
                // The level-1 percent is used three times: in giftTv's formatted string, in the
                // bonus sentence and in the third how-it-works text.
                int currentPercents = statistics.getPartnerProgram().getPercentLevel1();

                // The percent fills the format placeholder of help_dialog_text through getString's
                // format arguments.
                giftTv.setText(getString(R.string.help_dialog_text, currentPercents));

                // build bonus for the user TextView
                List<Pair<? extends CharSequence, ?>> bonusArgs = new ArrayList<>();


                // A null span leaves this piece of text unstyled. Only the numeric pieces below
                // get the purple span.
                bonusArgs.add(Pair.<CharSequence, Object>create(
                        getString(R.string.affiliate_activity_text_1_1), null));

                // Numbers are padded with spaces on both sides so they don't run into the
                // neighbouring strings. For example, a child bonus of 100 and a percent of 10 give
                // text_1_1, " 100 Р ", text_1_2, " 10% " and text_1_3 in that order, with only the
                // two numeric pieces purple.
                bonusArgs.add(Pair.create(" " + statistics.getPartnerProgram().getCurrentChildBonus() + " Р ",
                        new SpanUtils.UniversalSpan(getResources().getColor(R.color.colorPurple), true, false)));

                bonusArgs.add(Pair.<CharSequence, Object>create(
                        getString(R.string.affiliate_activity_text_1_2), null));

                bonusArgs.add(Pair.create(" " + currentPercents + "% ",
                        new SpanUtils.UniversalSpan(getResources().getColor(R.color.colorPurple), true, false)));

                bonusArgs.add(Pair.<CharSequence, Object>create(
                        getString(R.string.affiliate_activity_text_1_3), null));

                // The pieces go to SpanUtils.createSpannableString in list order, so the order of
                // the add calls above is the order on screen.
                bonusTv.setText(SpanUtils.createSpannableString(bonusArgs));

                // build affiliateHowItWorks2Tv
                List<Pair<? extends CharSequence, ?>> text2Args = new ArrayList<>();

                text2Args.add(Pair.<CharSequence, Object>create(
                        getString(R.string.affiliate_how_it_works_2_1), null));

                // Here the number ends with a newline instead of a trailing space, so
                // affiliate_how_it_works_2_2 starts on its own line.
                text2Args.add(Pair.create(" " + statistics.getPartnerProgram().getCurrentChildBonus() + " Р\n",
                        new SpanUtils.UniversalSpan(getResources().getColor(R.color.colorPurple), true, false)));

                text2Args.add(Pair.<CharSequence, Object>create(
                        getString(R.string.affiliate_how_it_works_2_2), null));

                affiliateHowItWorks2Tv.setText(SpanUtils.createSpannableString(text2Args));

                // build affiliateHowItWorks3Tv
                List<Pair<? extends CharSequence, ?>> text3Args = new ArrayList<>();

                text3Args.add(Pair.<CharSequence, Object>create(
                        getString(R.string.affiliate_how_it_works_3_1), null));

                // Same pattern as above but with the percent. A percent of 10 gives " 10%"
                // followed by a line break before affiliate_how_it_works_3_2.
                text3Args.add(Pair.create(" " + currentPercents + "%\n",
                        new SpanUtils.UniversalSpan(getResources().getColor(R.color.colorPurple), true, false)));

                text3Args.add(Pair.<CharSequence, Object>create(
                        getString(R.string.affiliate_how_it_works_3_2), null));

                affiliateHowItWorks3Tv.setText(SpanUtils.createSpannableString(text3Args));
            }

            @Override
            public void onFailure(ApiError error) {
                AffiliateActivity2.this.showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                AffiliateActivity2.this.onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // Reloads the partner program statistics after a successful session
                        // renewal, which rebuilds all four texts.
                        loadCustomerPartnerInfo();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        AffiliateActivity2.this.onError();
                    }
                });
            }
        });
    }

    // -------------------------------------------------------------------------
    // Superclass methods
    // -------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_affiliate_2, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;
        switch (item.getItemId()) {
            // action_info is consumed with no further action. Any other item id falls through to
            // the superclass, whose result is returned as-is.
            case R.id.action_info:
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    @OnClick(R.id.copy_ib)
    protected void onCopyLinkClick() {
        showCopyCodeDialog();
    }

    @OnClick(R.id.enter_promo_code_btn)
    protected void onEnterPromoCodeClick() {
        // When the profile has turned the flag off, a long toast with title_promo_code_24 is shown
        // instead of the dialog.
        if (isPromoCodeEnabled) {
            showEnterPromoCodeDialog();
        } else {
            Toast.makeText(this, R.string.title_promo_code_24, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.full_statistics_tv)
    protected void onStatisticsClick() {
        openStatisticsActivity();
    }


    @OnClick(R.id.share_in_social_btn)
    protected void onShareClick() {
        openSharingChooser();
    }

    /**
     * A field initializer, so it exists from construction and is non-null by the time onCreate
     * calls buildFaqLinkSpan. It is passed to the third FAQ span as that span's action.
     */
    private Runnable faqLinkAction = new Runnable() {
        @Override
        public void run() {
            openAffiliateFaqActivity();
        }
    };

    /**
     * Builds faqLinkTv's text from three pieces: a black title, a plain ": ", and a purple piece
     * carrying faqLinkAction.
     */
    private void buildFaqLinkSpan() {
        List<Pair<? extends CharSequence, ?>> args = new ArrayList<>();

        args.add(Pair.<CharSequence, Object>create(
                getString(R.string.title_activity_faq),
                new SpanUtils.UniversalSpan(getResources().getColor(R.color.default_black), true, false)));

        args.add(Pair.<CharSequence, Object>create(": ", null));

        args.add(Pair.<CharSequence, Object>create(
                getString(R.string.affiliate_faq_text_1),
                new SpanUtils.UniversalSpan(faqLinkAction, getResources().getColor(R.color.colorPurple), false, false)));

        // LinkMovementMethod lets the TextView pass touches on to clickable spans in its text, so
        // it is set before the text is assigned.
        faqLinkTv.setMovementMethod(LinkMovementMethod.getInstance());
        faqLinkTv.setText(SpanUtils.createSpannableString(args));
    }

    /**
     * Reached only through faqLinkAction, when the purple FAQ piece of faqLinkTv is tapped.
     */
    private void openAffiliateFaqActivity() {
        Intent intent = new Intent(this, AffiliateFaqActivity.class);
        startActivity(intent);
    }

    private void openStatisticsActivity() {
        Intent intent = new Intent(this, AffiliateStatisticsActivity.class);
        startActivity(intent);
    }

    private void showCopyCodeDialog() {
        // The copy happens before the dialog is built, so the confirmation only appears after
        // setPrimaryClip has returned.
        copyTextToClipboard();
        new AlertDialog.Builder(this)
                .setMessage(R.string.affiliate_code_copied)
                .setPositiveButton("OK", null)
                .create()
                .show();
    }

    private void copyTextToClipboard() {
        String code = partnerLinkEt.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the full message from message_copy_referral_code with the code
        // substituted in, not the bare code. "promo_code" is only the clip's label.
        ClipData clip = ClipData.newPlainText("promo_code", String.format(getString(R.string.message_copy_referral_code), code));
        clipboard.setPrimaryClip(clip);
    }

    private void showEnterPromoCodeDialog() {
        // autoDismiss(false) keeps the dialog open after OK. That lets an invalid code be reported
        // under the field, and only checkPromoCode dismisses the dialog, once the code is valid.
        new MaterialDialog.Builder(this)
                .title(R.string.affiliate_popup_enter_promo_code)
                .customView(R.layout.view_dialog_affiliate_enter_promo_code, false)
                .positiveText(android.R.string.ok)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // The custom view's TextInputLayout and EditText are looked up on each
                        // press. The layout is handed on so the check can show its error under the
                        // field.
                        TextInputLayout codeTIL = materialDialog.getCustomView().findViewById(R.id.enter_promo_code_til);
                        EditText codeEt = materialDialog.getCustomView().findViewById(R.id.enter_promo_code_et);
                        checkPromoCode(codeEt.getText().toString(), materialDialog, codeTIL);
                    }
                })
                .show();
    }

    private void checkPromoCode(final String promoCode, final MaterialDialog materialDialog, final TextInputLayout codeTIL) {
        // Both the device id and the entered code are signed together. An empty entry is sent
        // as-is, and the server decides whether it is valid.
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
            put("promoCode", promoCode);
        }};

        params = ApiUtils.addSign(params);

        api.checkPromoCode(params, new ApiCallback<CheckPromoCodeResponse>() {
            @Override
            public void onSuccess(CheckPromoCodeResponse response, Response rawResponse) {
                // An invalid code leaves the dialog open with an error under the field. A valid
                // code clears the error, closes the dialog and only then applies the code with a
                // second request.
                if(!response.getData().isValid()) {
                    codeTIL.setErrorEnabled(true);
                    codeTIL.setError(getResources().getString(R.string.affiliate_enter_promo_code_error));
                }  else {
                    codeTIL.setErrorEnabled(false);
                    materialDialog.dismiss();
                    applyPromoCode(promoCode);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // A failed check shows a toast and leaves the dialog open, so the user can press
                // OK again.
                AffiliateActivity2.this.showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                AffiliateActivity2.this.onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {

                    }

                    @Override
                    public void onSessionRenewFailed() {
                        AffiliateActivity2.this.onError();
                    }
                });
            }
        });

    }

    /**
     * Sends the already-checked code through createPromoCode. promoCode is final so the
     * session-renewal callback can resend exactly the same code.
     */
    private void applyPromoCode(final String promoCode) {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
            put("promoCode", promoCode);
        }};

        params = ApiUtils.addSign(params);

        api.createPromoCode(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {


            }

            @Override
            public void onFailure(ApiError error) {
                AffiliateActivity2.this.showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                AffiliateActivity2.this.onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        applyPromoCode(promoCode);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        AffiliateActivity2.this.onError();
                    }
                });
            }
        });

    }

    // Opens a share chooser with the referral message as plain text
    private void openSharingChooser() {
        String code = partnerLinkEt.getText().toString();

        // The share text is message_referral_share_format with the code substituted in. The
        // subject comes from sharing_subject, and startChooser lets the user pick the receiving
        // app under the action_share_in_social title.
        ShareCompat.IntentBuilder
                .from(this)
                .setText(String.format(getString(R.string.message_referral_share_format), code))
                .setSubject(getResources().getString(R.string.sharing_subject))
                .setChooserTitle(R.string.action_share_in_social)
                .setType("text/plain")
                .startChooser();

    }

}
