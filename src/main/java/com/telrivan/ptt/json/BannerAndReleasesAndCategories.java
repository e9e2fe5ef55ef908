/*
 * Bundles several Retrofit responses into one object so they can be passed around together as a
 * single value.
 */
package com.telrivan.ptt.json;

import retrofit2.Response;

public class BannerAndReleasesAndCategories {
    public Response<Object> responseBanner;
    public Response<Object> responseReleases;
    public Response<Object> responseCategories;
    public Response<Object> responseBook;
    public Response<Object> responseMagazine;
    public Response<Object> responseCd_Dvd;
    public Response<Object> responseEbook;
    public Response<Object> responseEmagazine;
    public Response<Object> responseMultimedia;
    public Response<Object> responseInformation;
    public Response<Object> responsePopular;
    /**
     * Only four of the eleven fields are set here; the other seven stay null until assigned
     * directly. The argument order (banner, releases, popular, categories) differs from the field
     * order, so a call site must follow the parameters, not the fields.
     */
    public BannerAndReleasesAndCategories(Response<Object> responseBanner, Response<Object> responseReleases, Response<Object> responsePopular,Response<Object> responseCategories){
        this.responseBanner = responseBanner;
        this.responseReleases = responseReleases;
        this.responseCategories = responseCategories;
        this.responsePopular = responsePopular;
    }
}
