/*
 * Carries the e-magazines shelf's title, image and product list into the home feed as view type
 * 21.
 */
package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Product;

import java.util.List;

/**
 * Home shelf of e-magazines (category aid 4).
 */
public class EmagazineItem extends TitledListItem<Product.ResultBean> {

    public EmagazineItem(String txtTitle, int image, List<Product.ResultBean> resultBeen) {
        super(txtTitle, image, resultBeen);
    }

    @Override
    public int getType() {
        return 21;
    }
}
