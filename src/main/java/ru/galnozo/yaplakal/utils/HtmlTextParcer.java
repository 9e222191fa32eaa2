package ru.galnozo.yaplakal.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import androidx.core.text.HtmlCompat;

/**
 * Turns the server's HTML into styled text. Links stay URLSpans and &lt;blockquote&gt; becomes a
 * QuoteSpan, for Utils to make clickable and restyle. Trailing blank lines that block tags leave
 * are cut off.
 */
public class HtmlTextParcer {

    /**
     * Post bodies, descriptions and profile fields. Raw line breaks are ignored as in any HTML, so
     * callers that want them turn "\n" into "&lt;br&gt;" first.
     */
    public static Spanned fromHtml(String html) {
        return parse(html);
    }

    /**
     * One-line preview of a dialog's last message: pictures dropped, all line breaks and runs of
     * blanks made single spaces.
     */
    public static Spanned fromHtmlOneLine(String html) {
        String text = html == null ? "" : html.replaceAll("(?i)<img[^>]*>", "");
        return new SpannedString(parse(text).toString().replaceAll("\\s+", " ").trim());
    }

    /**
     * Comments, rules and the about text, whose line breaks are written as raw newlines: each one
     * is kept as a line break.
     */
    public static Spanned fromHtmlWithLineBreaks(String html) {
        return parse(withLineBreaks(html));
    }

    /**
     * Chat messages, kept with the line breaks the writer typed.
     */
    public static Spanned fromHtmlMessage(String html) {
        return parse(withLineBreaks(html));
    }

    /**
     * The plain text of a comment, without tags, for the quote preview.
     */
    public static String escapeTags(String html) {
        return fromHtmlWithLineBreaks(html).toString();
    }

    private static String withLineBreaks(String html) {
        return html == null ? null : html.replace("\r\n", "\n").replace("\n", "<br>");
    }

    private static Spanned parse(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(
                HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) end--;
        text.delete(end, text.length());
        return text;
    }
}
