/*
 * Builds a bottom tab bar from the tab_titles string array and shows the selected tab's title in a
 * single text view. Selecting a tab is the only thing that changes the page text.
 */
package com.chinaums.basic.uiFaceDemo.tab;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chinaums.basic.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The tab UI style: a bottom tab bar whose selected tab picks the page shown above it.
 */
public class TabUIActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_ui);
        TextView page = findViewById(R.id.tv_page);
        TabLayout tabs = findViewById(R.id.tab_layout);
        for (String title : getResources().getStringArray(R.array.tab_titles)) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // Adding the first tab selects it before the listener exists, so the first page's text is
        // set here by hand. An empty tab_titles array makes getTabAt(0) null, and this line would
        // throw.
        page.setText(tabs.getTabAt(0).getText());
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                page.setText(tab.getText());
            }

            // Unselecting or reselecting a tab needs no work, because onTabSelected has already
            // set the text of the selected tab.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
