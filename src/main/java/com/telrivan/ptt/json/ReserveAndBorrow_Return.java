/*
 * Bundles Retrofit responses, one per item kind, into public fields; each constructor fills a
 * different subset and leaves the rest null.
 */
package com.telrivan.ptt.json;

import retrofit2.Response;

public class ReserveAndBorrow_Return {
    public Response<Object> response_Book;
    public Response<Object> response_Magazine;
    public Response<Object> response_Ebook;
    public Response<Object> response_Emagazine;
    /**
     * Sets only book and e-book; response_Magazine and response_Emagazine stay null, so readers
     * must null-check them.
     */
    public ReserveAndBorrow_Return(Response<Object>response_Book,Response<Object>response_Ebook){
        this.response_Book=response_Book;
        this.response_Ebook=response_Ebook;
    }
    /**
     * Leaves response_Magazine null.
     */
    public ReserveAndBorrow_Return(Response<Object> response_Book,Response<Object> response_Ebook,Response<Object> response_Emagazine){
        this.response_Book=response_Book;
        this.response_Ebook=response_Ebook;
        this.response_Emagazine=response_Emagazine;
    }
    public ReserveAndBorrow_Return(Response<Object> response_Book,Response<Object> response_Magazine,Response<Object> response_Ebook,Response<Object> response_Emagazine){
        this.response_Book=response_Book;
        this.response_Magazine=response_Magazine;
        this.response_Ebook=response_Ebook;
        this.response_Emagazine=response_Emagazine;
    }
}
