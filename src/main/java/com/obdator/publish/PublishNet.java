/*
 * Declares the HTTP GET endpoints used to publish and manage car listings and car-seeking
 * requests, from which Retrofit builds calls. Each method maps its arguments onto the query string
 * of its path and yields an RxJava Observable of HttpResult wrapping that endpoint's payload type;
 * the request is made when the Observable is subscribed. Every method takes sign as its first
 * query parameter, and the list endpoints page with pageNo. Parameters marked encoded = true
 * (carSource, carRevision, seekCar, seekOffer) go into the URL exactly as given, so callers must
 * URL-encode them, while Retrofit encodes every other value.
 */
package com.obdator.publish;

import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.HttpResult;
import com.obdator.findcar.bean.FindCarBeanJson;
import com.obdator.findcar.bean.FindCarDetailBean;
import com.obdator.findcar.bean.PublishFindCarBean;
import com.obdator.findcar.bean.SeeSignCarContractBean;
import com.obdator.publish.bean.HistoryConfigurationBean;
import com.obdator.publish.bean.MyCarSourceBeanJson;
import com.obdator.publish.bean.PublishBean;
import com.obdator.publish.bean.SharePriceChangeBean;
import com.obdator.publishsuccess.ShareBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation via create. A null String argument leaves that parameter out
 * of the query, but int parameters are always sent, so a zero carType, status, mode or pageNo
 * still reaches the server. The numbered block comments restart partway down, where the seek
 * endpoints begin, and the numbers do not identify methods uniquely.
 */
public interface PublishNet {

    /*
1)  配置发布车源接口
*/
    @GET("car/jumpToPublishCarSource")
    Observable<HttpResult<PublishBean>> jumpToPublishCarSource(@Query("sign") String sign,
                                                               @Query("carType")int carType,
                                                               @Query("modelId")String modelId,
                                                               @Query("sourceId")String sourceId,
                                                               @Query("userId")String userId);
    /*
    2)   我的车源列表--已下架
 */
    @GET("carManage/carManageListUnder")
    Observable<HttpResult<MyCarSourceBeanJson>> getMyCarSourceNoSeal(@Query("sign") String sign,
                                                                     @Query("pageNo") int pageNo,
                                                                     @Query("userId") String userId,
                                                                     @Query("carType") int carType);
/*
3)  我的车源列表--在售
*/

    @GET("carManage/carManageList")
    Observable<HttpResult<MyCarSourceBeanJson>> getMyCarSourceSeal(@Query("sign") String sign,
                                                                   @Query("pageNo") int pageNo,
                                                                   @Query("userId") String userId,
                                                                   @Query("carType") int carType);
    /*
    4)  更新我的车源的状态接口
 */
    @GET("carManage/updateCarSourceStatusById")
    Observable<HttpResult<EmptyBean>> updateMyCarSourceStatus(@Query("sign") String sign,
                                                              @Query("carType") int carType,
                                                              @Query("status") int status,
                                                              @Query("sourceId") String sourceId,
                                                              @Query("userId") String userId);

    /*
5)  一键刷新
*/

    @GET("carManage/updateCarSourceCreateTimeByIds")
    Observable<HttpResult<EmptyBean>> updateCarSourceCreateTimeAll(@Query("sign") String sign,
                                                              @Query("carType") int carType,

                                                              @Query("userId") String userId);

    /*
    6)  车源删除
     */
    @GET("carManage/deleteCarSourceStatusById")
    Observable<HttpResult<EmptyBean>> deleteMyCarSourceStatus(@Query("sign") String sign,
                                                              @Query("carType") int carType,
                                                              @Query("sourceId") String sourceId,
                                                              @Query("userId") String userId);

    /*
 7)  查询历史配置接口
*/

    @GET("car/findHistoryConfiguration")
    Observable<HttpResult<HistoryConfigurationBean>>findHistoryConfiguration(@Query("sign") String sign,
                                                                             @Query("userId") String userId,
                                                                             @Query("seriesName") String seriesName,
                                                                             @Query("carType") int carType );

    /*
8)  车辆发布接口
 */
    @GET("car/publishCarSource")
    Observable<HttpResult<ShareBean>> publishCarSource(@Query("sign") String sign,
                                                       @Query("carType") int carType,
                                                       @Query(encoded = true, value = "carSource") String carSource,
                                                       @Query("addImageIds") String addImageIds,
                                                       @Query("userId") String userId,
                                                       @Query("adviseSalePrice") String adviseSalePrice);
    /*
车源改价
 */
    @GET("car/saveCarRevision")
    Observable<HttpResult<SharePriceChangeBean>> saveCarOfferShare(@Query("sign") String sign,
                                                                   @Query(encoded = true, value = "carRevision") String carRevision,
                                                                   @Query("userId") String userId,
                                                                   @Query("adviseSalePrice")String adviseSalePrice,
                                                                   @Query("isJoin") int isJoin);
    /*
1)  找车列表接口
*/

    @GET("seek/mySeekCarSourceList")
    Observable<HttpResult<FindCarBeanJson>>mySeekCarList(@Query("sign") String sign,
                                                         @Query("carType") int carType,
                                                         @Query("pageNo") int pageNo,
                                                         @Query("userId") String userId,
                                                         @Query("mode")int mode);

    /*
2)  找车详情接口
 */

    @GET("seek/seekCarDetail")
    Observable<HttpResult<FindCarDetailBean>> seekCarDetail(@Query("sign") String sign,
                                                            @Query("carType") int carType,
                                                            @Query("seekId") String seekId,
                                                            @Query("userId") String userId,
                                                            @Query("mode")int mode);

    /**
     * Overload of seekCarDetail that adds orderNo between seekId and userId. Both hit
     * seek/seekCarDetail, and Java picks one by argument count (five or six). Retrofit drops null
     * query values, so passing null for orderNo sends the same query as the shorter form.
     */
    @GET("seek/seekCarDetail")
    Observable<HttpResult<FindCarDetailBean>> seekCarDetail(@Query("sign") String sign,
                                                            @Query("carType") int carType,
                                                            @Query("seekId") String seekId,
                                                            @Query("orderNo") String orderNo,
                                                            @Query("userId") String userId,
                                                            @Query("mode")int mode);
    /*
    3)  删除找车接口
     */
    @GET("seek/deleteSeekCar")
    Observable<HttpResult<String>> seekCarDel(@Query("sign") String sign,
                                                @Query("carType") int carType,
                                                @Query("seekId") String seekId,
                                                @Query("userId") String userId);
    /*
    4)  去发布找车接口
     */

    @GET("seek/publishSeekCarSource")
    Observable<HttpResult<PublishFindCarBean>> jumpToPublishFindCarSource(@Query("sign") String sign,
                                                                           @Query("carType") int carType,
                                                                           @Query("modelId") String modelId,
                                                                           @Query("seekId") String seekId);

    /*
    5)  发布找车接口
     */

    @GET("seek/saveSeekCar")
    Observable<HttpResult<ShareBean>> publishFindCar(@Query("sign") String sign,

                                                     @Query("carType") int carType,
                                                     @Query("userId") String userId,
                                                     @Query("type") int type,
                                                     @Query(encoded = true, value = "seekCar") String seekCar,
                                                     @Query("mode") String mode,
                                                     @Query("addImageIds") String addImageIds);
    /*
    6)  	签约合同信息接口
     */
    @GET("carContract/getSignCarContract")
    Observable<HttpResult<SeeSignCarContractBean>> getSignCarContract(@Query("sign") String sign,
                                                                      @Query("orderNo") String orderNo);
    /*
    7)  	加入车库接口
     */

    @GET("car/joinCarStore")
    Observable<HttpResult<EmptyBean>> joinCarStore(@Query("sign") String sign,
                                               @Query("userId") String userId,
                                               @Query("sourceId") String sourceId,
                                               @Query("price") String price,
                                               @Query("carType") int carType,
                                               @Query("brightConfiguration") String brightConfiguration );
    /*
    8)  找车报价接口
     */

    @GET("seek/savaSeekCarOffer")
    Observable<HttpResult<String>> savaSeekCarOffer(@Query("sign") String sign,
                                                    @Query(encoded = true, value = "seekOffer") String seekOffer,

                                                    @Query("userId") String userId,
                                                    @Query("remarks") String remarks,
                                                    @Query("addImageIds") String addImageIds,
                                                    @Query("procedures") String procedures,
                                                    @Query("invoiceSituation") String invoiceSituation,
                                                    @Query("invokeType") String invokeType,
                                                    @Query("isStoreInsurance") int isStoreInsurance,
                                                    @Query("isStrongInsurance") int isStrongInsurance,
                                                    @Query("decoratePrice") String decoratePrice,
                                                    @Query("adviseSalePrice") String adviseSalePrice,
                                                    @Query("brightConfiguration") String brightConfiguration
    );
    /*
    9)  	车源列表接口（含筛选项）
     */

    @GET("seek/seekCarSourceList")
    Observable<HttpResult<FindCarBeanJson>> seekCarSourceList(@Query("sign") String sign,
                                                              @Query("carType") int carType,
                                                              @Query("series") String series,
                                                              @Query("model") String model,
                                                              @Query("colorOut") String colorOut,
                                                              @Query("searchInfo") String searchInfo,
                                                              @Query("isFromSearch") int isFromSearch,
                                                              @Query("pageNo") int pageNo,
                                                              @Query("brand") String brand,
                                                              @Query("pickArea") String pickArea,
                                                              @Query("price") String price);

}
