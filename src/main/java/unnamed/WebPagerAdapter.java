/*
 * Shows each URL in its own WebView page. instantiateItem inflates the page, stores its view and
 * WebView in the adapter's fields, sets the url field and calls setupWebView. setupWebView
 * attaches clients, configures settings and calls loadPage. These steps must run in that order,
 * because each reads the fields the one before it set. Back presses walk a page's own history
 * first, and a progress bar follows each load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.qualaria.liveline.score.R;

import java.util.List;

public class WebPagerAdapter extends PagerAdapter {
    Activity activity;
    Context context;
    /**
     * These fields always refer to the most recently instantiated page. setupWebView and loadPage
     * act on them; each page's key listener and clients keep to that page's own views.
     */
    private WebView webView;
    private String url;
    private PreferenceStore cache;

    private ViewGroup itemView;

    private ProgressBar progressBar;

    /**
     * Shared with the caller, so getCount reads its current size.
     */
    List<String> urls;

    public WebPagerAdapter(Activity activity, Context context, List<String> urls) {
        this.activity = activity;
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Kept as a local for this page. The field of the same name is set from it just before
        // setupWebView, which reads the field.
        String url = urls.get(position);
        // Inflated without attaching and added to the container below, once.
        itemView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.full_text_item, container, false);
        webView = (WebView) itemView.findViewById(R.id.webView_BookingTab);
        // Pinch zoom is on while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back goes through this page's history first, one page a press (its key down).
                // Returning false when there is no history lets the activity handle the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && ((WebView) view).canGoBack()) {
                    ((WebView) view).goBack();
                    return true;
                }
                return false;
            }
        });

        // Must be set before setupWebView, because loadPage loads this field.
        this.url = url;
        setupWebView();

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void setupWebView() {
        cache = new PreferenceStore(context);
        // Looked up again from itemView, so it always belongs to the page being set up.
        webView = (WebView) itemView.findViewById(R.id.webView_BookingTab);
        // Both clients read itemView when they are constructed, so they must be made while
        // itemView still holds this page's view, as they are here.
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        // An initial scale of 1 percent together with the wide viewport opens the page at the
        // smallest zoom the WebView allows.
        webView.setInitialScale(1);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        progressBar = (ProgressBar) itemView.findViewById(R.id.prgBar_BookingTab);

        loadPage();
    }

    private void loadPage() {
        // Shown before the load starts, and onPageFinished hides it again.
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state, so pages are rebuilt from the
        // urls list.
        return null;
    }

    class ProgressChromeClient extends WebChromeClient {
        // The bar of the page this client was made for, not the latest page's.
        private final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.prgBar_BookingTab);

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    }

    class PageWebViewClient extends WebViewClient {
        // As in ProgressChromeClient, this page's own bar.
        private final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.prgBar_BookingTab);

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            // Returning true after loading the link in the same view keeps navigation inside this
            // page instead of handing it to another app.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // Example: a load shows 0 at onPageStarted, rises through onProgressChanged and is set
            // to 100 here as the bar hides.
            progressBar.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }
}
