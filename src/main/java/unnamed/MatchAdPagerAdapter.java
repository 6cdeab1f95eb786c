/*
 * Builds swipeable pages from a mixed list in which each entry is either a match summary or a
 * loaded native ad. instantiateItem picks the layout by the entry's type, fills it, adds it to the
 * pager's container and returns that same view as the page key. isViewFromObject compares that key
 * by identity, and destroyItem removes it. Match pages log an analytics event and then open the
 * detail screen when tapped. Ad pages register their views with the ad and keep the ad as the
 * view's tag, so destroyItem can unregister it when the page leaves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualaria.liveline.score.Activity.Detail_Pager_Activity;
import com.qualaria.liveline.score.Model.LiveLineListModel;
import com.qualaria.liveline.score.R;

import java.util.ArrayList;
import java.util.List;

public class MatchAdPagerAdapter extends PagerAdapter {
    /**
     * The caller's list, not a copy, so getCount follows its current size. Entries that are not
     * LiveLineListModel must be NativeAd, since instantiateItem casts them.
     */
    private List<Object> items;
    private Context context;
    private LayoutInflater inflater;
    private int lastClickedPosition;
    private final PreferenceStore cache;
    /**
     * Set when a match page is built and read later by that page's click listener.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public MatchAdPagerAdapter(Context context, List<Object> items) {
        this.context = context;
        // Looked up once from the given context and reused for every page.
        inflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        cache = new PreferenceStore(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = null;
        // The type check decides the layout. Match summaries get the card layout, and every other
        // entry is handled as a native ad.
        if (items.get(position) instanceof LiveLineListModel) {
            itemView = inflater.inflate(R.layout.custom_upcoming_layout, container, false);
            // Reassigned each time a match page is built, so it is already set before any match
            // card can be clicked.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            String deviceId = "YOUR_TEST_DEVICE_HASH";
            AdSettings.addTestDevice(deviceId);
            TextView titleText = (TextView) itemView.findViewById(R.id.tv_titel);
            TextView team1Text = (TextView) itemView.findViewById(R.id.tv_country_name_1);
            TextView team2Text = (TextView) itemView.findViewById(R.id.tv_country_name_2);
            TextView matchPattern = (TextView) itemView.findViewById(R.id.tv_matchovers_a);
            TextView matchVenue = (TextView) itemView.findViewById(R.id.tv_matchteam_b);
            TextView matchSeries = (TextView) itemView.findViewById(R.id.tv_matchovers_b);
            TextView live = (TextView) itemView.findViewById(R.id.tv_matchwon);
            ImageView flag1View = (ImageView) itemView.findViewById(R.id.iv_country_flag_1);
            ImageView flag2View = (ImageView) itemView.findViewById(R.id.iv_country_flag_2);
            LinearLayout cardLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout2);
            // Final so the anonymous click listener captures this page's own model and not a later
            // one.
            final LiveLineListModel model = (LiveLineListModel) items.get(position);
            titleText.setText(model.getTitle());
            team1Text.setText(model.getT1sort());
            team2Text.setText(model.getT2sort());
            matchPattern.setText(model.getComment());
            matchVenue.setText(model.getVenue());
            matchSeries.setText(model.getSeriesName());
            // getStatus() must not be null, because equals is called on it. Example: "2" shows
            // Result in red, "1" shows Live in green, and any other value, such as "0", shows
            // Upcoming in purple.
            if (model.getStatus().equals("2")) {
                live.setText("Result");
                live.setTextColor(context.getResources().getColor(R.color.redd));
            } else if (model.getStatus().equals("1")) {
                live.setText("Live");
                live.setTextColor(context.getResources().getColor(R.color.greenn));
            } else {
                live.setText("Upcoming");
                live.setTextColor(context.getResources().getColor(R.color.purple));
            }
            // Flag images load asynchronously, and the app icon is shown in each flag view while
            // its load runs.
            Glide.with(context)
                    .load(model.getFlage1()).placeholder(R.drawable.icon).into(flag1View);
            Glide.with(context)
                    .load(model.getFlage2()).placeholder(R.drawable.icon).into(flag2View);

            // Only the card area reacts to taps, not the whole page.
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle params = new Bundle();
                    // The event is logged under a fixed parameter before navigation starts.
                    params.putString("btun_MA_CA_mclick", "btun_MA_CA_mclick");
                    firebaseAnalytics.logEvent("MatchActivity_CustomAdapter", params);
                    lastClickedPosition = position;
                    // Passes the match key, both short and full team names, both flags and the
                    // status to the detail screen, with adsVisibility set to false.
                    Intent i = new Intent(context, Detail_Pager_Activity.class);
                    i.putExtra("key", model.getFKey());
                    i.putExtra("team1", model.getT1sort());
                    i.putExtra("team2", model.getT2sort());
                    i.putExtra("team1_full", model.getT1full());
                    i.putExtra("team2_full", model.getT2Full());
                    i.putExtra("flag1", model.getFlage1());
                    i.putExtra("flag2", model.getFlage2());
                    i.putExtra("status", model.getStatus());
                    i.putExtra("adsVisibility", false);
                    context.startActivity(i);
                }
            });
            // Inflated with attach set to false and added here, so the view joins the container
            // exactly once.
            container.addView(itemView);
        } else {

            // Any entry that is not a match summary reaches this branch and is cast to NativeAd
            // below, so any other type throws ClassCastException.
            itemView = inflater.inflate(R.layout.fb_full_native_ad_layout_related, container, false);

            NativeAd nativeAd = (NativeAd) items.get(position);

            AdIconView nativeAdIcon = (AdIconView) itemView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = (TextView) itemView.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
            LinearLayout adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);

            MediaView nativeAdMedia = (MediaView) itemView.findViewById(R.id.native_ad_media);
            TextView sponsoredLabel = (TextView) itemView.findViewById(R.id.native_ad_sponsored_label);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when an ad has no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            // Built from the context to supply the ad layout argument that the options view's
            // constructor takes.
            NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
            // Cleared first so the container holds only this page's options view.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdSocialContext);
            // Only the listed views react to ad clicks. The icon is passed separately as the ad
            // icon view. The ad is tied to its own page, and the page keeps it for destroyItem.
            nativeAd.registerViewForInteraction(itemView, nativeAdMedia, nativeAdIcon, clickableViews);
            itemView.setTag(nativeAd);
            container.addView(itemView);
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned for this position, and releases an
        // ad page's ad from it.
        container.removeView((View) object);
        if (((View) object).getTag() instanceof NativeAd) {
            ((NativeAd) ((View) object).getTag()).unregisterView();
        }
    }

}
