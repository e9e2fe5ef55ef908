/*
 * Gathers seven Retrofit responses, one per shelf category, into public fields set by a single
 * constructor, so a caller can pass them around as one value.
 */
package com.telrivan.ptt.json;

import retrofit2.Response;

public class ShelfCategories {
    /**
     * Each field is typed Response<Object>, so body() yields an untyped Object that the reader
     * must convert or cast before use; the constructor does no null checks, so any argument passed
     * as null stays null.
     */
    public Response<Object> responseBook;
    public Response<Object> responseMagazine;
    public Response<Object> responseOnlineResource;
    public Response<Object> responseEbook;
    public Response<Object> responseEmagazine;
    public Response<Object> responseInformation;
    public Response<Object> responseKnowledgeResource;
    public ShelfCategories(Response<Object>responseBook,
                           Response<Object>responseMagazine,
                           Response<Object>responseOnlineResource,
                           Response<Object>responseEbook,
                           Response<Object>responseEmagazine,
                           Response<Object>responseInformation,
                           Response<Object>responseKnowledgeResource){
        this.responseBook=responseBook;
        this.responseMagazine=responseMagazine;
        this.responseOnlineResource=responseOnlineResource;
        this.responseEbook=responseEbook;
        this.responseEmagazine=responseEmagazine;
        this.responseInformation=responseInformation;
        this.responseKnowledgeResource=responseKnowledgeResource;

    }
}
