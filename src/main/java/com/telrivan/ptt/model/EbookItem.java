/*
 * Carries the e-books shelf's title, image and product list into the home feed as view type 20.
 */
package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Product;

import java.util.List;

/**
 * Home shelf of e-books (category aid 3).
 */
public class EbookItem extends TitledListItem<Product.ResultBean> {

    public EbookItem(String txtTitle, int image, List<Product.ResultBean> resultBeen) {
        super(txtTitle, image, resultBeen);
    }

    @Override
    public int getType() {
        return 20;
    }
}
