/*
 * Groups three Retrofit responses, for date, title-ascending and author-ascending listings, so
 * they travel as one value.
 */
package com.telrivan.ptt.json;

import retrofit2.Response;

public class DateAndTitle {
    public Response<Object> responseDate;
    public Response<Object> responseTitleASC;
    public Response<Object> responseAuthorASC;

    public DateAndTitle(Response<Object> responseDate, Response<Object> responseTitleASC, Response<Object> responseAuthorASC){
        this.responseDate = responseDate;
        this.responseTitleASC = responseTitleASC;
        this.responseAuthorASC = responseAuthorASC;
    }
}
