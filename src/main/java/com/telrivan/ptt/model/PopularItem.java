/*
 * Carries the popular row's title, image and product list into the home feed as view type 16.
 */
package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Product;

import java.util.List;

/**
 * Home row of the most popular items.
 */
public class PopularItem extends TitledListItem<Product.ResultBean> {

    public PopularItem(String txtTitle, int image, List<Product.ResultBean> resultBeen) {
        super(txtTitle, image, resultBeen);
    }

    @Override
    public int getType() {
        return 16;
    }
}
