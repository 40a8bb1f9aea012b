/*
 * Finds the single label text view by its resource ID in the source, casts it into the label
 * holder's field, and nulls that field in unbind. Binding fails with the quoted field name if the
 * layout lacks that ID.
 */
package com.ixretec.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixretec.app.R;

public class ApplicationsAdapter2$LabelViewHolder$$ViewBinder<T extends ApplicationsAdapter2.LabelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_tv, "field 'labelTv'");
    target.labelTv = finder.castView(view, R.id.label_tv, "field 'labelTv'");
  }

  @Override public void unbind(T target) {
    target.labelTv = null;
  }
}
