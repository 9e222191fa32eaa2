/*
 * Shows a video attachment of a post in an embedded WebView, with an optional HTML description and
 * a divider line. bind rewrites the attachment URL to https in place on the PostAttach object. It
 * then turns on JavaScript, sets up a client that blocks navigation and hides a player control
 * after load, loads the URL, and sizes the view from the "WxH" resolution string. A tap turns off
 * JavaScript on the shared settings and passes the attachment to the given listener, which decides
 * what to open.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.net.http.SslError;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.base.DefoultClickListner;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.utils.Utils;

public class VideoPostViewHolder extends RecyclerView.ViewHolder {

    //INITS *************************************************************************

    @BindView(R.id.postDescription)
    TextView postDesc;
    @BindView(R.id.postImageDivider)
    View postDivider;
    @BindView(R.id.postVideo)
    WebView postVideo;

    //CONSTRUCTOR *************************************************************************

    public VideoPostViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final PostAttach attach, final DefoultClickListner listner) {

        // An empty description hides the text and shows the divider in its place. The description
        // must not be null, because equals is called on it.
        if (attach.getDescription().equals("")) {
            postDesc.setVisibility(View.GONE);
            postDivider.setVisibility(View.VISIBLE);
        } else {
            postDivider.setVisibility(View.GONE);
            postDesc.setVisibility(View.VISIBLE);
            postDesc.setTextIsSelectable(true);
            // Newlines become <br> so the HTML rendering keeps the description's line breaks.
            Utils.setTextViewHTML(postDesc, attach.getDescription().replace("\n", "<br>"));
        }
        // Bring the video url to https
        if (attach.getUrl().contains("http//"))
            attach.setUrl("https://" + attach.getUrl().substring(6));
        else if (attach.getUrl().contains("http://"))
            attach.setUrl("https://" + attach.getUrl().substring(7));
        else if (!attach.getUrl().contains("https:"))
            attach.setUrl("https:" + attach.getUrl());
        final WebSettings settings = postVideo.getSettings();
        // JavaScript is turned back on for each bind, because a previous tap may have turned it
        // off on this same WebView.
        settings.setJavaScriptEnabled(true);
        postVideo.setWebChromeClient(new WebChromeClient());
        postVideo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops every navigation the page starts, so the preview stays on
                // the URL passed to loadUrl.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.setFocusable(true);
                // Pages whose URL does not contain "youtube" get a script that hides the element
                // with class vjs-fullscreen-control.
                if (!url.contains("youtube"))
                    view.loadUrl("javascript:(function() { document.querySelector('.vjs-fullscreen-control').style.display = 'none'; })()");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        // The view is kept unfocusable until onPageFinished makes it focusable again.
        postVideo.setFocusable(false);
        if (attach.getUrl().contains("youtube"))
            postVideo.loadUrl(attach.getUrl());
        else
            if (attach.getUrl().contains("yapfiles"))
                postVideo.loadUrl(attach.getUrl());
            else
                postVideo.loadUrl(attach.getUrl());
        postVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On tap, turn off scripts in the preview and pass the attachment on
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    settings.setJavaScriptEnabled(false);
                    listner.click(attach);
                }
                // Returning false leaves the event to the WebView, so its own touch handling still
                // runs after the listener is told.
                return false;
            }
        });
        if (attach.getRes() != null) {
            // For "1280x720" the ratio is 1.777…, so with a window width of 1080 the height is
            // 607. For "720x1280" the ratio is 0.5625, and the height is width times ratio, also
            // 607. A string without "x" or with non-numeric parts throws.
            float res = (float) Integer.valueOf(attach.getRes().split("x")[0]) / (float) Integer.valueOf(attach.getRes().split("x")[1]);
            int width = Utils.getWindowWidth(itemView.getContext());
            int height;
            if (res > 1) {
                height = (int) (width / res);
            } else {
                height = (int) (width * res);
            }
            postVideo.getLayoutParams().width = width;
            postVideo.getLayoutParams().height = height;
            postVideo.requestLayout();
        } else {
            int width = Utils.getWindowWidth(itemView.getContext());
            int height;
            // Without a resolution the box is twice as wide as it is tall; for example, 1080 gives
            // 540.
            height = width / 2;
            postVideo.getLayoutParams().width = width;
            postVideo.getLayoutParams().height = height;
            postVideo.requestLayout();
        }
    }
}
