package com.syvinia.utils.htmltaghander;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.Toast;

import com.garrarix.baselib.tools.ClipboardManagerUtils;
import com.renvodex.R;

import org.xml.sax.XMLReader;

import java.util.Stack;

/**
 * 消息内容里 Html.fromHtml 不支持的标签：列表（ul/ol/li）、表格（按文字显示）以及自定义的 copy 标签
 * （copy 结束前的占位字符换成复制图标，点击复制标签内的文字）。
 */
public class HtmlTagHandler implements Html.TagHandler {

    private static final String UNORDERED_LIST = "HTML_TEXTVIEW_ESCAPED_UL_TAG";
    private static final String ORDERED_LIST = "HTML_TEXTVIEW_ESCAPED_OL_TAG";
    private static final String LIST_ITEM = "HTML_TEXTVIEW_ESCAPED_LI_TAG";
    private static final String TABLE = "HTML_TEXTVIEW_ESCAPED_TABLE_TAG";
    private static final String TR = "HTML_TEXTVIEW_ESCAPED_TR_TAG";
    private static final String TD = "HTML_TEXTVIEW_ESCAPED_TD_TAG";
    private static final String TH = "HTML_TEXTVIEW_ESCAPED_TH_TAG";
    private static final String COPY = "copy";

    private static final int INDENT_PX = 10;
    private static final int BULLET_GAP = 16;

    private final Context context;
    private final ColorStateList textColors;
    private final int color;

    /** 当前嵌套的列表，值为 ul 或 ol */
    private final Stack<String> lists = new Stack<>();
    /** 有序列表的当前序号 */
    private final Stack<Integer> olNextIndex = new Stack<>();

    public HtmlTagHandler(Context context, ColorStateList textColors, String colorHex) {
        this.context = context;
        this.textColors = textColors;
        int parsed;
        try {
            parsed = Color.parseColor(colorHex);
        } catch (Exception e) {
            parsed = textColors != null ? textColors.getDefaultColor() : Color.BLACK;
        }
        this.color = parsed;
    }

    /**
     * Html.fromHtml 会吞掉列表与表格标签，先换成自定义名字再交给 handleTag
     */
    public String overrideTags(String html) {
        if (html == null) {
            return null;
        }
        html = html.replace("<ul", "<" + UNORDERED_LIST);
        html = html.replace("</ul>", "</" + UNORDERED_LIST + ">");
        html = html.replace("<ol", "<" + ORDERED_LIST);
        html = html.replace("</ol>", "</" + ORDERED_LIST + ">");
        html = html.replace("<li", "<" + LIST_ITEM);
        html = html.replace("</li>", "</" + LIST_ITEM + ">");
        html = html.replace("<table", "<" + TABLE);
        html = html.replace("</table>", "</" + TABLE + ">");
        html = html.replace("<tr", "<" + TR);
        html = html.replace("</tr>", "</" + TR + ">");
        html = html.replace("<td", "<" + TD);
        html = html.replace("</td>", "</" + TD + ">");
        html = html.replace("<th", "<" + TH);
        html = html.replace("</th>", "</" + TH + ">");
        return html;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            if (tag.equalsIgnoreCase(UNORDERED_LIST)) {
                lists.push(tag);
            } else if (tag.equalsIgnoreCase(ORDERED_LIST)) {
                lists.push(tag);
                olNextIndex.push(1);
            } else if (tag.equalsIgnoreCase(LIST_ITEM)) {
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                if (!lists.isEmpty() && lists.peek().equalsIgnoreCase(ORDERED_LIST)) {
                    int index = olNextIndex.pop();
                    output.append(index + ". ");
                    olNextIndex.push(index + 1);
                }
                start(output, new Li());
            } else if (tag.equalsIgnoreCase(TR)) {
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
            } else if (tag.equalsIgnoreCase(TD) || tag.equalsIgnoreCase(TH)) {
                output.append(" ");
            } else if (tag.equalsIgnoreCase(COPY)) {
                start(output, new Copy());
            }
        } else {
            if (tag.equalsIgnoreCase(UNORDERED_LIST)) {
                if (!lists.isEmpty()) lists.pop();
            } else if (tag.equalsIgnoreCase(ORDERED_LIST)) {
                if (!lists.isEmpty()) lists.pop();
                if (!olNextIndex.isEmpty()) olNextIndex.pop();
            } else if (tag.equalsIgnoreCase(LIST_ITEM)) {
                boolean ordered = !lists.isEmpty() && lists.peek().equalsIgnoreCase(ORDERED_LIST);
                int level = Math.max(lists.size(), 1);
                Object span = ordered
                        ? new LeadingMarginSpan.Standard(INDENT_PX * level)
                        : new BulletSpan(BULLET_GAP, color);
                end(output, Li.class, span);
            } else if (tag.equalsIgnoreCase(TABLE)) {
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
            } else if (tag.equalsIgnoreCase(COPY)) {
                endCopy(output);
            }
        }
    }

    /**
     * copy 标签：文字着色，结尾的占位字符换成复制图标，点击复制文字
     */
    private void endCopy(Editable output) {
        Copy mark = getLast(output, Copy.class);
        if (mark == null) {
            return;
        }
        int start = output.getSpanStart(mark);
        output.removeSpan(mark);
        int end = output.length();
        if (end <= start) {
            return;
        }
        // 最后一个字符是占位符
        final String text = output.subSequence(start, end - 1).toString();
        output.setSpan(new ForegroundColorSpan(color), start, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.icon_copy);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 36,
                    icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 36);
            output.setSpan(new ImageSpan(icon), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        output.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ClipboardManagerUtils.instance().copyClipboard(context, false, text);
                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
            }
        }, end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void start(Editable output, Object mark) {
        int len = output.length();
        output.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
    }

    private static void end(Editable output, Class<?> kind, Object replace) {
        Object mark = getLast(output, kind);
        if (mark == null) {
            return;
        }
        int start = output.getSpanStart(mark);
        output.removeSpan(mark);
        int end = output.length();
        if (start != end) {
            output.setSpan(replace, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static <T> T getLast(Editable text, Class<T> kind) {
        T[] spans = text.getSpans(0, text.length(), kind);
        return spans.length == 0 ? null : spans[spans.length - 1];
    }

    private static class Li {
    }

    private static class Copy {
    }
}
