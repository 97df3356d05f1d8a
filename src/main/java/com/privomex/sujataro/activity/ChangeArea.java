/*
 * Shows the area names from the string-array resource as a plain list. A tap writes the choice to
 * SharedPrefs, where other screens read it, and closes the screen.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;

/**
 * Lists the areas; the chosen one's name and numeric id are stored, and the screen closes.
 */
public class ChangeArea extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setHeader("Choose your area");
        final String[] areas = getResources().getStringArray(R.array.areas);
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, areas));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPrefs.setStringData(ChangeArea.this, SharedPrefs.areaName, areas[position]);
                // The id is the 1-based list position, so it follows the resource order: tapping
                // the third row stores "3". Reordering the array changes the id of every area.
                SharedPrefs.setStringData(ChangeArea.this, SharedPrefs.areaId, String.valueOf(position + 1));
                finish();
            }
        });
    }
}
