package com.telrivan.ptt.fragment;

import androidx.fragment.app.Fragment;

/** Placeholder: its screen's issue writes it. */
public class ReturnedListFragment extends Fragment {
    public static ReturnedListFragment newInstance(String json, String check, String node_id) {
        return new ReturnedListFragment();
    }
}
