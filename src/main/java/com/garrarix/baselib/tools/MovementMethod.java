/*
 * Link-only touch handling, shared through a lazily created instance. onTouchEvent uses findSpan
 * to locate the ClickableSpan under the touch point, selects it on DOWN and fires it on UP. In
 * every other case it returns false.
 */
package com.garrarix.baselib.tools;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理链接点击的 MovementMethod：点在 ClickableSpan 上时触发链接，点在普通文字上时不消费事件，
 * 让列表项自身的点击照常生效（系统 LinkMovementMethod 会吞掉整段文字的点击）。
 */
public class MovementMethod extends LinkMovementMethod {

    private static MovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // MOVE, CANCEL and all other actions return false without any handling.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        ClickableSpan span = findSpan(widget, buffer, event);
        if (span == null) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            // UP fires whichever span lies under the UP point, which is not necessarily the one
            // pressed on DOWN.
            span.onClick(widget);
            Selection.removeSelection(buffer);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
        }
        return true;
    }

    private static ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Converts view coordinates to layout coordinates by removing the total padding and adding
        // the scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Touches in the empty space left or right of a line's text are rejected. Without this
        // check, getOffsetForHorizontal would snap them to the nearest character and could hit a
        // link.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // A zero-length query returns spans covering the offset, including spans that start or end
        // there. When several overlap, the first is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
