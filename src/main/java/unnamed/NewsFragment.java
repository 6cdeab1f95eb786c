/*
 * Hosts a cricket news list inside a pull-to-refresh layout. On creation it places a
 * NewsListFragment into the content container with fixed arguments for keyword, header colors and
 * header visibility. A pull repeats the same replace with a new fragment and then stops the
 * spinner.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualaria.liveline.score.R;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {

    private View rootView;

    private SwipeRefreshLayout swipeRefresh;
    private String newsUrl = "https://news.google.com/news/rss/headlines/section/q/cricket/cricket?";
    private List<Object> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news_fragment, container, false);
        try {
            Bundle bundle = new Bundle();
            bundle.putString("News_keyword", "Cricket");
            bundle.putString("News_Header_BG_Color", "");
            bundle.putBoolean("Header_Show", true);
            bundle.putString("News_Header_Text_Color", "#FFFFFF");

            NewsListFragment listFragment = new NewsListFragment();
            listFragment.setArguments(bundle);
            // replace removes any fragment already in the content container, so only one list
            // fragment stays there. The tag lets it be found by name.
            getFragmentManager().beginTransaction().replace(R.id.content, listFragment, "News_Fragment").commit();
        } catch (Exception e) {
        }
        swipeRefresh = rootView.findViewById(R.id.swipeContainer);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Bundle bundle = new Bundle();
                bundle.putString("News_keyword", "Cricket");
                bundle.putString("News_Header_BG_Color", "");
                bundle.putBoolean("Header_Show", true);
                bundle.putString("News_Header_Text_Color", "#FFFFFF");

                NewsListFragment listFragment = new NewsListFragment();
                listFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.content, listFragment, "News_Fragment").commit();
                // commit only schedules the transaction, so the spinner is hidden before the new
                // list fragment has even been attached.
                swipeRefresh.setRefreshing(false);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
