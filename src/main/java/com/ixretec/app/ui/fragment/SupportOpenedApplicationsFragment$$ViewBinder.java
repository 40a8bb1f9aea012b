/*
 * Connects the fragment to its inflated layout. bind looks up the create button and the recycler
 * view by id, assigns them to the target, and forwards button clicks to onCreateApplicationClick;
 * unbind nulls both fields. The fragment calls bind in onCreateView and unbind in onDestroyView.
 */
package com.ixretec.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixretec.app.R;

public class SupportOpenedApplicationsFragment$$ViewBinder<T extends SupportOpenedApplicationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so a missing id fails the bind, and the text names the field and
    // method involved.
    view = finder.findRequiredView(source, R.id.create_application_btn, "field 'createApplicationBtn' and method 'onCreateApplicationClick'");
    target.createApplicationBtn = finder.castView(view, R.id.create_application_btn, "field 'createApplicationBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateApplicationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.applications_rv, "field 'applicationsRv'");
    target.applicationsRv = finder.castView(view, R.id.applications_rv, "field 'applicationsRv'");
  }

  @Override
  public void unbind(T target) {
    target.createApplicationBtn = null;
    target.applicationsRv = null;
  }
}
