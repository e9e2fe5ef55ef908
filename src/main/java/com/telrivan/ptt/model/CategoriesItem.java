package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Categories;

import java.util.List;

/**
 * Home row of the main categories, as a horizontal strip of tiles.
 */
public class CategoriesItem extends TitledListItem<Categories.ResultBean> {

    public CategoriesItem(String txtTitle, int image, List<Categories.ResultBean> resultBeen) {
        super(txtTitle, image, resultBeen);
    }

    @Override
    public int getType() {
        return 0;
    }
}
