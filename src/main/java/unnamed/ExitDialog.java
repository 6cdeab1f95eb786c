package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A full-screen ad loaded ahead of time; its events reach the callback, and show() shows it only
 * once it has loaded.
 */
public class ExitDialog {

    public interface ExitDialogCallback {
        void onDismissed();

        void onLoaded();

        void onFailed();
    }

    private ExitDialogCallback callback;
    private InterstitialAd interstitialAd;

    public void setCallback(ExitDialogCallback callback) {
        this.callback = callback;
    }

    public void load(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                callback.onLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback.onFailed();
            }

            @Override
            public void onAdOpened() {
                onOpened();
            }

            @Override
            public void onAdClosed() {
                callback.onDismissed();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called when the ad opens; the subclasses pass it on to their callback's onShown().
     */
    protected void onOpened() {
    }

    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void show(Context context) {
        if (isLoaded()) {
            interstitialAd.show();
        }
    }
}
