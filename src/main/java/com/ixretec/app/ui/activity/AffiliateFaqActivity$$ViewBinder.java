/*
 * Finds the view with id faq_rv in the given source, casts it and stores it in the target's faqRv;
 * unbind sets that field back to null.
 */
package com.ixretec.app.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixretec.app.R;

public class AffiliateFaqActivity$$ViewBinder<T extends com.ixretec.app.ui.activity.AffiliateFaqActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.faq_rv, "field 'faqRv'");
    target.faqRv = finder.castView(view, R.id.faq_rv, "field 'faqRv'");
  }

  @Override public void unbind(T target) {
    target.faqRv = null;
  }
}
