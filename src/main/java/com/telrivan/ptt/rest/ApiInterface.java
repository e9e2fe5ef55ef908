/*
 * Declares the library server's calls for Retrofit: ApiClient.getClient builds the Retrofit
 * instance and create(ApiInterface.class) turns this interface into a working client, as
 * AppTestBase.login does. Each relative path such as "login" is resolved against the base address
 * ApiClient was built with, so a changed webservice_root_path changes where every call goes. Each
 * call returns an rx Observable, which sends nothing until it is subscribed, for example by
 * toBlocking().first(). Wrapping the body in Response means an HTTP error status arrives as a
 * value whose isSuccessful() is false, while a network failure reaches onError. Every field is a
 * String, so numbers such as paging offsets are sent as text.
 */
package com.telrivan.ptt.rest;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The library server's calls. Every call is a form post whose answer is a JSON object carrying the
 * status key named by R.string.check_status; the body is read as a plain Object and turned into
 * JSON by the caller.
 */
public interface ApiInterface {

    /**
     * Takes no token, so it can be called before any user has logged in.
     */
    @FormUrlEncoded
    @POST("script")
    Observable<Response<Object>> getScript(@Field("device_platform") String platform);

    /**
     * The answer's "result" object carries the token, first_name, last_name, department_name and
     * avatar_thumb that AppTestBase.login stores; later calls send that token back in their token
     * field.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<Response<Object>> getLogin(@Field("device_platform") String platform, @Field("username") String username,
                                          @Field("password") String password);

    /**
     * The type field selects which help content the server returns.
     */
    @FormUrlEncoded
    @POST("help")
    Observable<Response<Object>> getHelp(@Field("device_platform") String platform, @Field("type") String type);

    /**
     * Used for the home feed's banner; when the server has none,
     * ElibraryConverter.createBannerImage supplies a plain coloured one.
     */
    @FormUrlEncoded
    @POST("banner")
    Observable<Response<Object>> getBanner(@Field("device_platform") String platform, @Field("token") String token);

    /**
     * Returns the main product groups whose aids are passed as product_main_aid to the list,
     * category and search calls.
     */
    @FormUrlEncoded
    @POST("product_main_list")
    Observable<Response<Object>> getProductMainList(@Field("device_platform") String platform, @Field("token") String token);

    /**
     * start and length page through the list, start being the offset of the first entry and length
     * how many to return; for_home_page is passed as text like every other field. Retrofit leaves
     * out a field whose value is null, so a caller may pass null for a filter it does not use.
     */
    @FormUrlEncoded
    @POST("product_list")
    Observable<Response<Object>> getProductList(@Field("device_platform") String platform, @Field("token") String token,
                                                @Field("product_main_aid") String product_main_aid, @Field("sort") String sort,
                                                @Field("category") String category, @Field("product_type") String product_type,
                                                @Field("start") String start, @Field("length") String length,
                                                @Field("for_home_page") String for_home_page);

    /**
     * Lists the categories of one product group; sort_option sets the order the server returns
     * them in.
     */
    @FormUrlEncoded
    @POST("product_category")
    Observable<Response<Object>> getProductCategory(@Field("device_platform") String platform, @Field("token") String token,
                                                    @Field("product_main_aid") String product_main_aid,
                                                    @Field("sort_option") String sort_option);

    /**
     * Lists the user's reservations, so it needs the logged-in token.
     */
    @FormUrlEncoded
    @POST("reserve_list")
    Observable<Response<Object>> getReserveListCheck(@Field("device_platform") String platform, @Field("token") String token);

    /**
     * Lists what the user has borrowed and returned, keyed by the token.
     */
    @FormUrlEncoded
    @POST("borrow_return")
    Observable<Response<Object>> getBorrow_Return(@Field("device_platform") String platform, @Field("token") String token);

    /**
     * Returns the history of the user identified by the token.
     */
    @FormUrlEncoded
    @POST("history")
    Observable<Response<Object>> getHistory(@Field("device_platform") String platform, @Field("token") String token);

    /**
     * type names the kind of item, such as "book" or "vdo" in the tests, and parent_aid names the
     * item; the detail screen and its copy buttons are built from this answer.
     */
    @FormUrlEncoded
    @POST("detail")
    Observable<Response<Object>> getDetail(@Field("device_platform") String platform, @Field("token") String token,
                                           @Field("type") String type, @Field("parent_aid") String parent_aid);

    /**
     * Acts on one copy (copy_aid), not on the whole item; in CopyActionsTest a successful reserve
     * sets the copy's my_queue to 1.
     */
    @FormUrlEncoded
    @POST("reserve")
    Observable<Response<Object>> getReserveBook(@Field("device_platform") String platform, @Field("token") String token,
                                                @Field("type") String type, @Field("copy_aid") String copy_aid);

    /**
     * Undoes reserve for the same copy; CopyActionsTest shows my_queue back at 0 afterwards.
     */
    @FormUrlEncoded
    @POST("cancel_reserve")
    Observable<Response<Object>> getCancelReserveBook(@Field("device_platform") String platform, @Field("token") String token,
                                                      @Field("type") String type, @Field("copy_aid") String copy_aid);

    /**
     * The server may refuse, and the status key then carries its message, which the app shows
     * unchanged, for example when another member has reserved the copy.
     */
    @FormUrlEncoded
    @POST("renew")
    Observable<Response<Object>> getRenew(@Field("device_platform") String platform, @Field("token") String token,
                                          @Field("type") String type, @Field("copy_aid") String copy_aid);

    /**
     * book_code is the scanned code; confirm and confirmed are sent as text.
     */
    @FormUrlEncoded
    @POST("scan_borrow")
    Observable<Response<Object>> getScanBorrow(@Field("device_platform") String platform, @Field("token") String token,
                                               @Field("type") String type, @Field("book_code") String book_code,
                                               @Field("confirm") String confirm, @Field("confirmed") String confirmed);

    /**
     * limit_start and limit page the results like start and length in getProductList;
     * field_search_in and order_by select the searched field and the sort.
     */
    @FormUrlEncoded
    @POST("search")
    Observable<Response<Object>> getNewSearch(@Field("device_platform") String platform, @Field("product_main_aid") String product_main_aid,
                                              @Field("field_search_in") String field_search_in, @Field("order_by") String order_by,
                                              @Field("q") String q, @Field("token") String token,
                                              @Field("limit_start") String limit_start, @Field("limit") String limit,
                                              @Field("show_option") String show_option);

    /**
     * Sends the same path and the same fields as getNewSearch, so the two produce identical
     * requests and differ only in the values the caller passes.
     */
    @FormUrlEncoded
    @POST("search")
    Observable<Response<Object>> getSearchISBN(@Field("device_platform") String platform, @Field("product_main_aid") String product_main_aid,
                                               @Field("field_search_in") String field_search_in, @Field("order_by") String order_by,
                                               @Field("q") String q, @Field("token") String token,
                                               @Field("limit_start") String limit_start, @Field("limit") String limit,
                                               @Field("show_option") String show_option);

    /**
     * res_sort orders the reviews and res_limit caps how many come back; the detail screen shows
     * their count, such as "(2)".
     */
    @FormUrlEncoded
    @POST("review_list")
    Observable<Response<Object>> getReviewList(@Field("device_platform") String platform, @Field("token") String token,
                                               @Field("type") String type, @Field("parent_aid") String parent_aid,
                                               @Field("res_sort") String res_sort, @Field("res_limit") String res_limit);

    /**
     * review_point is the rating and review_description the text;
     * ElibraryConverter.createReviewWrite turns the answer's list into rows.
     */
    @FormUrlEncoded
    @POST("review_write")
    Observable<Response<Object>> getWriteReview(@Field("device_platform") String platform, @Field("token") String token,
                                                @Field("type") String type, @Field("parent_aid") String parent_aid,
                                                @Field("review_point") String review_point,
                                                @Field("review_description") String review_description);

    /**
     * Returns the news for the user identified by the token.
     */
    @FormUrlEncoded
    @POST("news")
    Observable<Response<Object>> getNews(@Field("device_platform") String platform, @Field("token") String token);

    /**
     * Fetches a file the server names (an e-book's file_url). With the user's token, fetching an
     * e-book puts it on that user's shelf at the server.
     */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> getDownload(@Url String url, @Query("token") String token);
}
