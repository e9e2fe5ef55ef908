package com.telrivan.ptt.model;

/**
 * The preview pages of a copy, kept in the cache folder covers/<parentAid>_<copy_barcode>.
 */
public class DetailPreviewItem extends BaseElibraryItem {

    private final String parentAid;
    private final String copy_barcode;

    public DetailPreviewItem(String parentAid, String copy_barcode) {
        this.parentAid = parentAid;
        this.copy_barcode = copy_barcode;
    }

    public String getParentAid() {
        return parentAid;
    }

    public String getCopy_barcode() {
        return copy_barcode;
    }

    @Override
    public int getType() {
        return 7;
    }
}
