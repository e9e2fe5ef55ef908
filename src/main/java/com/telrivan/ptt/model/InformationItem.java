/*
 * Carries the information shelf's title, image and product list into the home feed as view type
 * 22.
 */
package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Product;

import java.util.List;

/**
 * Home shelf of information items (category aid 6).
 */
public class InformationItem extends TitledListItem<Product.ResultBean> {

    public InformationItem(String txtTitle, int image, List<Product.ResultBean> resultBeen) {
        super(txtTitle, image, resultBeen);
    }

    @Override
    public int getType() {
        return 22;
    }
}
