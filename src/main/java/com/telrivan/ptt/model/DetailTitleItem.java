package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Detail;

import java.util.List;

/**
 * The title row of a book-like item: cover, issue date, publisher, categories, copy counts and
 * pages. detail is read directly by DetailAdapter for the copy counts.
 */
public class DetailTitleItem extends BaseElibraryItem {

    public Detail detail;

    public DetailTitleItem(Detail detail) {
        this.detail = detail;
    }

    public String getCover_image() {
        return detail.getResult().getCover_image();
    }

    public String getPublish_date() {
        return detail.getResult().getPublish_date();
    }

    public String getPublisher_name() {
        return detail.getResult().getPublisher_name();
    }

    public List<String> getCategory_list() {
        return detail.getResult().getCategory_list();
    }

    public List<Detail.ResultBean.BiblioFieldResultBean> getBiblioFieldResultBeen() {
        return detail.getResult().getBiblio_field_result();
    }

    @Override
    public int getType() {
        return 4;
    }
}
