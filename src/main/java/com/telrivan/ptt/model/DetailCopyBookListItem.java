/*
 * Wraps the item's copy list as one detail-screen row of view type 12.
 */
package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Detail;

import java.util.List;

/**
 * The item's copies, one CopyBookAdapter row each.
 */
public class DetailCopyBookListItem extends BaseElibraryItem {

    private final List<Detail.ResultBean.CopyListBean> copyListBean;

    public DetailCopyBookListItem(List<Detail.ResultBean.CopyListBean> copyListBean) {
        // Keeps the caller's list itself, not a copy, so later changes to it show in this row.
        this.copyListBean = copyListBean;
    }

    public List<Detail.ResultBean.CopyListBean> getCopyListBean() {
        return copyListBean;
    }

    @Override
    public int getType() {
        return 12;
    }
}
