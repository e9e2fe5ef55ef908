package com.telrivan.ptt.fragment;

import androidx.fragment.app.Fragment;

/** Placeholder: its screen's issue writes it. */
public class ReserveAndBorrowReturnFragment extends Fragment {
    public static ReserveAndBorrowReturnFragment newInstance(String json, String kind) {
        return new ReserveAndBorrowReturnFragment();
    }
}
