/*
 * Binds six required views from the source into the statistics activity: the toolbar and five text
 * fields for today's and total referrals and today's, total and overall income. Each lookup goes
 * through findRequiredView, so binding fails if a view is absent, and unbind clears every field it
 * set.
 */
package com.ixretec.app.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixretec.app.R;

public class AffiliateStatisticsActivity$$ViewBinder<T extends com.ixretec.app.ui.activity.AffiliateStatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup and then cast to the declared type of the field being filled.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.referrals_today_tv, "field 'referralsTodayTv'");
    target.referralsTodayTv = finder.castView(view, R.id.referrals_today_tv, "field 'referralsTodayTv'");
    view = finder.findRequiredView(source, R.id.referrals_total_tv, "field 'referralsTotalTv'");
    target.referralsTotalTv = finder.castView(view, R.id.referrals_total_tv, "field 'referralsTotalTv'");
    view = finder.findRequiredView(source, R.id.income_today_tv, "field 'incomeTodayTv'");
    target.incomeTodayTv = finder.castView(view, R.id.income_today_tv, "field 'incomeTodayTv'");
    view = finder.findRequiredView(source, R.id.income_total_tv, "field 'incomeTotalTv'");
    target.incomeTotalTv = finder.castView(view, R.id.income_total_tv, "field 'incomeTotalTv'");
    view = finder.findRequiredView(source, R.id.income_overall_tv, "field 'incomeOverallTv'");
    target.incomeOverallTv = finder.castView(view, R.id.income_overall_tv, "field 'incomeOverallTv'");
  }

  /**
   * Sets each bound field to null so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.referralsTodayTv = null;
    target.referralsTotalTv = null;
    target.incomeTodayTv = null;
    target.incomeTotalTv = null;
    target.incomeOverallTv = null;
  }
}
