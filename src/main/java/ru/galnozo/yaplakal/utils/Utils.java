/*
 * Collects UI and networking helpers for the forum client. The setTextViewHTML family renders HTML
 * through HtmlTextParcer and replaces each URL span whose target contains a web address with a
 * ClickableSpan from makeLinkClickable. Taps on those spans go through DeepLinkingParcer, in-page
 * comment search or an external viewer, and LinkMovementMethod is set last so the spans receive
 * the taps. Other members build list dialogs, validate email addresses, pull YouTube ids from
 * links, convert display units, and wrap or read OkHttp bodies.
 */
package ru.galnozo.yaplakal.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.PostInterface;

public class Utils {

    /**
     * The forum's web host (pages and links), as opposed to the API host.
     */
    public static final String WEB_HOST = "www.forum.example";

    /**
     * With a 500 ms start offset and zero duration, the alpha jumps from 0 to 1 after half a
     * second, so the interpolator has no visible effect.
     */
    public static Animation getFadeIn() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setStartOffset(500);
        fadeIn.setDuration(0);
        return fadeIn;
    }


    /**
     * Shared flow for the variants below, which differ only in the HtmlTextParcer method. The
     * parsed text is copied into a mutable builder and all URL spans are snapshotted, so removing
     * spans inside the loop is harmless. Web-address spans are swapped for clickable ones, and
     * LinkMovementMethod is set last, since without it ClickableSpan taps are not delivered.
     */
    public static void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = HtmlTextParcer.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        int length = sequence.length();
        URLSpan[] urls = strBuilder.getSpans(0, length, URLSpan.class);

        for (URLSpan span : urls) {
            if (!isLink(span)) makeLinkClickable(strBuilder, span);
        }

        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same flow as setTextViewHTML, using the message parser.
     */
    public static void setTextViewHTMLMessage(TextView text, String html) {
        CharSequence sequence = HtmlTextParcer.fromHtmlMessage(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        int length = sequence.length();
        URLSpan[] urls = strBuilder.getSpans(0, length, URLSpan.class);

        for (URLSpan span : urls) {
            if (!isLink(span)) makeLinkClickable(strBuilder, span);
        }

        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Same flow, using the single-line parser.
     */
    public static void setTextViewHTMLOneLine(TextView text, String html) {
        CharSequence sequence = HtmlTextParcer.fromHtmlOneLine(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        int length = sequence.length();
        URLSpan[] urls = strBuilder.getSpans(0, length, URLSpan.class);

        for (URLSpan span : urls) {
            if (!isLink(span)) makeLinkClickable(strBuilder, span);
        }

        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same link handling as setTextViewHTMLWithLineBreaks, plus quote restyling.
     */
    public static void setTextViewHTMLWithQuotes(TextView text, String html) {
        CharSequence sequence = HtmlTextParcer.fromHtmlWithLineBreaks(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        int length = sequence.length();
        URLSpan[] urlSpan = strBuilder.getSpans(0, length, URLSpan.class);

        for (URLSpan span : urlSpan) {
            if (!isLink(span)) makeLinkClickable(strBuilder, span);
        }

        // Replace standard quotes with the custom quote style in gray
        QuoteSpan[] quotes = strBuilder.getSpans(0, sequence.length(), QuoteSpan.class);
        for (QuoteSpan quote : quotes) {
            // Start, end and flags are read before removeSpan, because a removed span no longer
            // has positions in the builder.
            int start = strBuilder.getSpanStart(quote);
            int end = strBuilder.getSpanEnd(quote);
            int flags = strBuilder.getSpanFlags(quote);
            strBuilder.removeSpan(quote);
            // Both new spans reuse the original range and flags, so the quote bar and the gray
            // text cover exactly the quoted block.
            strBuilder.setSpan(new CustomQuoteSpan(), start, end, flags);
            strBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, flags);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setTextViewHTMLWithLineBreaks(TextView text, String html) {
        CharSequence sequence = HtmlTextParcer.fromHtmlWithLineBreaks(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        int length = sequence.length();
        URLSpan[] urls = strBuilder.getSpans(0, length, URLSpan.class);

        for (URLSpan span : urls) {
            if (!isLink(span)) makeLinkClickable(strBuilder, span);
        }

        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * True when no web address is found in the span's URL. The pattern is recompiled on every
     * call.
     */
    private static boolean isLink(URLSpan span) {
        // Each letter of the http/https prefix is optional, so bare host names also match. A match
        // needs at least two host characters, a dot and a two-to-six-letter lowercase suffix. A
        // fragment-only URL such as "#top" has no such suffix, so find fails, isLink returns true
        // and the span stays a plain URLSpan.
        Pattern linkPatt = Pattern.compile("h?t?t?p?s?:?\\/?\\/?(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)");
        return !linkPatt.matcher(span.getURL()).find();
    }

    protected static void setSpace(SpannableStringBuilder strBuilder, URLSpan span) {
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags. If the span starts
     * on a space, the start moves one character right so the space is left out of the tap target.
     */
    protected static void makeLinkClickable(SpannableStringBuilder strBuilder,
                                            final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        if (strBuilder.charAt(start) == ' ') start++;
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                String link = span.getURL();
                String encodedHttp = "http%3A%2F%2F";
                // Unwrap an encoded redirect target
                if (link.contains(encodedHttp)) {
                    link = link.substring(link.lastIndexOf(encodedHttp));
                    link = link.replace(encodedHttp, "http://");
                }
                intent = DeepLinkingParcer.parceUrl(view.getContext(), link);

                // A link that DeepLinkingParcer recognizes opens inside the app. When it names a
                // comment and the hosting context implements PostInterface.View, searchComment is
                // tried first, and a true result ends the tap without starting an activity.
                if (intent != null) {
                    if (intent.hasExtra("postID")) {
                        if (view.getContext() instanceof PostInterface.View) {
                            String topicID = intent.getStringExtra("id");
                            String commentID = intent.getStringExtra("postID");

                            boolean result = ((PostInterface.View) view.getContext()).searchComment(topicID, commentID);
                            if (result) return;
                        }
                    }
                    view.getContext().startActivity(intent);
                } else {
                    // Unrecognized links go to whatever app handles ACTION_VIEW for the URI.
                    intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(link));
                    view.getContext().startActivity(intent);
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // The original URLSpan is removed so that LinkMovementMethod finds only the ClickableSpan
        // on this range.
        strBuilder.removeSpan(span);

    }

    /**
     * Receives the chosen item's text and its position in the list passed to buildArrayDialog.
     */
    public interface DialogArrayListner {
        public void chose(String string, int choice);
    }

    /**
     * Items are rendered with R.layout.list_item; the negative button has no listener, so it only
     * dismisses the dialog.
     */
    public static void buildArrayDialog(Context context, List<String> strings, DialogArrayListner listner) {
        ArrayAdapter adapter = new ArrayAdapter<String>(context,
                R.layout.list_item, strings);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setAdapter(adapter, (dialog, id) -> {
            listner.chose(strings.get(id), id);
        });

        builder.setNegativeButton("Отмена", null);

        AlertDialog alertDialog = builder.create();

        // create() has already built the adapter-backed list view, so getListView returns it here;
        // the divider height is 2 raw pixels.
        alertDialog.getListView().setDivider(new ColorDrawable(Color.parseColor("#acacac")));
        alertDialog.getListView().setDividerHeight(2);

        alertDialog.show();
    }

    /**
     * Requires a local part, "@", a domain and a final suffix of two or three letters after a dot,
     * and the whole string must match, so a longer last suffix fails.
     */
    public static boolean validateEmailAddress(String email) {

        String expression = "^[(a-zA-Z-0-9-\\_\\+\\.)]+@[(a-z-A-z0-9\\.)]+\\.[(a-zA-z)]{2,3}$";

        Pattern pattern = Pattern.compile(expression);
        return pattern.matcher(email).matches();
    }

    /**
     * Handles embed, short-link and watch URLs and returns null for anything else. The embed and
     * short forms take the last path segment up to "?", so "/embed/ID?start=5" gives "ID". The
     * watch form takes the query after the last "?", keeps the text after "v=" and cuts it at "&".
     */
    public static String getYoutubeIdFromLink(String link) {
        String id = null;
        if (link.contains("www.youtube.com/embed")) {
            id = link.substring(link.lastIndexOf("/") + 1);
            if (id.contains("?")) {
                id = id.substring(0, id.indexOf("?"));
            }
        } else if (link.contains("youtu.be")) {
            id = link.substring(link.lastIndexOf("/") + 1);
            if (id.contains("?")) {
                id = id.substring(0, id.indexOf("?"));
            }
        } else if (link.contains("www.youtube.com/watch")) {
            id = link.substring(link.lastIndexOf("?") + 1);
            id = id.substring(id.indexOf("v=") + 2);
            if (id.contains("&")) {
                id = id.substring(0, id.indexOf("&"));
            }
        }
        return id;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Scales by densityDpi / 160 and truncates toward zero: 2 dp at 480 dpi gives 6 px, and 1 dp
     * at 240 dpi gives 1.5, returned as 1.
     */
    public static int convertDpToPixel(Context context, int dp) {
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        return (int) px;
    }

    /**
     * Null passes through as null; any other string becomes a text/plain body.
     */
    public static RequestBody toRequestBody(String s) {
        if (s == null) return null;
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /**
     * Only the first line of the error body is parsed as JSON, and "message" is preferred over
     * "error". A null body, malformed JSON, any other exception, or a body with neither key all
     * give null.
     */
    public static String getMessageError(ResponseBody errorBody) {
        String json;
        try {
            json = errorBody.source().readUtf8Line();

            JSONObject jObject = new JSONObject(json);
            if (jObject.has("message"))
                return jObject.getString("message");
            if (jObject.has("error"))
                return jObject.getString("error");
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Reads the negative, positive and neutral buttons when the dialog is shown. All three get one
     * shared LayoutParams with 10 px side margins, in raw pixels rather than dp.
     */
    public static DialogInterface.OnShowListener listener = dialogInterface -> {
        Button negative = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positive = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
        Button neutral = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_NEUTRAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 0); // left, top, right, bottom
        negative.setLayoutParams(layoutParams);
        positive.setLayoutParams(layoutParams);
        neutral.setLayoutParams(layoutParams);
    };

}
