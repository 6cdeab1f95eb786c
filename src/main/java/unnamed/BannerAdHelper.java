package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The banner helper of the screens that pass no banner type; the work is AdBannerHelper's.
 */
public class BannerAdHelper extends AdBannerHelper {

    public void load(Context context, ViewGroup container) {
        addBanner(context, container);
    }

    public void loadBanner(Context context, ViewGroup container) {
        addBanner(context, container);
    }

    public void loadAlternateBanner(Context context, ViewGroup container) {
        addBanner(context, container);
    }
}
