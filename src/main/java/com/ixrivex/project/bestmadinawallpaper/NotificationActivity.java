/*
 * Lists the content text of every reminder message. It loads GlobalData.msgList, copies each
 * entry's GetMsgContent into a string list for a plain ArrayAdapter, and the back arrow finishes
 * the activity.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrivex.project.bestmadinawallpaper.model.NotifyMsgList;

import java.util.ArrayList;

/**
 * Lists the reminder messages that the notifications pick from (GlobalData.msgList).
 */
public class NotificationActivity extends Activity {

    ListView notification_list;
    LinearLayout back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        notification_list = (ListView) findViewById(R.id.notification_list);
        back_arrow = (LinearLayout) findViewById(R.id.back_arrow);

        // The list is process-wide and may not have been loaded yet when this screen opens.
        GlobalData.LoadNotifyMessage();
        ArrayList<String> messages = new ArrayList<String>();
        // Only the content is shown; the titles used by the notifications are left out.
        for (NotifyMsgList msg : GlobalData.msgList) {
            messages.add(msg.GetMsgContent());
        }
        notification_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages));

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
