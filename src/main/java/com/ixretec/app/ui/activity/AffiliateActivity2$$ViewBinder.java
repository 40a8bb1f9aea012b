/*
 * Wires AffiliateActivity2 to its inflated layout. bind looks up each of thirteen views by
 * resource id in source, casts it to the type of the matching field on target and stores it. For
 * four of those views it also attaches a click listener that calls the matching handler method on
 * target. unbind sets the same thirteen fields back to null. bind has to run after the layout is
 * set and before any field is read, and after unbind every bound field is null again.
 */
package com.ixretec.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixretec.app.R;

public class AffiliateActivity2$$ViewBinder<T extends com.ixretec.app.ui.activity.AffiliateActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each castView and setOnClickListener call must come
    // right after the findRequiredView for its own id, before view is reassigned.
    View view;
    // findRequiredView fails when the id is not in source. The quoted text names the field, and
    // the handler too where there is one, so the failure message points at the binding that broke.
    view = finder.findRequiredView(source, R.id.gift_tv, "field 'giftTv'");
    target.giftTv = finder.castView(view, R.id.gift_tv, "field 'giftTv'");
    view = finder.findRequiredView(source, R.id.bonus_tv, "field 'bonusTv'");
    target.bonusTv = finder.castView(view, R.id.bonus_tv, "field 'bonusTv'");
    view = finder.findRequiredView(source, R.id.partner_link_et, "field 'partnerLinkEt'");
    target.partnerLinkEt = finder.castView(view, R.id.partner_link_et, "field 'partnerLinkEt'");
    view = finder.findRequiredView(source, R.id.copy_ib, "field 'copyIb' and method 'onCopyLinkClick'");
    target.copyIb = finder.castView(view, R.id.copy_ib, "field 'copyIb'");
    // The listener goes on the same view that was just cast into copyIb. target is final so the
    // anonymous listener can call back into it. DebouncingOnClickListener drops repeated clicks
    // that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCopyLinkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.friend_bonus_tv, "field 'friendBonusTv'");
    target.friendBonusTv = finder.castView(view, R.id.friend_bonus_tv, "field 'friendBonusTv'");
    view = finder.findRequiredView(source, R.id.faq_link_tv, "field 'faqLinkTv'");
    target.faqLinkTv = finder.castView(view, R.id.faq_link_tv, "field 'faqLinkTv'");
    view = finder.findRequiredView(source, R.id.enter_promo_code_btn, "field 'enterPromoCodeBtn' and method 'onEnterPromoCodeClick'");
    target.enterPromoCodeBtn = finder.castView(view, R.id.enter_promo_code_btn, "field 'enterPromoCodeBtn'");
    // Same pattern as the copy button: the click is forwarded to onEnterPromoCodeClick on target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onEnterPromoCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.income_from_patners_tv, "field 'incomeFromPartnersTv'");
    target.incomeFromPartnersTv = finder.castView(view, R.id.income_from_patners_tv, "field 'incomeFromPartnersTv'");
    view = finder.findRequiredView(source, R.id.income_from_patners_value_tv, "field 'incomeFromPartnersValueTv'");
    target.incomeFromPartnersValueTv = finder.castView(view, R.id.income_from_patners_value_tv, "field 'incomeFromPartnersValueTv'");
    view = finder.findRequiredView(source, R.id.full_statistics_tv, "field 'fullStatisticsTv' and method 'onStatisticsClick'");
    target.fullStatisticsTv = finder.castView(view, R.id.full_statistics_tv, "field 'fullStatisticsTv'");
    // Taps on the statistics text are forwarded to onStatisticsClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onStatisticsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.affiliate_how_it_works_2_tv, "field 'affiliateHowItWorks2Tv'");
    target.affiliateHowItWorks2Tv = finder.castView(view, R.id.affiliate_how_it_works_2_tv, "field 'affiliateHowItWorks2Tv'");
    view = finder.findRequiredView(source, R.id.affiliate_how_it_works_3_tv, "field 'affiliateHowItWorks3Tv'");
    target.affiliateHowItWorks3Tv = finder.castView(view, R.id.affiliate_how_it_works_3_tv, "field 'affiliateHowItWorks3Tv'");
    view = finder.findRequiredView(source, R.id.share_in_social_btn, "field 'shareInSocialBtn' and method 'onShareClick'");
    target.shareInSocialBtn = finder.castView(view, R.id.share_in_social_btn, "field 'shareInSocialBtn'");
    // Taps on the share button are forwarded to onShareClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity holds no view references once unbound.
    target.giftTv = null;
    target.bonusTv = null;
    target.partnerLinkEt = null;
    target.copyIb = null;
    target.friendBonusTv = null;
    target.faqLinkTv = null;
    target.enterPromoCodeBtn = null;
    target.incomeFromPartnersTv = null;
    target.incomeFromPartnersValueTv = null;
    target.fullStatisticsTv = null;
    target.affiliateHowItWorks2Tv = null;
    target.affiliateHowItWorks3Tv = null;
    target.shareInSocialBtn = null;
  }
}
