package com.telrivan.ptt.fragment;

import androidx.fragment.app.Fragment;

/** Placeholder: its screen's issue writes it. */
public class ReservingListFragment extends Fragment {
    public static ReservingListFragment newInstance(String json, String check, String node_id) {
        return new ReservingListFragment();
    }
}
