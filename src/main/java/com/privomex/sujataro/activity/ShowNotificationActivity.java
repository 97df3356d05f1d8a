/*
 * Reads the current user's usrcoin from SharedPrefs, fetches that user's notification node from
 * Firebase once, and maps each child to a two-line row. The listener fires a single time, so later
 * changes in the database appear only when the screen opens again. Both the success path and the
 * cancelled path end in show, so the empty-state text is always settled.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's notifications from Notifications/<user id>, newest first: title and message.
 */
public class ShowNotificationActivity extends BaseActivity {
    ListView list;
    TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setHeader("Notifications");
        list = findViewById(R.id.list);
        empty = findViewById(R.id.empty);
        String userId = SharedPrefs.getServerObject(this, SharedPrefs.currentUser).getUsrcoin();
        Utils.getFirebaseDatabaseInstance().child("Notifications").child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        List<Map<String, String>> rows = new ArrayList<>();
                        for (DataSnapshot notification : snapshot.getChildren()) {
                            Map<String, String> row = new HashMap<>();
                            row.put("title", notification.child("title").getValue(String.class));
                            row.put("message", notification.child("message").getValue(String.class));
                            // Inserting at index 0 reverses the snapshot's child order: children
                            // A, B, C display as C, B, A. A child without a title or a message
                            // puts null in the row, and SimpleAdapter shows null as blank text.
                            rows.add(0, row);
                        }
                        show(rows);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // A denied or failed read is shown the same as an empty node, with the
                        // no-notifications text.
                        show(new ArrayList<Map<String, String>>());
                    }
                });
    }

    /**
     * Always replaces the adapter, so each call shows only the rows passed to it. The empty-state
     * text is visible only when there are no rows.
     */
    private void show(List<Map<String, String>> rows) {
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "message"}, new int[]{android.R.id.text1, android.R.id.text2}));
        empty.setText(R.string.no_notifications);
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
