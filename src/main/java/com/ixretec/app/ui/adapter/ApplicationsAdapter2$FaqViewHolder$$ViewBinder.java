/*
 * Fills the four view fields of the FAQ row holder from the source by resource ID, each through
 * findRequiredView and then castView. unbind clears the same four fields again. A missing ID in
 * the layout makes binding fail with the quoted field name, and a view of a type other than the
 * field's fails in the cast.
 */
package com.ixretec.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixretec.app.R;

public class ApplicationsAdapter2$FaqViewHolder$$ViewBinder<T extends ApplicationsAdapter2.FaqViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_rl, "field 'questionRl'");
    target.questionRl = finder.castView(view, R.id.question_rl, "field 'questionRl'");
    view = finder.findRequiredView(source, R.id.question_tv, "field 'questionTv'");
    target.questionTv = finder.castView(view, R.id.question_tv, "field 'questionTv'");
    view = finder.findRequiredView(source, R.id.expand_iv, "field 'expandIv'");
    target.expandIv = finder.castView(view, R.id.expand_iv, "field 'expandIv'");
    view = finder.findRequiredView(source, R.id.answer_tv, "field 'answerTv'");
    target.answerTv = finder.castView(view, R.id.answer_tv, "field 'answerTv'");
  }

  /**
   * Sets each of the four fields back to null, in the same order bind filled them.
   */
  @Override public void unbind(T target) {
    target.questionRl = null;
    target.questionTv = null;
    target.expandIv = null;
    target.answerTv = null;
  }
}
