/*
 * Carries the knowledge resources shelf's title, image and product list into the home feed as view
 * type 24.
 */
package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Product;

import java.util.List;

/**
 * Home shelf of knowledge resources (product type 10).
 */
public class KnowledgeResourceItem extends TitledListItem<Product.ResultBean> {

    public KnowledgeResourceItem(String txtTitle, int image, List<Product.ResultBean> resultBeen) {
        super(txtTitle, image, resultBeen);
    }

    @Override
    public int getType() {
        return 24;
    }
}
