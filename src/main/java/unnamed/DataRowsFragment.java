/*
 * Lists the top-level entries of one data tree node. onCreateView creates a RecyclerView and a
 * polling DataRequest for the node the subclass names, turns each received value into key/value
 * rows with a fresh MatchInfoAdapter, and onDestroyView clears the listener to end the polling.
 * Errors are logged and leave the current rows in place.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the key/value rows of one node of the data tree through MatchInfoAdapter, again each time
 * the node changes.
 */
public abstract class DataRowsFragment extends Fragment {
    private final String node;
    private DataRequest request;

    protected DataRowsFragment(String node) {
        this.node = node;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        request = ApiClient.getInstance().newRequest(node);
        request.setListener(new DataListener() {
            @Override
            public void onDataReceived(DataResponse response) {
                List<KeyValueItem> items = new ArrayList<>();
                // Any value other than an object, including null or an array, yields an empty list
                // and so clears the rows.
                if (response.getData() instanceof JSONObject) {
                    JSONObject object = (JSONObject) response.getData();
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        KeyValueItem item = new KeyValueItem();
                        item.setKey(keys.next());
                        // Nested objects and arrays show as their JSON text, and a JSON null child
                        // shows as "null".
                        item.setValue(object.opt(item.getKey()).toString());
                        items.add(item);
                    }
                }
                // A new adapter on every change replaces the whole list rather than updating rows
                // in place.
                recyclerView.setAdapter(new MatchInfoAdapter(recyclerView.getContext(), items));
            }

            @Override
            public void onDataError(DataError error) {
                Log.e("DataRowsFragment", node + ": " + error.getMessage());
            }
        });
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // Without this, the 5 s polling would keep posting results into a view that no longer
        // exists.
        request.setListener(null);
        super.onDestroyView();
    }
}
