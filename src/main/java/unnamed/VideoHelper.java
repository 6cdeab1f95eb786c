/*
 * Acts as the WebChromeClient for a page that plays video full screen. onShowCustomView places the
 * view the WebView supplies into videoLayout and hides nonVideoLayout. onHideCustomView reverses
 * that and tells the WebView through the saved callback. Both report the change through the
 * FullscreenCallback, which must be set before either runs, because neither checks it for null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebChromeClient that shows a page's full-screen video in videoLayout over nonVideoLayout,
 * with loadingView while the video loads.
 */
public class VideoHelper extends WebChromeClient {

    public interface FullscreenCallback {
        void onFullscreenChanged(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private FullscreenCallback fullscreenCallback;
    /**
     * videoView and videoViewCallback hold the current full-screen session between the show and
     * hide calls, and are null outside it.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public VideoHelper(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setFullscreenCallback(FullscreenCallback fullscreenCallback) {
        this.fullscreenCallback = fullscreenCallback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        videoLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the page's space in the layout while the video covers
        // it.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        fullscreenCallback.onFullscreenChanged(true);
    }

    @Override
    public void onHideCustomView() {
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        videoViewCallback.onCustomViewHidden();
        videoView = null;
        videoViewCallback = null;
        fullscreenCallback.onFullscreenChanged(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }
}
