package com.telrivan.ptt.banner.holder;

/**
 * Gives a new Holder for each banner page.
 */
public interface ViewHolderCreator<H> {

    H createHolder();
}
