/*
 * Stand-in for the push-notification library's news list: the saved "News" pushes, one row each
 * with its title and msg.
 */
package com.github.mylibrary.Notification.UI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.NotificationItem;
import unnamed.NotificationStore;

public class Notification_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<NotificationItem>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, new NotificationStore(this).getItems("News")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                NotificationItem item = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(item.getMsg());
                return row;
            }
        });
        setContentView(listView);
    }
}
