/*
 * Shows a list of key and value pairs in a RecyclerView, one row per pair, with the key and the
 * value in two text views. onCreateViewHolder and onBindViewHolder hand off to createHolder and
 * bindHolder, which do the work with the typed holder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualaria.liveline.score.R;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoAdapter extends RecyclerView.Adapter {

    private String tag = getClass().getSimpleName();


    /**
     * Keeps the row's two text views, so binding does not search the layout again for each row.
     */
    public class MatchInfoViewHolder extends RecyclerView.ViewHolder {

        TextView keyText;

        TextView valueText;

        public MatchInfoViewHolder(View itemView) {
            super(itemView);

            keyText = (TextView) itemView.findViewById(R.id.tv_key);
            valueText = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

    private Context context = null;

    /**
     * The caller's list, used directly, so later changes to it are what getItemCount and
     * bindHolder see.
     */
    List<KeyValueItem> items = null;

    private ArrayList<KeyValueItem> backupItems;


    public MatchInfoAdapter(Context context, List<KeyValueItem> items) {
        this.items = items;
        backupItems = new ArrayList<>();
        // Copies the entries present at construction into a separate list. items must not be null
        // here, since addAll would throw.
        backupItems.addAll(this.items);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder is the only place this adapter makes holders.
        bindHolder((MatchInfoViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {

        return items != null ? items.size() : 0;
    }

    public MatchInfoViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflated against the list without attaching, so the row keeps match_info_item's root
        // layout params and fills the list's width.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.match_info_item, viewGroup, false);
        return new MatchInfoViewHolder(v);
    }

    public void bindHolder(MatchInfoViewHolder viewHolder, int i) {

        // i must be within the list's bounds, which RecyclerView keeps by passing positions below
        // getItemCount.
        KeyValueItem item = items.get(i);

        viewHolder.keyText.setText(item.getKey());
        viewHolder.valueText.setText(item.getValue());
    }


}
