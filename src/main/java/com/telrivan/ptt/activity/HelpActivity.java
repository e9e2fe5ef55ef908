/*
 * Parses the help answer passed in the intent and shows its pages in a MaterialBanner with a
 * circle indicator.
 */
package com.telrivan.ptt.activity;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrivan.ptt.R;
import com.telrivan.ptt.banner.MaterialBanner;
import com.telrivan.ptt.banner.holder.ImageHolderView;
import com.telrivan.ptt.banner.holder.ViewHolderCreator;
import com.telrivan.ptt.banner.view.indicator.CirclePageIndicator;
import com.telrivan.ptt.json.BannerData;
import com.telrivan.ptt.json.Constant;

import java.util.List;

/**
 * The help pages: extra "Help" is the server's getHelp answer (MenuActivity), whose result lists
 * the pages; each shows its image and title, one page at a time.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        JsonObject help = gson.fromJson(getIntent().getStringExtra("Help"), JsonObject.class);
        // TypeToken keeps the element type, which a plain List.class would lose to erasure, so
        // Gson builds BannerData objects.
        List<BannerData> pages = gson.fromJson(help.get("result"), new TypeToken<List<BannerData>>() {
        }.getType());

        // Stroke and fill share the primary colour. The 4 dp radius and 8 dp spacing are turned
        // into pixels for this screen's density.
        CirclePageIndicator indicator = new CirclePageIndicator(this);
        indicator.setStrokeColor(getResources().getColor(R.color.colorPrimary));
        indicator.setFillColor(getResources().getColor(R.color.colorPrimary));
        indicator.setRadius(MaterialBanner.dip2Pix(this, 4));
        indicator.setBetween(MaterialBanner.dip2Pix(this, 8));

        MaterialBanner<BannerData> materialBanner = findViewById(R.id.materialBanner);
        // The creator makes a new ImageHolderView in help mode for each page.
        materialBanner.setPages(new ViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView(Constant.TAG_MODE_HELP);
            }
        }, pages).setIndicator(indicator);
    }
}
