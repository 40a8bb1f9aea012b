/*
 * Connects CreateApplicationActivity's bound fields and send handler to views in the inflated
 * layout. bind finds each required view by id, casts it to the field's type and stores it on the
 * target, and unbind nulls the same four fields so the views can be released.
 */
package com.ixretec.app.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixretec.app.R;

public class CreateApplicationActivity$$ViewBinder<T extends CreateApplicationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field or method description when the layout has no
    // view with that id.
    view = finder.findRequiredView(source, R.id.applications_rv, "field 'applicationsRv'");
    target.applicationsRv = finder.castView(view, R.id.applications_rv, "field 'applicationsRv'");
    view = finder.findRequiredView(source, R.id.application_et, "field 'applicationEt'");
    target.applicationEt = finder.castView(view, R.id.application_et, "field 'applicationEt'");
    view = finder.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onSendBtnClick'");
    target.sendBtn = finder.castView(view, R.id.send_btn, "field 'sendBtn'");
    // Taps on the send button reach onSendBtnClick through ButterKnife's debouncing listener,
    // which drops clicks that follow the first one too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSendBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.create_application_rl, "field 'createApplicationRl'");
    target.createApplicationRl = finder.castView(view, R.id.create_application_rl, "field 'createApplicationRl'");
  }

  @Override public void unbind(T target) {
    target.applicationsRv = null;
    target.applicationEt = null;
    target.sendBtn = null;
    target.createApplicationRl = null;
  }
}
