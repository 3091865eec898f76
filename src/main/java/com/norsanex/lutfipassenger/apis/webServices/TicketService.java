/*
 * Declares the support-ticket API as a Retrofit interface whose methods return cold RxJava
 * Observables of Response and carry the token header. Its calls list, open and reply to tickets.
 * The two add methods post to the same path and differ only in form fields: one ties the ticket to
 * a trip id and date, the other to a contact type id.
 */
package com.norsanex.lutfipassenger.apis.webServices;

import com.norsanex.lutfipassenger.model.SupportTicketResponse;
import com.norsanex.lutfipassenger.model.TicketsResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TicketService {

    @GET("passenger/tickets")
    Observable<Response<TicketsResponse>>
    getTickets(@Header("Authorization") String token,
               @Query("lang") String lang);

    @FormUrlEncoded
    @POST("passenger/ticket/add")
    Observable<Response<SupportTicketResponse>>
    addTripTicket(@Header("Authorization") String token,
                  @Field("trip_id") long trip_id,
                  @Field("trip_date") String trip_date,
                  @Field("title") String title,
                  @Field("description") String description,
                  @Field("lang") String lang);

    @FormUrlEncoded
    @POST("passenger/ticket/add")
    Observable<Response<SupportTicketResponse>>
    addContactSupportTicket(@Header("Authorization") String token,
                  @Field("contacttypes_id") long contacttypes_id,
                  @Field("title") String title,
                  @Field("description") String description,
                  @Field("lang") String lang);

    /**
     * A reply sends only the description, with the ticket id in the path; unlike the other methods
     * here it sends no lang field.
     */
    @FormUrlEncoded
    @POST("passenger/ticket/reply/{id}")
    Observable<Response<SupportTicketResponse>> addTicketReplay(
            @Header("Authorization") String token,
            @Path("id") long id,
            @Field("description") String description);
}
