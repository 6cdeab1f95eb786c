/*
 * Binds a list of RecommendedApp entries to RecyclerView rows. onCreateViewHolder inflates one row
 * layout and caches its name text, icon and clickable container in an AppViewHolder.
 * onBindViewHolder then fills those views for the entry at the row's position. Glide loads each
 * icon from the entry's icon value, and a tap starts an ACTION_VIEW intent on the entry's link.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualaria.liveline.score.R;

import java.util.ArrayList;

/**
 * One row per recommended app: its name and icon; a tap opens its link.
 */
public class RecommendedAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified.
     */
    private ArrayList<RecommendedApp> apps;

    /**
     * The int and String arguments the callers pass (a row style and a type) change nothing here.
     */
    public RecommendedAppsAdapter(Context context, ArrayList<RecommendedApp> apps, int style, String type) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_static_data, parent, false);
        return new AppViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appHolder = (AppViewHolder) holder;
        final RecommendedApp app = apps.get(position);
        appHolder.nameText.setText(app.getName());
        Glide.with(context).load(app.getIcon()).into(appHolder.iconView);
        // The listener captures the entry bound now, so a recycled row gets a new listener on each
        // bind and opens the link of the entry it currently shows.
        appHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView iconView;
        private RelativeLayout layout;

        AppViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.textname);
            iconView = (ImageView) itemView.findViewById(R.id.image);
            layout = (RelativeLayout) itemView.findViewById(R.id.layoutid);
        }
    }
}
