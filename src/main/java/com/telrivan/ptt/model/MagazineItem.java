/*
 * Carries the magazines shelf's title, image and product list into the home feed as view type 18.
 */
package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Product;

import java.util.List;

/**
 * Home shelf of magazines (category aid 2).
 */
public class MagazineItem extends TitledListItem<Product.ResultBean> {

    public MagazineItem(String txtTitle, int image, List<Product.ResultBean> resultBeen) {
        super(txtTitle, image, resultBeen);
    }

    @Override
    public int getType() {
        return 18;
    }
}
