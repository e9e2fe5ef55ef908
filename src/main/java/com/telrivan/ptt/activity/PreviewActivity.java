/*
 * Stacks the image files named in the intent's "covers" list from top to bottom, loading each one
 * from local storage into its own full-width view.
 */
package com.telrivan.ptt.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.telrivan.ptt.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The preview pages of an item, one under another, from the page files in "covers".
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        ArrayList<String> covers = getIntent().getStringArrayListExtra("covers");
        LinearLayout linearPages = findViewById(R.id.linearPages);
        for (String path : covers) {
            ImageView page = new ImageView(this);
            // With bounds adjusted and height wrapped, each page keeps its image's aspect ratio at
            // full width.
            page.setAdjustViewBounds(true);
            page.setPadding(0, 8, 0, 8);
            linearPages.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // A file that is missing or cannot be decoded shows the book icon instead.
            Glide.with(this).load(new File(path)).error(R.drawable.ic_book).into(page);
        }
    }
}
