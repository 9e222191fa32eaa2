/*
 * Shows one video attachment as a web page inside a pager page. The factory methods put the
 * attachment, and for the autoplay variant a true autoplay flag, into the arguments, and
 * onCreateView configures the WebView and either restores saved state or loads the attachment URL.
 * Each time a page finishes loading, the client injects JavaScript after a short wait: in autoplay
 * mode it clicks the player's start control, otherwise it only hides the fullscreen control on
 * yaplakal or yapfiles pages. The pager callbacks pause the WebView on the first scroll and resume
 * it 250 ms after the page is selected, and isPlayed decides whether the fragment's own onPause
 * and onResume reach the WebView.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.PostAttach;

public class WebVideoPagerFragment extends BasePagerFragment {

    /**
     * Read from the "attach" argument in onCreateView; when it is null, nothing is loaded.
     */
    private PostAttach attach;
    private WebView webView;
    /**
     * Set to true in onPageFinished and never reset, so autoPlay and hideBtn do nothing until the
     * first page has finished loading.
     */
    private boolean isViewLoaded = false;
    /**
     * Makes pageScroll pause the WebView only once per selection; pageSelected clears it again.
     */
    private boolean isScrolled = false;
    /**
     * Gates forwarding of the fragment's onPause and onResume to the WebView. It becomes true on
     * load with an attachment, on page selection and after the autoplay click, and false after a
     * scroll and in onDestroy.
     */
    private boolean isPlayed = false;
    private boolean autoplay = false;

    /**
     * For a URL containing "coub", the script clicks the first element that has the viewer hand
     * classes straight away. For any other host it waits 300 ms, clicks the first big play button
     * and hides the fullscreen control, then marks the video as playing.
     */
    private void autoPlay() {
        if (isViewLoaded) {
            if (webView.getUrl().contains("coub")) {
                webView.loadUrl("javascript:(function() { document.getElementsByClassName('viewer__hand viewer__click -hand -fill')[0].click(); })()");
            } else {
                //выжидаем появления кнопки
                new Handler().postDelayed(() -> {
                    if (webView != null) {
                        webView.loadUrl("javascript:(function() { document.getElementsByClassName('vjs-big-play-button')[0].click(); document.querySelector('.vjs-fullscreen-control').style.display = 'none'; })()");
                        isPlayed = true;
                    }
                }, 300);
            }
        }
    }

    /**
     * No autoplay key is stored, so onCreateView reads autoplay as false.
     */
    public static WebVideoPagerFragment getInstance(PostAttach attach) {
        WebVideoPagerFragment fragment = new WebVideoPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("attach", attach);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WebVideoPagerFragment getInstanceAutoPlay(PostAttach attach) {
        WebVideoPagerFragment fragment = new WebVideoPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("attach", attach);
        bundle.putBoolean("autoplay", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only pages whose URL contains "yaplakal" or "yapfiles" are touched. After 300 ms the
     * fullscreen control is hidden, and no play click is sent.
     */
    private void hideBtn() {
        if (isViewLoaded) {
            String url = webView.getUrl();
            if (url.contains("yaplakal") || url.contains("yapfiles")) {
                //выжидаем появления кнопки
                new Handler().postDelayed(() -> {
                    if (webView != null) {
                        webView.loadUrl("javascript:(function() { document.querySelector('.vjs-fullscreen-control').style.display = 'none'; })()");
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.web_layout, container, false);
        webView = rootView.findViewById(R.id.webView);

        // Every load goes to the network, with no cached copy of the player page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Lets the clicks that the injected scripts send start playback without a real touch from
        // the user.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // A plain WebChromeClient is set so that the WebView has a chrome client for the embedded
        // video player.
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every finished page, including links loaded in this view, so the
                // autoplay or hide script is injected again each time.
                view.setFocusable(true);
                isViewLoaded = true;
                if (autoplay)
                    autoPlay();
                else
                    hideBtn();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // A page whose certificate failed checking is not loaded; the dialog only tells
                // the user why.
                handler.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Ошибка SSL сертификата");
                builder.setNegativeButton(R.string.ok, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

            // Always returns true, so the WebView never follows a link on its own. Links on
            // yaplakal or yapfiles hosts load here, except yapfiles.ru/show pages, which are
            // dropped. Any other link opens in an external app, if one takes it.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("yaplakal") || url.contains("yapfiles")) {
                    if (url.contains("yapfiles.ru/show"))
                        return true;
                    webView.loadUrl(url);
                } else {
                    String neededUrl = url.substring(Math.max(url.indexOf("http"), 0));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(neededUrl));
                    // When no installed app resolves the intent, the link is silently ignored.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null)
                        startActivity(intent);
                }
                return true;
            }
        });

        // Both factory methods set the arguments. Autoplay falls back to false when the key is
        // absent.
        attach = getArguments().getParcelable("attach");
        autoplay = getArguments().getBoolean("autoplay", false);

        if (attach != null) {
            // Marked as playing at once, so lifecycle pauses and resumes reach the WebView even
            // before any page selection.
            isPlayed = true;
            // Restoring the saved WebView state keeps the current page after recreation instead of
            // loading the URL again.
            if (savedInstanceState != null)
                webView.restoreState(savedInstanceState);
            else
                webView.loadUrl(attach.getUrl());
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        isPlayed = false;
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null && isPlayed) {
            // While the activity is finishing the WebView is not paused here, because onDestroy
            // destroys it right after.
            if (getActivity().isFinishing())
                return;
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null && isPlayed)
            webView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The WebView state goes into outState, which is the bundle that onCreateView later hands
        // to restoreState.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void pageSelected() {
        // The 250 ms delay postpones the resume until after the selection. It also clears the
        // scroll flag so that the next scroll pauses again.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            webView.onResume();
            isScrolled = false;
            isPlayed = true;
        }, 250);
    }

    @Override
    public void pageDeselected() {

    }

    @Override
    public void pageScroll() {
        // Only the first scroll event after a selection pauses the WebView; later events do
        // nothing until pageSelected runs.
        if (!isScrolled) {
            webView.onPause();
            isScrolled = true;
            isPlayed = false;
        }
    }

}
