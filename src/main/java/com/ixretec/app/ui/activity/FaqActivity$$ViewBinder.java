/*
 * Binds FaqActivity's button and list fields to views in the inflated layout and routes clicks on
 * the button to onCreateApplicationClick through ButterKnife's debouncing listener; unbind clears
 * both fields.
 */
package com.ixretec.app.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixretec.app.R;

public class FaqActivity$$ViewBinder<T extends FaqActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a missing
    // button breaks binding rather than a later click.
    view = finder.findRequiredView(source, R.id.create_application_btn, "field 'createApplicationBtn' and method 'onCreateApplicationClick'");
    target.createApplicationBtn = finder.castView(view, R.id.create_application_btn, "field 'createApplicationBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCreateApplicationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.popular_questions_rv, "field 'popularQuestionsRv'");
    target.popularQuestionsRv = finder.castView(view, R.id.popular_questions_rv, "field 'popularQuestionsRv'");
  }

  @Override public void unbind(T target) {
    target.createApplicationBtn = null;
    target.popularQuestionsRv = null;
  }
}
