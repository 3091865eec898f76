/*
 * Declares the passenger app's HTTP API as a Retrofit interface. Retrofit builds the
 * implementation at runtime, and each method turns its arguments into one request on a path
 * relative to the configured base URL. Every method returns a cold RxJava Observable of a Retrofit
 * Response, so nothing is sent until subscription and each new subscription sends the request
 * again. Non-2xx replies arrive as a Response to inspect rather than as errors, while network or
 * body-conversion failures end the stream with an error. Most calls carry the session token in the
 * Authorization header and a lang value; the sign-in, registration, password and lookup calls send
 * no token.
 */
package com.norsanex.lutfipassenger.apis.webServices;

import com.norsanex.lutfipassenger.ads.AdList;
import com.norsanex.lutfipassenger.binding.DataClasses;
import com.norsanex.lutfipassenger.model.AddCardResponse;
import com.norsanex.lutfipassenger.model.AgrementEstimateResult;
import com.norsanex.lutfipassenger.model.ApiResponse;
import com.norsanex.lutfipassenger.model.BalanceResponse;
import com.norsanex.lutfipassenger.model.BooleanResponse;
import com.norsanex.lutfipassenger.model.CardResponse;
import com.norsanex.lutfipassenger.model.ChargeWalletResponse;
import com.norsanex.lutfipassenger.model.ContactTypeResponse;
import com.norsanex.lutfipassenger.model.Country;
import com.norsanex.lutfipassenger.model.CountryCity;
import com.norsanex.lutfipassenger.model.CountryCityResponse;
import com.norsanex.lutfipassenger.model.DeleteCardResponse;
import com.norsanex.lutfipassenger.model.DeleteFavResponse;
import com.norsanex.lutfipassenger.model.FavAddPlaceResponse;
import com.norsanex.lutfipassenger.model.FavPlacesResponse;
import com.norsanex.lutfipassenger.model.MessageHistoryResponse;
import com.norsanex.lutfipassenger.model.NewTripsHistoryResponse;
import com.norsanex.lutfipassenger.model.PaymentResponse;
import com.norsanex.lutfipassenger.model.PromoResponse;
import com.norsanex.lutfipassenger.model.RateResponse;
import com.norsanex.lutfipassenger.model.ReasonModel;
import com.norsanex.lutfipassenger.model.SmsProviderResponse;
import com.norsanex.lutfipassenger.model.StringResponse;
import com.norsanex.lutfipassenger.model.SurgeResponse;
import com.norsanex.lutfipassenger.model.TripDetails;
import com.norsanex.lutfipassenger.model.TypeCardResponse;
import com.norsanex.lutfipassenger.model.UserResponse;
import com.norsanex.lutfipassenger.model.faq.Faq;
import com.norsanex.lutfipassenger.model.trip.Trip;
import com.norsanex.lutfipassenger.model.trip.TripDataResponse;
import com.norsanex.lutfipassenger.model.trip.TripMessagesResponse;
import com.norsanex.lutfipassenger.model.trip.TripRequest;
import com.norsanex.lutfipassenger.model.trip.TripResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each parameter annotation decides where its argument goes. Path fills a {name} segment, Query
 * appends to the URL and Field goes into a form body, which needs FormUrlEncoded. Part goes into a
 * multipart body, which needs Multipart, and Body is serialized whole by the registered converter.
 * Header is sent verbatim, so the token string must already hold any scheme prefix it needs, and a
 * null header is simply left off.
 */
public interface BackendServices {

    /**
     * The whole map is serialized by the converter, so its keys and value types are the request
     * contract; nothing in this signature limits them.
     */
    @POST("passenger/login")
    Observable<Response<UserResponse>>
    login(@Body HashMap<String, Object> paramsMap);

    @POST("passenger/loginWithSocialMedia")
    Observable<Response<UserResponse>>
    loginWithSocialMedia(@Body HashMap<String, Object> paramsMap);

    /**
     * Sends the activation code with the mobile number and its dial code as form fields, alongside
     * the token header.
     */
    @FormUrlEncoded
    @POST("passenger/active")
    Observable<Response<UserResponse>>
    activationCode(@Header("Authorization") String token,
                   @Field("code") String activationNo,
                   @Field("mobile") String mobile,
                   @Field("country_mobile_code") String country_mobile_code,
                   @Field("lang") String lang);

    /**
     * Multipart sign-up. photoImg is a prebuilt part carrying its own name and filename, while the
     * rest are text parts named by their annotations. Retrofit skips null parts, so passing null
     * for the photo or any optional RequestBody leaves that part out instead of sending it empty.
     */
    @Multipart
    @POST("passenger/register")
    Observable<Response<UserResponse>>
    register(@Part MultipartBody.Part photoImg,
             @Part("name") RequestBody first_name,
             @Part("last_name") RequestBody last_name,
             @Part("email") RequestBody email,
             @Part("password") RequestBody password,
             @Part("mobile") RequestBody phone,
             @Part("country_id") RequestBody country,
             @Part("country_mobile_code") RequestBody country_code,
             @Part("city_id") RequestBody city,
             @Part("gender") RequestBody gender,
             @Part("lang") RequestBody lang,
             @Part("other") RequestBody other,
             @Part("user_referral_code") RequestBody user_referral_code);

    /**
     * Posts to the same path as register; only the extra social_id, access_token and slug parts
     * set this request apart.
     */
    @Multipart
    @POST("passenger/register")
    Observable<Response<UserResponse>>
    registerSocial(@Part MultipartBody.Part photoImg,
                   @Part("social_id") RequestBody social_id,
                   @Part("access_token") RequestBody access_token,
                   @Part("slug") RequestBody slug,
                   @Part("name") RequestBody first_name,
                   @Part("last_name") RequestBody last_name,
                   @Part("email") RequestBody email,
                   @Part("password") RequestBody password,
                   @Part("mobile") RequestBody phone,
                   @Part("country_id") RequestBody country,
                   @Part("country_mobile_code") RequestBody country_code,
                   @Part("city_id") RequestBody city,
                   @Part("gender") RequestBody gender,
                   @Part("lang") RequestBody lang,
                   @Part("other") RequestBody other,
                   @Part("user_referral_code") RequestBody user_referral_code);

    /**
     * Resend for an account that has no token yet: the id goes in the path, and the mobile number
     * and dial code go in the form body.
     */
    @FormUrlEncoded
    @POST("passenger/resend-before-register/{id}")
    Observable<Response<ResponseBody>>
    resendSmsNoToken(@Path("id") long id,
                     @Field("mobile") String mobile,
                     @Field("country_mobile_code") String code,
                     @Field("lang") String lang);

    /**
     * Token-holding resend, where everything but the header travels in the URL; for id 7 and type
     * "x" the path is passenger/resend/7?type=x plus lang.
     */
    @GET("passenger/resend/{id}")
    Observable<Response<ResponseBody>>
    resendSms(@Header("Authorization") String token,
              @Path("id") long id,
              @Query("type") String type,
              @Query("lang") String lang);

    /**
     * Short profile edit, and the only update that sends birth_date. It shares its name and path
     * with the next method, and Java picks between them by argument count: 8 here against 17
     * there.
     */
    @Multipart
    @POST("passenger/update/{id}")
    Observable<Response<UserResponse>>
    updateProfile(@Header("Authorization") String token,
                  @Path("id") long id,
                  @Part MultipartBody.Part photoImg,
                  @Part("name") RequestBody first_name,
                  @Part("last_name") RequestBody last_name,
                  @Part("email") RequestBody email,
                  @Part("birth_date") RequestBody birth_date,
                  @Part("lang") RequestBody lang);

    /**
     * Full profile update with 17 arguments. Any null RequestBody is skipped by Retrofit, so its
     * part is absent from the body rather than sent empty.
     */
    @Multipart
    @POST("passenger/update/{id}")
    Observable<Response<UserResponse>>
    updateProfile(@Header("Authorization") String token,
                  @Path("id") long id,
                  @Part MultipartBody.Part photoImg,
                  @Part("name") RequestBody first_name,
                  @Part("last_name") RequestBody last_name,
                  @Part("email") RequestBody email,
                  @Part("password") RequestBody password,
                  @Part("mobile") RequestBody mobile,
                  @Part("country_id") RequestBody country_id,
                  @Part("country_mobile_code") RequestBody cc,
                  @Part("city_id") RequestBody city_id,
                  @Part("gender") RequestBody gender,
                  @Part("lang") RequestBody lang,
                  @Part("device_type") RequestBody device_type,
                  @Part("other") RequestBody other,
                  @Part("user_referral_code") RequestBody user_referral_code,
                  @Part("sms") RequestBody sms);

    /**
     * Social counterpart of the full update: the same parts at the same path, plus social_id,
     * access_token and slug.
     */
    @Multipart
    @POST("passenger/update/{id}")
    Observable<Response<UserResponse>>
    updateProfileSocial(@Header("Authorization") String token,
                        @Path("id") long id,
                        @Part MultipartBody.Part photoImg,

                        @Part("social_id") RequestBody social_id,
                        @Part("access_token") RequestBody access_token,
                        @Part("slug") RequestBody slug,
                        @Part("name") RequestBody first_name,
                        @Part("last_name") RequestBody last_name,
                        @Part("email") RequestBody email,
                        @Part("password") RequestBody password,
                        @Part("mobile") RequestBody mobile,
                        @Part("country_id") RequestBody country_id,
                        @Part("country_mobile_code") RequestBody cc,
                        @Part("city_id") RequestBody city_id,
                        @Part("gender") RequestBody gender,
                        @Part("lang") RequestBody lang,

                        @Part("device_type") RequestBody device_type,
                        @Part("other") RequestBody other,
                        @Part("user_referral_code") RequestBody user_referral_code,
                        @Part("sms") RequestBody sms);

    /**
     * Reads the user for the token, yet id and lang travel in a form-encoded POST body rather than
     * in the URL.
     */
    @FormUrlEncoded
    @POST("passenger/getUserByToken")
    Observable<Response<UserResponse>>
    getUserByToken(@Header("Authorization") String token,
                   @Field("id") long id,
                   @Field("lang") String lang);

    /**
     * Paged country list. limit and offset are boxed path values, so a null for either makes
     * Retrofit throw IllegalArgumentException while it builds the request. For example, limit 20
     * and offset 40 request country/20/40.
     */
    @GET("country/{limit}/{offset}")
    Observable<Response<ApiResponse<List<Country>>>>
    getCountries(@Path("limit") Integer limit,
                 @Path("offset") Integer offset,
                 @Query("lang") String lang);

    /**
     * Reverse lookup by coordinates sent as query values. getCountryAndCity sends the same three
     * values as a form POST to another path and gets a different response type.
     */
    @GET("getcountry")
    Observable<Response<ApiResponse<CountryCity>>>
    getCountry(@Query("lat") double lat,
               @Query("lng") double lng,
               @Query("lang") String lang);

    @FormUrlEncoded
    @POST("getCountryCityByLatLng")
    Observable<Response<CountryCityResponse>>
    getCountryAndCity(@Field("lat") double lat,
                      @Field("lng") double lng,
                      @Field("lang") String lang);

    /**
     * The whole EstimatesParams object becomes the body. estimateAgreementTrip posts the same
     * parameter type to a different path.
     */
    @POST("trip/estimateAllCategories")
    Observable<Response<DataClasses.EstimatesResult>>
    getEstimates(@Header("Authorization") String token,
                 @Body DataClasses.EstimatesParams params);

    @GET("passenger/getCardType")
    Observable<Response<TypeCardResponse>>
    getTypeCard(@Header("Authorization") String token,
                @Query("lang") String lang);

    @GET("passenger/getBalance")
    Observable<Response<BalanceResponse>>
    getBalance(@Header("Authorization") String token,
               @Query("lang") String lang);

    @GET("passenger/getMyCards")
    Observable<Response<CardResponse>>
    getCards(@Header("Authorization") String token,
             @Query("lang") String lang);

    /**
     * Returns the same AddCardResponse type as checkoutInfo, with only the card type as a form
     * field.
     */
    @FormUrlEncoded
    @POST("passenger/addCard")
    Observable<Response<AddCardResponse>>
    addCard(@Header("Authorization") String token,
            @Field("type") String type);

    /**
     * The value fills a single path segment, and Retrofit percent-encodes it, so a value
     * containing / is sent as %2F rather than as extra segments.
     */
    @GET("passenger/cards/checkout/{checkout_id}")
    Observable<Response<AddCardResponse>>
    checkoutInfo(@Header("Authorization") String token,
                 @Path("checkout_id") String url);

    /**
     * The parameter order has no effect on the request: id still fills the path and the token the
     * header.
     */
    @GET("passenger/makeDefault/{id}")
    Observable<Response<BooleanResponse>>
    setDefaultCard(@Path("id") long id,
                   @Header("Authorization") String token,
                   @Query("lang") String lang);

    /**
     * Retrofit turns the doubles into text with String.valueOf, so 30.5 is sent as lat=30.5.
     */
    @GET("get-surge-square")
    Observable<Response<SurgeResponse>>
    surge(@Header("Authorization") String token,
          @Query("lat") double lat,
          @Query("lng") double lng,
          @Query("lang") String lang);

    /**
     * Unlike setDefaultCard, this call returns the user response type rather than a boolean one.
     */
    @GET("passenger/changeDefaultPayment/{id}")
    Observable<Response<UserResponse>>
    updateDefaultPaymentM(@Path("id") long id,
                          @Header("Authorization") String token,
                          @Query("lang") String lang);

    /**
     * country_id is a long and city_id an int, both sent as form fields next to the promo code.
     */
    @FormUrlEncoded
    @POST("trip/checkPromoCode")
    Observable<Response<PromoResponse>>
    checkPromoCode(@Header("Authorization") String token,
                   @Field("promo_code") String promo,
                   @Field("country_id") long country_id,
                   @Field("city_id") int city_id,
                   @Field("lang") String lang);

    @GET("trip/getcurrentTrip")
    Observable<Response<TripResponse>>
    getTrip(@Header("Authorization") String token,
            @Query("lang") String lang);

    /**
     * Multipart upload of one prebuilt image part, returning a string-bearing response.
     */
    @Multipart
    @POST("trip/uploadImage")
    Observable<Response<StringResponse>>
    uploadImage(@Header("Authorization") String token,
                @Part MultipartBody.Part photoImg);

    /**
     * The four trip-creation calls share the TripRequest body and the TripDataResponse type; only
     * the path differs, and it picks which call the server receives.
     */
    @POST("trip/add")
    Observable<Response<TripDataResponse>>
    createTrip(@Header("Authorization") String token,
               @Body TripRequest body);

    @POST("trip/addlater")
    Observable<Response<TripDataResponse>>
    createTripLater(@Header("Authorization") String token,
                    @Body TripRequest body);

    @POST("trip/addPink")
    Observable<Response<TripDataResponse>>
    createTripPink(@Header("Authorization") String token,
                   @Body TripRequest body);

    @POST("trip/city-to-city-later")
    Observable<Response<TripDataResponse>>
    createCityToCityTrip(@Header("Authorization") String token,
                         @Body TripRequest body);

    @GET("trip/driverNotFound/{id}")
    Observable<Response<TripResponse>>
    driverNotFound(@Header("Authorization") String token,
                   @Path("id") long id,
                   @Query("lang") String lang);

    /**
     * Paged history using primitive int limit and offset, so they can't be null; limit 10 and
     * offset 0 request passenger/tripHistory/10/0.
     */
    @GET("passenger/tripHistory/{limit}/{offset}")
    Observable<Response<NewTripsHistoryResponse>>
    getTripHistory(@Header("Authorization") String token,
                   @Path("limit") int limit,
                   @Path("offset") int offset,
                   @Query("lang") String lang);

    @GET("passenger/tripLaterHistory")
    Observable<Response<NewTripsHistoryResponse>>
    getTripLaterHistory(@Header("Authorization") String token,
                        @Query("lang") String lang);

    /**
     * The id is a boxed Long used as a path value, so a null makes Retrofit throw before any
     * request is sent.
     */
    @GET("passenger/trip/{id}")
    Observable<Response<TripDetails>>
    getTripDetails(@Header("Authorization") String token,
                   @Path("id") Long id);

    /**
     * Reasons list fetched without a token; only lang is sent.
     */
    @GET("cancellation-reasons/passenger")
    Observable<Response<ReasonModel>>
    getReasons(@Query("lang") String lang);

    /**
     * The trip id is given twice, in the path and as the form field id, through two separate
     * arguments that nothing here ties together. The reason id and note go in the URL query
     * although the body is form-encoded, and a null for either is dropped from the query.
     */
    @FormUrlEncoded
    @POST("trip/cancelTripByPassenger/{id}")
    Observable<Response<TripResponse>>
    canelTrip(@Header("Authorization") String token,
              @Path("id") long id,
              @Field("id") long trip_id,
              @Field("lang") String lang,
              @Query("cancellation_reason_id") Integer cancellation_reason_id,
              @Query("cancellation_reason_note") String cancellation_reason_note);

    /**
     * The id comes before the header here, which does not change the request.
     */
    @GET("trip/unActiveFutureTrip/{id}")
    Observable<Response<TripResponse>>
    unActiveFutureTrip(@Path("id") Long id,
                       @Header("Authorization") String token,
                       @Query("lang") String lang);

    /**
     * The destination change is a free-form map body, so its keys are whatever the caller puts in.
     */
    @POST("trip/updateDestination/{id}")
    Observable<Response<TripResponse>>
    updateDestination(@Header("Authorization") String token,
                      @Path("id") long id,
                      @Body HashMap<String, Object> params);

    /**
     * Same map-body pattern as updateDestination, on the pickup path.
     */
    @POST("trip/updatePickUp/{id}")
    Observable<Response<TripResponse>>
    updatePickUp(@Header("Authorization") String token,
                 @Path("id") long trip_id,
                 @Body HashMap<String, Object> params);

    /**
     * Adds a number by mobile and dial code. The sibling calls for this feature use an int id,
     * where trip and user ids elsewhere are long.
     */
    @FormUrlEncoded
    @POST("passenger/numbers/add")
    Observable<Response<ResponseBody>>
    addCallOnNumber(@Header("Authorization") String token,
                    @Field("mobile") String mobile,
                    @Field("country_mobile_code") String cc);

    /**
     * The id in the path selects the number; no body is sent with this POST.
     */
    @POST("passenger/numbers/{id}/del")
    Observable<Response<StringResponse>>
    delCallOnNumber(@Header("Authorization") String token,
                    @Path("id") int id);

    /**
     * The number's id is sent both with the mobile details and as the form field id.
     */
    @FormUrlEncoded
    @POST("passenger/sendSmsToNumber")
    Observable<Response<ResponseBody>>
    resendSmsToNum(@Header("Authorization") String token,
                   @Field("mobile") String mobile,
                   @Field("country_mobile_code") String cc,
                   @Field("id") int id,
                   @Field("lang") String lang);

    /**
     * Posts with an empty body; the path alone names the number.
     */
    @POST("passenger/numbers/{id}/active")
    Observable<Response<StringResponse>>
    actCallOnNumber(@Header("Authorization") String token,
                    @Path("id") int id);

    /**
     * rate is a double form field, so 4.5 is sent as rate=4.5; the driver and trip ids go
     * alongside it.
     */
    @FormUrlEncoded
    @POST("passenger/rate")
    Observable<Response<RateResponse>>
    rateTrip(@Header("Authorization") String token,
             @Field("driver_id") long driver_id,
             @Field("trip_id") long trip_id,
             @Field("rate") double rate,
             @Field("comment") String comment,
             @Field("lang") String lang);

    /**
     * Token-only GET, with the raw body left unparsed as ResponseBody.
     */
    @GET("DeviceStatusLog/close")
    Observable<Response<ResponseBody>>
    deviceClose(@Header("Authorization") String token);

    /**
     * tokenPush is the push-service token sent in the form; token is the session header.
     */
    @FormUrlEncoded
    @POST("passenger/updatePushToken")
    Observable<Response<ResponseBody>>
    updatePushToken(@Header("Authorization") String token,
                    @Field("token") String tokenPush,
                    @Field("token_type") String tokenType);

    @GET("contacttypes")
    Observable<Response<ContactTypeResponse>>
    getContacttypes(@Header("Authorization") String token,
                    @Query("lang") String lang);

    /**
     * Deletes a favourite place by a long path id through a GET request.
     */
    @GET("passengerfav/delete/{id}")
    Observable<Response<DeleteFavResponse>>
    deleteFavPlace(@Header("Authorization") String token,
                   @Path("id") long id,
                   @Query("lang") String lang);

    /**
     * The favourite place is a free-form map body serialized by the converter.
     */
    @POST("passengerfav/add")
    Observable<Response<FavAddPlaceResponse>>
    addFavPlace(@Header("Authorization") String token,
                @Body HashMap<String, Object> data);

    /**
     * This card id is a String path value, unlike the long ids used for favourites and default
     * cards.
     */
    @GET("passenger/deleteCard/{id}")
    Observable<Response<DeleteCardResponse>>
    deleteCard(@Path("id") String id,
               @Header("Authorization") String token,
               @Query("lang") String lang);

    @GET("passengerfav")
    Observable<Response<FavPlacesResponse>>
    getFavPlaces(@Header("Authorization") String token,
                 @Query("lang") String lang);

    /**
     * FAQ list fetched without a token.
     */
    @GET("faq/passenger")
    Observable<Response<Faq>>
    GET_FAQS(@Query("lang") String lang);

    @GET("payment")
    Observable<Response<PaymentResponse>>
    getPaymentMethods(@Query("lang") String lang);

    /**
     * Sends error text with the device and account type as form fields; the reply is left as a raw
     * body.
     */
    @FormUrlEncoded
    @POST("log")
    Observable<Response<ResponseBody>>
    log(@Header("Authorization") String token,
        @Field("mobile_type") String device_type,
        @Field("account_type") String account_type,
        @Field("error") String text);

    /**
     * The advertisements list arrives wrapped in ApiResponse.
     */
    @GET("advertisements/passenger")
    Observable<Response<ApiResponse<List<AdList>>>>
    advertisements(@Header("Authorization") String token,
                   @Query("lang") String lang);

    @GET("passenger/myRate")
    Observable<Response<ResponseBody>>
    myRate(@Header("Authorization") String token,
           @Query("lang") String lang);

    /**
     * The recovery request sends the mobile number without a dial code, whereas resetPassword also
     * sends country_mobile_code.
     */
    @FormUrlEncoded
    @POST("passenger/forgetPassword")
    Observable<Response<BooleanResponse>>
    forgetPassword(@Field("mobile") String mobile,
                   @Field("lang") String lang);

    /**
     * Completes recovery with the SMS code and new password; it needs no token and returns the
     * user response type.
     */
    @FormUrlEncoded
    @POST("passenger/reset")
    Observable<Response<UserResponse>>
    resetPassword(@Field("mobile") String mobile,
                  @Field("country_mobile_code") String country_mobile_code,
                  @Field("sms_code") String sms_code,
                  @Field("password") String password,
                  @Field("lang") String lang);

    /**
     * Looks up the SMS provider by country id with no token.
     */
    @GET("country/getSmsProviderWithCountryId/{id}")
    Observable<Response<SmsProviderResponse>>
    getSmsProviderWithCountryId(@Path("id") long id,
                                @Query("lang") String lang);

    /**
     * The fourth method on passenger/update/{id}. It sends only the mobile, dial code, lang and
     * sms text parts, so the body holds no photo or name parts.
     */
    @Multipart
    @POST("passenger/update/{id}")
    Observable<Response<UserResponse>>
    changePhone(@Header("Authorization") String token,
                @Path("id") long userId,
                @Part("mobile") RequestBody mobile,
                @Part("country_mobile_code") RequestBody countryCode,
                @Part("lang") RequestBody lang,
                @Part("sms") RequestBody sms);

    /**
     * Form-encoded number change with mobile and dial code only, and no lang.
     */
    @FormUrlEncoded
    @POST("passenger/change-number")
    Observable<Response<UserResponse>>
    changeNumber(@Header("Authorization") String token,
                 @Field("mobile") String mobile,
                 @Field("country_mobile_code") String countryCode);

    /**
     * The accepted trip comes back wrapped in ApiResponse.
     */
    @GET("trip/acceptOffer/{id}")
    Observable<Response<ApiResponse<Trip>>>
    acceptOffer(@Header("Authorization") String token,
                @Path("id") long id);

    /**
     * The amount is an int, and the card number, name, expiry and cvv travel as plain form fields
     * in the POST body.
     */
    @FormUrlEncoded
    @POST("passenger/chargeWallet")
    Observable<Response<ChargeWalletResponse>>
    chargeWallet(@Header("Authorization") String token,
                 @Field("amount") int amount,
                 @Field("type") String type,
                 @Field("number") String number,
                 @Field("name") String name,
                 @Field("expireYear") String expireYear,
                 @Field("expireMonth") String expireMonth,
                 @Field("cvv") String cvv,
                 @Field("lang") String lang);

    @GET("passenger/getMessageHistory")
    Observable<Response<MessageHistoryResponse>>
    getMessageHistory(@Header("Authorization") String token,
                      @Query("lang") String lang);

    @GET("message/getTripMessage/{id}")
    Observable<Response<TripMessagesResponse>>
    getTripMessage(@Header("Authorization") String token,
                   @Path("id") long id,
                   @Query("lang") String lang);

    /**
     * user_id is an int form field, while the trip id fills the path.
     */
    @FormUrlEncoded
    @POST("message/add/{id}")
    Observable<Response<TripMessagesResponse>>
    sendMessage(@Header("Authorization") String token,
                @Path("id") long id,
                @Field("user_id") int user_id,
                @Field("type") String type,
                @Field("text") String text,
                @Field("lang") String lang);

    /**
     * lang is both the value being changed and the usual query parameter.
     */
    @GET("passenger/changeMyLang")
    Observable<Response<UserResponse>>
    changeLanguage(@Header("Authorization") String token,
                   @Query("lang") String lang);

    @POST("trip/estimateAgreementTrip")
    Observable<Response<AgrementEstimateResult>>
    estimateAgreementTrip(@Header("Authorization") String token,
                          @Body DataClasses.EstimatesParams params);

    /**
     * The code is checked through query parameters with no token, and the reply stays a raw body.
     */
    @GET("passenger/check-activation-code")
    Observable<Response<ResponseBody>>
    CheckActivationCode(@Query("code") String code,
                    @Query("lang") String lang);

    /**
     * Marks a message by path id through a GET request, returning a boolean response.
     */
    @GET("passenger/markAsRead/{id}")
    Observable<Response<BooleanResponse>>
    msgSeen(@Header("Authorization") String token,
            @Path("id") long id,
            @Query("lang") String lang);
}
