/*
 * Carries the online resources shelf's title, image and product list into the home feed as view
 * type 23.
 */
package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Product;

import java.util.List;

/**
 * Home shelf of online resources (product type 7).
 */
public class MultimediaItem extends TitledListItem<Product.ResultBean> {

    public MultimediaItem(String txtTitle, int image, List<Product.ResultBean> resultBeen) {
        super(txtTitle, image, resultBeen);
    }

    @Override
    public int getType() {
        return 23;
    }
}
