/*
 * Stand-in for the push-notification library's message screens (shared by DailogeNotice,
 * Dailoge_Text and Dailoge_Option): shows the push's extras "title" and "msg".
 */
package com.github.mylibrary.Notification.UI;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

class PushMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(20);
        title.setText(getIntent().getStringExtra("title"));
        layout.addView(title);

        TextView msg = new TextView(this);
        msg.setPadding(0, padding, 0, 0);
        msg.setText(getIntent().getStringExtra("msg"));
        layout.addView(msg);

        setContentView(layout);
    }
}
