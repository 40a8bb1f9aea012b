/*
 * Looks up each view the application row holder needs by resource ID in the given source. It
 * stores each one in the holder's matching public field, casting it to the field's type, and
 * unbind later clears all six fields. findRequiredView fails with the quoted field description
 * when an ID is absent, so the inflated row layout must contain all six views.
 */
package com.ixretec.app.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixretec.app.R;

public class ApplicationsAdapter2$ApplicationViewHolder$$ViewBinder<T extends ApplicationsAdapter2.ApplicationViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The container is assigned without castView because the holder field is typed as a plain View.
   * The other five go through castView to reach their widget types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'iconIv'");
    target.iconIv = finder.castView(view, R.id.icon_iv, "field 'iconIv'");
    view = finder.findRequiredView(source, R.id.count_tv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.count_tv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.message_tv, "field 'messageTv'");
    target.messageTv = finder.castView(view, R.id.message_tv, "field 'messageTv'");
    view = finder.findRequiredView(source, R.id.action_btn, "field 'actionBtn'");
    target.actionBtn = finder.castView(view, R.id.action_btn, "field 'actionBtn'");
  }

  /**
   * Unbind nulls the same six fields that bind filled, so the holder no longer references the
   * inflated views.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.iconIv = null;
    target.countTv = null;
    target.dateTv = null;
    target.messageTv = null;
    target.actionBtn = null;
  }
}
