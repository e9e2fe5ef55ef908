package com.telrivan.ptt.click;

import android.view.View;

import java.util.ArrayList;

/**
 * A tap on a preview thumbnail, with the files of all the preview pages.
 */
public interface ClickListenerPreview {

    void itemClicked(View view, int position, ArrayList<String> list);
}
