/*
 * Carries the new releases row's title, image and product list into the home feed as view type 1.
 */
package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Product;

import java.util.List;

/**
 * Home row of the newest items.
 */
public class ReleasesItem extends TitledListItem<Product.ResultBean> {

    public ReleasesItem(String txtTitle, int image, List<Product.ResultBean> resultBeen) {
        super(txtTitle, image, resultBeen);
    }

    @Override
    public int getType() {
        return 1;
    }
}
