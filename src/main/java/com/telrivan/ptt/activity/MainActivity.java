/*
 * Hosts the app's three main sections behind a bottom bar: each tab selection builds a new
 * fragment for its section and swaps it into the container, so a section is rebuilt rather than
 * restored when its tab is chosen again. The launching intent can choose which tab starts
 * selected.
 */
package com.telrivan.ptt.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.telrivan.ptt.R;
import com.telrivan.ptt.fragment.ElibraryFragment;
import com.telrivan.ptt.fragment.MyShelfFragment;
import com.telrivan.ptt.fragment.NewsFragment;

/**
 * The root screen: the bottom bar's tabs show the home e-library, the user's shelf and the news in
 * R.id.container. The int extra "Position" picks the first tab (0 home).
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomBar bottomBar = findViewById(R.id.bottomBar);
        // With no extras, the bar keeps the default tab its layout gives it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A bundle without a "Position" key reads as 0, the first tab.
            bottomBar.setDefaultTabPosition(extras.getInt("Position"));
        }
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                Fragment fragment;
                switch (tabId) {
                    case R.id.tab_shelf:
                        fragment = new MyShelfFragment();
                        break;
                    case R.id.tab_news:
                        fragment = new NewsFragment();
                        break;
                    // Any id other than shelf or news, the home tab included, shows the e-library.
                    default:
                        fragment = new ElibraryFragment();
                        break;
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            }
        });
    }
}
