/*
 * Shows a RecyclerView of menu icons, each a BackgroundItem whose resource becomes the icon's
 * background. A tap first checks network availability and shows a short toast if offline.
 * Otherwise the item's position picks one of seven screens, logs an analytics event for it and
 * starts that screen. The position-to-screen mapping is fixed in code, so the list order must
 * match it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualaria.liveline.score.Activity.Fixtures;
import com.qualaria.liveline.score.Activity.IPL_ScheduleActivity;
import com.qualaria.liveline.score.Activity.LiveComentry;
import com.qualaria.liveline.score.Activity.NewsActivity;
import com.qualaria.liveline.score.Activity.PlayersActivity;
import com.qualaria.liveline.score.Activity.RankingActivity;
import com.qualaria.liveline.score.Activity.ResultsActivity;
import com.qualaria.liveline.score.R;
import com.qualaria.liveline.score.Utils.Utility;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every entry must be a BackgroundItem, since onBindViewHolder casts it.
     */
    ArrayList<Object> menuItems;
    Context context;
    /**
     * Assigned when a holder is created, so it is set before any item can be bound or clicked.
     */
    private FirebaseAnalytics analytics;

    public MenuAdapter(Context context, ArrayList<Object> menuItems) {
        super();
        this.menuItems = menuItems;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Shadows the field. Only inflation and the analytics lookup use the parent's context,
        // while clicks use the constructor's.
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_static_data, parent, false);
        analytics = FirebaseAnalytics.getInstance(context);
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MenuViewHolder menuItemHolder = (MenuViewHolder) holder;
        BackgroundItem menuItem = (BackgroundItem) menuItems.get(position);
        // getBackgroundRes() is unboxed here, so a null resource id throws NullPointerException.
        menuItemHolder.iconView.setBackgroundResource(menuItem.getBackgroundRes());
        // Each bind sets a new listener that captures the position this holder was bound for,
        // replacing the listener from any earlier bind.
        menuItemHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a connection lost after binding is still caught.
                if (!Utility.isNetworkAvailable(context)) {
                    Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: position 2 logs btun_MA_LA_fixtures and opens Fixtures, while
                    // position 7 or higher matches no case and does nothing.
                    switch (position) {
                        case 0: {
                            Bundle params = new Bundle();
                            params.putString("btun_MA_LA_LiveComentry", "btun_MA_LA_LiveComentry");
                            // Every case logs under the same event name, ListAdapter, with the
                            // parameter key and value both set to that case's own string.
                            analytics.logEvent("ListAdapter", params);
                            Intent i = new Intent(context, LiveComentry.class);
                            context.startActivity(i);
                        }
                        break;
                        case 1: {
                            Bundle params = new Bundle();
                            params.putString("btun_MA_LA_ipl", "btun_MA_LA_ipl");
                            analytics.logEvent("ListAdapter", params);
                            Intent i = new Intent(context, IPL_ScheduleActivity.class);
                            context.startActivity(i);
                        }
                        break;
                        case 2: {
                            Bundle params = new Bundle();
                            params.putString("btun_MA_LA_fixtures", "btun_MA_LA_fixtures");
                            analytics.logEvent("ListAdapter", params);
                            Intent i = new Intent(context, Fixtures.class);
                            context.startActivity(i);
                        }
                        break;
                        case 3: {
                            Bundle params = new Bundle();
                            params.putString("btun_MA_LA_results", "btun_MA_LA_results");
                            analytics.logEvent("ListAdapter", params);
                            Intent i = new Intent(context, ResultsActivity.class);
                            context.startActivity(i);
                        }
                        break;
                        case 4: {
                            Bundle params = new Bundle();
                            params.putString("btun_MA_LA_ranking", "btun_MA_LA_ranking");
                            analytics.logEvent("ListAdapter", params);
                            Intent i = new Intent(context, RankingActivity.class);
                            context.startActivity(i);
                        }
                        break;
                        case 5: {
                            Bundle params = new Bundle();
                            params.putString("btun_MA_LA_players", "btun_MA_LA_players");
                            analytics.logEvent("ListAdapter", params);
                            Intent i = new Intent(context, PlayersActivity.class);
                            context.startActivity(i);
                        }
                        break;
                        case 6: {
                            Bundle params = new Bundle();
                            params.putString("btun_MA_LA_news", "btun_MA_LA_news");
                            analytics.logEvent("ListAdapter", params);
                            Intent i = new Intent(context, NewsActivity.class);
                            context.startActivity(i);
                        }
                        break;

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Looks up the row's three views once per holder, so binding only sets the background and the
     * listener.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView iconView;
        private RelativeLayout layout;

        MenuViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.textname);
            iconView = (ImageView) itemView.findViewById(R.id.image);
            // Clicks are attached to this layout, not to the whole item view.
            layout = (RelativeLayout) itemView.findViewById(R.id.layoutid);
        }
    }

}
