/*
 * Declares the logistics HTTP endpoints for Retrofit. Each method returns an Observable of
 * HttpResult wrapping its payload, which callers such as BusinessUtils and CarrierActivity unwrap
 * with RxUntil.handleResults. GET methods and the delete and cancel calls send their arguments as
 * query parameters. lineOrder and the two contact writes send a bean as the request body through
 * the configured converter. Paths starting with "/" resolve from the host root of the base URL,
 * and the others resolve relative to its path, so the two forms reach the same prefix only when
 * the base URL has no path segment.
 */
package com.obdator.carrier;

import cn.addapp.pickers.entity.Province;

import com.obdator.carrier.bean.AddressBean;
import com.obdator.carrier.bean.CarrierOrderDetailBean;
import com.obdator.carrier.bean.LineOrderSubmitBean;
import com.obdator.carrier.bean.MyCarrierBeanJson;
import com.obdator.carrier.bean.TransportPriceBean;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 物流接口
 */
public interface CarrierNet {

    /**
     * 地区数据
     */
    @GET("native/logistics/area")
    Observable<HttpResult<List<Province>>> areaList();

    /**
     * 联系人列表(上门地址)
     */
    @GET("native/logistics/consignContactList")
    Observable<HttpResult<List<AddressBean>>> contactList(@Query("userId") String userId,
                                                          @Query("type") int type);//1.提车地址(上门地址)	2.送车地址

    /**
     * 运输价格
     */
    @GET("/native/logistics/transportPrice")
    Observable<HttpResult<TransportPriceBean>> transportPrice(@Query("srcCity") String srcCity,
                                                              @Query("destCity") String destCity);

    /**
     * 询价列表
     * @param userId
     * @param state
     * @param pageNo
     */
    @GET("/native/logistics/OrderList")
    Observable<HttpResult<MyCarrierBeanJson>> orderList(@Query("userId") String userId, @Query("type") int state, @Query("pageNo") int pageNo);

    /**
     * 一口价下单接口
     * @param lineOrderSubmitBean
     */
    @POST("native/logistics/lineOrder")
    Observable<HttpResult<EmptyBean>> lineOrder(@Body LineOrderSubmitBean lineOrderSubmitBean);

    /**
     * 添加及修改联系人
     * @param addressBean
     */
    @POST("native/logistics/addConsignContact")
    Observable<HttpResult<EmptyBean>> addConsignContact(@Body AddressBean addressBean);
    /**
     * Takes the same AddressBean body as addConsignContact; BusinessUtils.saveAddress calls this
     * one only when the bean's id is not 0.
     */
    @POST("native/logistics/editConsignContact")
    Observable<HttpResult<EmptyBean>> editConsignContact(@Body AddressBean addressBean);

    /**
     * 删除联系人
     */
    @POST("native/logistics/deleteConsignContact")
    Observable<HttpResult<EmptyBean>> deleteConsignContact(@Query("userId") String userId, @Query("consignContactId") String consignContactId);

    /**
     * 取消订单
     * @param userId
     * @param orderCode
     */
    @POST("native/logistics/cancelOrder")
    Observable<HttpResult<CarrierOrderDetailBean>> cancelOrder(@Query("userId") String userId, @Query("orderCode") String orderCode);

    /**
     * 订单详情
     * @param userId
     * @param orderCode
     */
    @GET("native/logistics/selectOrderDetail")
    Observable<HttpResult<CarrierOrderDetailBean>> orderDetail(@Query("userId") String userId, @Query("orderCode") String orderCode);

    /**
     * 颜色类型
     */
    @GET("/native/logistics/color")
    Observable<HttpResult<List<String>>> color();
}
