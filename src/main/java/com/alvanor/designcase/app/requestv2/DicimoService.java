/*
 * Declares three Retrofit calls on the order endpoints, each sending the session token in the
 * X-Authorization-Token header and the uuid as a query parameter.
 */
package com.alvanor.designcase.app.requestv2;

import com.alvanor.designcase.app.orderhistory.OrderHistoryResponse;
import com.alvanor.designcase.app.orderhistory.details.PutOrderDetails;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DicimoService {
    /**
     * The form encoding sends note and quantity as body fields, while the order detail id fills
     * the {id} path segment.
     */
    @FormUrlEncoded
    @PUT("v1/order_detail/{id}")
    Call<PutOrderDetails> updateOrderNoteAndQuanlity(
            @Header("X-Authorization-Token") String token,
            @Path("id") String id,
            @Query("uuid") String uuid,
            @Field("note") String note,
            @Field("quantity") String quantity
    );

    /**
     * Despite the POST verb, this call carries no body and only reads the order history list.
     */
    @POST("v1/customer/history/order")
    Call<List<OrderHistoryResponse>> getOrderHistory(
            @Header("X-Authorization-Token") String token,
            @Query("uuid") String uuid
    );

    /**
     * Uses the same history path with the order id appended and still expects a list in reply.
     */
    @POST("v1/customer/history/order/{id}")
    Call<List<OrderHistoryResponse>> getOrderID(
            @Header("X-Authorization-Token") String token,
            @Path("id") String id,
            @Query("uuid") String uuid
    );
}
