package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Adds a banner ad to a container and loads it, telling the listener (if one is set by then) that
 * loading started, and then that it loaded or failed. The ad service has one kind of banner, so
 * type is not read.
 */
public class AdBannerHelper {

    public interface BannerAdListener {
        void onLoadStarted();

        void onLoaded();

        void onLoadFailed();
    }

    private BannerAdListener listener;

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load(Context context, ViewGroup container, String type) {
        addBanner(context, container);
    }

    public void loadBanner(Context context, ViewGroup container, String type) {
        addBanner(context, container);
    }

    protected void addBanner(Context context, ViewGroup container) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
        container.addView(adView);
        if (listener != null) {
            listener.onLoadStarted();
        }
        adView.loadAd(new AdRequest.Builder().build());
    }
}
