/*
 * Carries the books shelf's title, image and product list into the home feed as view type 17.
 */
package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Product;

import java.util.List;

/**
 * Home shelf of books (category aid 1).
 */
public class BookItem extends TitledListItem<Product.ResultBean> {

    public BookItem(String txtTitle, int image, List<Product.ResultBean> resultBeen) {
        super(txtTitle, image, resultBeen);
    }

    @Override
    public int getType() {
        return 17;
    }
}
