package com.ixretec.app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;

import java.util.List;

/**
 * Builds texts whose pieces carry their own style.
 */
public class SpanUtils {

    /**
     * Colour, bold and underline in one span; with an action, a tap on the text runs it (the
     * TextView needs LinkMovementMethod for that).
     */
    public static class UniversalSpan extends ClickableSpan {
        private final Runnable action;
        private final int color;
        private final boolean bold;
        private final boolean underline;

        public UniversalSpan(int color, boolean bold, boolean underline) {
            this(null, color, bold, underline);
        }

        public UniversalSpan(Runnable action, int color, boolean bold, boolean underline) {
            this.action = action;
            this.color = color;
            this.bold = bold;
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {
            if (action != null) {
                action.run();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setFakeBoldText(bold);
            ds.setUnderlineText(underline);
        }
    }

    /**
     * Joins the pieces in order; each piece is spanned with its second value unless that is null.
     */
    public static CharSequence createSpannableString(List<Pair<? extends CharSequence, ?>> pieces) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Pair<? extends CharSequence, ?> piece : pieces) {
            int start = builder.length();
            builder.append(piece.first);
            if (piece.second != null) {
                builder.setSpan(piece.second, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
