/*
 * Builds a vertical layout of an optional coloured header above a ListView, then fills the list
 * from an RSS feed fetched on a background thread. The feed URL is the NEWS_FEED_URL preference,
 * or a default pattern, with the lower-cased keyword put in. Parsed items are posted back to the
 * main thread in an ArrayAdapter, and a tap passes the item's title, link and description to
 * FeedActivity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaria.liveline.score.News.FeedActivity;
import com.qualaria.liveline.score.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items of the RSS feed for the "News_keyword" argument under a header; a tap opens the
 * item in FeedActivity.
 */
public class NewsListFragment extends Fragment {

    /**
     * One feed item; toString returns the title because ArrayAdapter shows each object's toString
     * in its row.
     */
    private static class NewsItem {
        String title;
        String link;
        String description;

        @Override
        public String toString() {
            return title;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments must include News_keyword, News_Header_Text_Color and
        // News_Header_BG_Color; a missing one reads as null and fails in the lines below.
        String keyword = args.getString("News_keyword");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(getActivity());
        header.setText(keyword);
        header.setTextColor(Color.parseColor(args.getString("News_Header_Text_Color")));
        // An empty background string falls back to colorPrimary; any other value must be a colour
        // Color.parseColor accepts, such as "#FF0000".
        header.setBackgroundColor(args.getString("News_Header_BG_Color").isEmpty()
                ? ContextCompat.getColor(getActivity(), R.color.colorPrimary)
                : Color.parseColor(args.getString("News_Header_BG_Color")));
        // A missing Header_Show reads as false and hides the header.
        header.setVisibility(args.getBoolean("Header_Show") ? View.VISIBLE : View.GONE);
        layout.addView(header);
        final ListView listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsItem item = (NewsItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), FeedActivity.class);
                intent.putExtra("title", item.title);
                intent.putExtra("content", item.link);
                intent.putExtra("discription", item.description);
                view.getContext().startActivity(intent);
            }
        });
        layout.addView(listView);
        // Every %1$s slot takes the same lower-cased keyword, so "IPL" fills both slots of the
        // default pattern as "ipl"; the keyword is inserted without URL encoding.
        final String url = String.format(PrefsHelper.getString(PrefKeys.NEWS_FEED_URL,
                "https://news.google.com/news/rss/headlines/section/q/%1$s/%1$s?"), keyword.toLowerCase());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<NewsItem> items = new ArrayList<>();
                try (InputStream in = new URL(url).openStream()) {
                    XmlPullParser parser = Xml.newPullParser();
                    // With a null encoding the parser takes the encoding from the XML declaration.
                    parser.setInput(in, null);
                    NewsItem item = null;
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        if (event == XmlPullParser.START_TAG) {
                            // Title, link and description are read only inside an item, so the
                            // channel's own title and link are ignored.
                            if (parser.getName().equals("item")) {
                                item = new NewsItem();
                            } else if (item != null && parser.getName().equals("title")) {
                                // nextText reads the element's text and moves the parser to its
                                // end tag.
                                item.title = parser.nextText();
                            } else if (item != null && parser.getName().equals("link")) {
                                item.link = parser.nextText();
                            } else if (item != null && parser.getName().equals("description")) {
                                item.description = parser.nextText();
                            }
                        } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                            // Resetting item makes tags outside any item be ignored until the next
                            // item starts.
                            items.add(item);
                            item = null;
                        }
                    }
                } catch (Exception e) {
                    // After a network or parse failure, the items gathered before it are still
                    // shown, because execution continues to the post below.
                    Log.e("NewsListFragment", "feed " + url, e);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, the only thread allowed to change the ListView.
                        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, items));
                    }
                });
            }
        }).start();
        return layout;
    }
}
