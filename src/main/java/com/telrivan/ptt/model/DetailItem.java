/*
 * Holds the fixed title, author and description of an item as a detail-screen row of view type 5.
 */
package com.telrivan.ptt.model;

/**
 * Title, author and description (HTML) of an item.
 */
public class DetailItem extends BaseElibraryItem {

    private final String title;
    private final String author;
    /**
     * Kept as raw markup; nothing here strips or converts it.
     */
    private final String description;

    public DetailItem(String title, String author, String description) {
        this.title = title;
        this.author = author;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getType() {
        return 5;
    }
}
