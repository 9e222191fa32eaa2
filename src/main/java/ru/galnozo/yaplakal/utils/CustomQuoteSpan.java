package ru.galnozo.yaplakal.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Quote style for comments: a gray vertical stripe at the leading edge, with the quoted text
 * indented past it. Sizes are in pixels.
 */
public class CustomQuoteSpan implements LeadingMarginSpan {

    private static final int STRIPE_COLOR = 0xFFB0B0B0;
    private static final int STRIPE_WIDTH = 6;
    private static final int GAP_WIDTH = 20;

    @Override
    public int getLeadingMargin(boolean first) {
        return STRIPE_WIDTH + GAP_WIDTH;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        Paint.Style style = p.getStyle();
        int color = p.getColor();

        p.setStyle(Paint.Style.FILL);
        p.setColor(STRIPE_COLOR);
        // x is the leading edge: the left one in left-to-right text, the right one otherwise.
        int left = dir > 0 ? x : x - STRIPE_WIDTH;
        c.drawRect(left, top, left + STRIPE_WIDTH, bottom, p);

        p.setStyle(style);
        p.setColor(color);
    }
}
