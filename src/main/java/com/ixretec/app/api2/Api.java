/*
 * Declares the server's HTTP endpoints for a Retrofit 1 RestAdapter, which ApiFactory turns into a
 * working implementation that adds Accept and Bearer Authorization headers to every call. Each
 * method takes its parameters as a string map: GET methods send them in the query string via
 * @QueryMap, POST methods send them as a form body via @FieldMap. Every method returns void and
 * hands its decoded result to an ApiCallback, so calls are asynchronous and the callback separates
 * server errors, expired sessions and network failures from success. Callers may sign the map
 * first with ApiUtils.addSign, as renewSession does before createCustomer.
 */
package com.ixretec.app.api2;

import com.ixretec.app.api2.model.CheckDeviceResult;
import com.ixretec.app.api2.model.CountriesList;
import com.ixretec.app.api2.model.CreateCustomerResult;
import com.ixretec.app.api2.response.AffiliateStatisticsResponse;
import com.ixretec.app.api2.response.ApplicationResponse;
import com.ixretec.app.api2.response.ApplicationsResponse;
import com.ixretec.app.api2.response.AppsWithStatusesResponse;
import com.ixretec.app.api2.response.BalanceHistoryResponse;
import com.ixretec.app.api2.response.BalanceResponse;
import com.ixretec.app.api2.response.CheckPromoCodeResponse;
import com.ixretec.app.api2.response.CloseApplicationResponse;
import com.ixretec.app.api2.response.EmptyResponse;
import com.ixretec.app.api2.response.FaqResponse;
import com.ixretec.app.api2.response.GenericResponse;
import com.ixretec.app.api2.response.PayoutTicketMethodItemListResponse;
import com.ixretec.app.api2.response.TasksHistoryResponse;
import com.ixretec.app.api2.response.UserResponse;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

/**
 * Retrofit service interface.
 * <p>All method names are associated with corresponding url at the server part.
 */
public interface Api {
  @FormUrlEncoded
  @POST("/create/customer") void createCustomer(@FieldMap Map<String, String> params,
                                                ApiCallback<GenericResponse<CreateCustomerResult>> cb);

  /**
   * The result is decoded by the GenericDeserializer that ApiFactory registers for
   * AppsWithStatusesResponse.
   */
  @GET("/get/campaignList") void getCampaignList(@QueryMap Map<String, String> params,
                                                 ApiCallback<AppsWithStatusesResponse> cb);

  /**
   * UserResponse is also decoded by a GenericDeserializer registered in ApiFactory.
   */
  @GET("/get/profile") void getProfile(@QueryMap Map<String, String> params, ApiCallback<UserResponse> cb);

  @GET("/get/balance") void getBalance(@QueryMap Map<String, String> params,
                                       ApiCallback<BalanceResponse> cb);

  /**
   * ApiFactory registers no adapter for FaqResponse, so Gson's default field mapping applies.
   */
  @GET("/get/faqList") void faqList(@QueryMap Map<String, String> params, ApiCallback<FaqResponse> cb);

  @GET("/get/supportTicketList") void getSupportTicketsList(@QueryMap Map<String, String> params,
                                                            ApiCallback<ApplicationsResponse> cb);

  /**
   * With EmptyResponse the caller learns only success or failure, through ApiCallback's isSuccess
   * check and error text.
   */
  @FormUrlEncoded
  @POST("/create/promoCode") void createPromoCode(@FieldMap Map<String, String> params, ApiCallback<EmptyResponse> cb);

  @FormUrlEncoded
  @POST("/create/supportTicket") void createSupportTicket(@FieldMap Map<String, String> params,
                                                          ApiCallback<ApplicationResponse> cb);

  @FormUrlEncoded
  @POST("/create/closeSupportTicket") void createCloseSupportTicket(@FieldMap Map<String, String> params,
                                                                    ApiCallback<CloseApplicationResponse> cb);

  @FormUrlEncoded
  @POST("/create/customerPayoutTicketRequest") void createCustomerPayoutTicketRequest(
      @FieldMap Map<String, String> params, ApiCallback<EmptyResponse> cb);

  @FormUrlEncoded
  @POST("/create/confirmPhone") void confirmPhone(@FieldMap Map<String, String> params,
                                                  ApiCallback<EmptyResponse> cb);

  @FormUrlEncoded
  @POST("/update/customer") void updateProfile(@FieldMap Map<String, String> params, ApiCallback<EmptyResponse> cb);

  /**
   * The result arrives as GenericResponse<CheckDeviceResult>, and ApiCallback calls onSuccess only
   * when isSuccess is true.
   */
  @FormUrlEncoded
  @POST("/createOrUpdate/device") void createOrUpdateDevice(@FieldMap Map<String, String> params,
                                                            ApiCallback<GenericResponse<CheckDeviceResult>> callback);

  @FormUrlEncoded
  @POST("/create/subscribe") void createSubscribe(@FieldMap Map<String, String> params, ApiCallback<EmptyResponse> cb);

  /**
   * This is the GET counterpart of createSubscribe on the same resource name.
   */
  @GET("/get/subscribe") void getSubscribe(@QueryMap Map<String, String> params, ApiCallback<EmptyResponse> cb);

  @GET("/get/customerPayoutTicketList") void getCustomerPayoutTicketList(@QueryMap Map<String, String> params,
                                                                         ApiCallback<EmptyResponse> cb);

  @GET("/get/customerPayoutTicketRequestList") void getCustomerPayoutTicketRequestList(
      @QueryMap Map<String, String> params, ApiCallback<EmptyResponse> cb);

  /**
   * The method name differs from the path: it reads /get/payoutList into a BalanceHistoryResponse.
   */
  @GET("/get/payoutList") void getBalanceHistory(@QueryMap Map<String, String> params,
                                                 ApiCallback<BalanceHistoryResponse> cb);

  @FormUrlEncoded
  @POST("/create/noticeInstall") void noticeInstall(@FieldMap Map<String, String> params,
                                                    ApiCallback<EmptyResponse> cb);

  @FormUrlEncoded
  @POST("/create/noticeOpen") void noticeOpen(@FieldMap Map<String, String> params,
                                              ApiCallback<EmptyResponse> cb);

  /**
   * The method name differs from the path: it posts to /create/noticeRequestMoney.
   */
  @FormUrlEncoded
  @POST("/create/noticeRequestMoney") void requestMoney(@FieldMap Map<String, String> params,
                                                        ApiCallback<EmptyResponse> cb);

  @FormUrlEncoded
  @POST("/create/socialConnect") void createSocialConnect(@FieldMap Map<String, String> params,
                                                          ApiCallback<EmptyResponse> cb);

  @FormUrlEncoded
  @POST("/create/mergeRequest") void mergeRequest(@FieldMap Map<String, String> params,
                                                  ApiCallback<EmptyResponse> cb);

  @GET("/get/customerPartnerInfo") void getCustomerPartnerInfo(@QueryMap Map<String, String> params,
                                                               ApiCallback<AffiliateStatisticsResponse> cb);

  /**
   * The CountriesList inside the GenericResponse goes through the CountriesDeserializer that
   * ApiFactory registers.
   */
  @GET("/get/payoutTicketCountry") void getPayoutTicketCountry(@QueryMap Map<String, String> params,
                                                               ApiCallback<GenericResponse<CountriesList>> cb);

  /**
   * This response type has its own GenericDeserializer registered in ApiFactory.
   */
  @GET("/get/payoutTicketMethodItemList") void getPayoutTicketMethods(@QueryMap Map<String, String> params,
                                                                       ApiCallback<PayoutTicketMethodItemListResponse> cb);

  /**
   * Campaign history maps to TasksHistoryResponse, which is decoded by a registered
   * GenericDeserializer.
   */
  @GET("/get/campaignHistoryList") void getCampaignHistoryList(@QueryMap Map<String, String> params,
                                                               ApiCallback<TasksHistoryResponse> cb);

  /**
   * This only checks a code through GET. createPromoCode is the POST that submits one.
   */
  @GET("/get/checkPromoCode") void checkPromoCode(@QueryMap Map<String, String> params,
                                                  ApiCallback<CheckPromoCodeResponse> cb);
}
