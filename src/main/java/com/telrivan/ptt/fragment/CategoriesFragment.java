package com.telrivan.ptt.fragment;

import androidx.fragment.app.Fragment;

/** Placeholder: its screen's issue writes it. */
public class CategoriesFragment extends Fragment {
    public void doSomething() {
    }
}
