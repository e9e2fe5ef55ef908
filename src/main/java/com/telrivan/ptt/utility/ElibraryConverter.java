/*
 * Static factories that wrap the server's parsed answers (Banner, Product, Categories and
 * WriteComment results) into the BaseElibraryItem rows the home and detail adapters take. Each
 * section factory passes its header title, drawable id and entry list straight to the matching row
 * class, so the chosen factory alone decides which kind of row the adapter gets. No factory copies
 * or checks its list.
 */
package com.telrivan.ptt.utility;

import com.telrivan.ptt.json.Banner;
import com.telrivan.ptt.json.Categories;
import com.telrivan.ptt.json.Product;
import com.telrivan.ptt.json.WriteComment;
import com.telrivan.ptt.model.BannerImage;
import com.telrivan.ptt.model.BannerItem;
import com.telrivan.ptt.model.BaseElibraryItem;
import com.telrivan.ptt.model.BookItem;
import com.telrivan.ptt.model.CategoriesItem;
import com.telrivan.ptt.model.EbookItem;
import com.telrivan.ptt.model.EmagazineItem;
import com.telrivan.ptt.model.InformationItem;
import com.telrivan.ptt.model.KnowledgeResourceItem;
import com.telrivan.ptt.model.MagazineItem;
import com.telrivan.ptt.model.MultimediaItem;
import com.telrivan.ptt.model.PopularItem;
import com.telrivan.ptt.model.ReleasesItem;
import com.telrivan.ptt.model.ReviewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's answers into the rows that the home and detail adapters show.
 */
public class ElibraryConverter {

    /**
     * The whole Banner answer goes into the row.
     */
    public static BaseElibraryItem createBanner(Banner banner) {
        return new BannerItem(banner);
    }

    /**
     * The plain banner, of the given colour, used when the server has no banner.
     */
    public static BaseElibraryItem createBannerImage(int color) {
        // color is whatever the caller passes.
        return new BannerImage(color);
    }

    /**
     * The list is stored as given, so later changes to it reach the row as well.
     */
    public static BaseElibraryItem createReleases(String title, int image, List<Product.ResultBean> resultBeen) {
        return new ReleasesItem(title, image, resultBeen);
    }

    /**
     * Takes the same arguments as createReleases; only the row class differs.
     */
    public static BaseElibraryItem createPopular(String title, int image, List<Product.ResultBean> resultBeen) {
        return new PopularItem(title, image, resultBeen);
    }

    /**
     * Section factories from here through createKnowledgeResource differ only in the row class
     * they create.
     */
    public static BaseElibraryItem createBook(String title, int image, List<Product.ResultBean> resultBeen) {
        return new BookItem(title, image, resultBeen);
    }

    public static BaseElibraryItem createMagazine(String title, int image, List<Product.ResultBean> resultBeen) {
        return new MagazineItem(title, image, resultBeen);
    }

    public static BaseElibraryItem createEbook(String title, int image, List<Product.ResultBean> resultBeen) {
        return new EbookItem(title, image, resultBeen);
    }

    public static BaseElibraryItem createEMagazine(String title, int image, List<Product.ResultBean> resultBeen) {
        return new EmagazineItem(title, image, resultBeen);
    }

    public static BaseElibraryItem createInformation(String title, int image, List<Product.ResultBean> resultBeen) {
        return new InformationItem(title, image, resultBeen);
    }

    public static BaseElibraryItem createMultimedia(String title, int image, List<Product.ResultBean> resultBeen) {
        return new MultimediaItem(title, image, resultBeen);
    }

    public static BaseElibraryItem createKnowledgeResource(String title, int image, List<Product.ResultBean> resultBeen) {
        return new KnowledgeResourceItem(title, image, resultBeen);
    }

    /**
     * Unlike the other section factories, its entries are Categories.ResultBean rather than
     * Product.ResultBean.
     */
    public static BaseElibraryItem createItemCategories(String title, int image, List<Categories.ResultBean> resultBeen) {
        return new CategoriesItem(title, image, resultBeen);
    }

    /**
     * One row per review; none when the answer has no list.
     */
    public static List<BaseElibraryItem> createReviewWrite(WriteComment writeComment) {
        // A new list on each call, so the caller may change it freely.
        List<BaseElibraryItem> items = new ArrayList<>();
        // A null result gives an empty list instead of a failure; writeComment itself must not be
        // null, or the getResult call throws a NullPointerException.
        if (writeComment.getResult() != null) {
            // Rows keep the server's order, one ReviewItem for each review.
            for (WriteComment.ResultBean review : writeComment.getResult()) {
                items.add(new ReviewItem(review));
            }
        }
        return items;
    }
}
