/*
 * Filters the shared match list each time the view is created and hands the kept matches to a
 * MatchAdPagerAdapter inside a new ViewPager; subclasses decide which statuses to keep.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualaria.liveline.score.Model.LiveLineListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the matches of SharedLists.objectItems whose status the subclass keeps, as match cards in
 * a ViewPager.
 */
public abstract class MatchPagerFragment extends Fragment {

    protected abstract boolean keeps(String status);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<Object> matches = new ArrayList<>();
        for (Object item : SharedLists.objectItems) {
            // Entries that are not LiveLineListModel are skipped, so other objects in the shared
            // list never reach the pager.
            if (item instanceof LiveLineListModel && keeps(((LiveLineListModel) item).getStatus())) {
                matches.add(item);
            }
        }
        ViewPager pager = new ViewPager(getActivity());
        // ViewPager needs an id to save and restore its state, and generateViewId gives one that
        // no other generated id repeats.
        pager.setId(View.generateViewId());
        pager.setAdapter(new MatchAdPagerAdapter(getActivity(), matches));
        return pager;
    }
}
