package com.obdator.filter;

import com.obdator.common.net.HttpResult;
import com.obdator.filter.decoration.CarInfoBeanJson;
import com.obdator.filter.json.BrandBeanJson;
import com.obdator.filter.json.SearchAutoCompleteJson;
import com.obdator.filter.json.SeriesBeanList;
import com.obdator.publish.bean.CarModelBeanJson;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 网络服务接口
 **/
public interface FilterNetService {

    //获取品牌列表
    @GET("importCar/searchImportCarBrandList")
    Observable<HttpResult<BrandBeanJson>> getBrandList(@Query("sign") String sign,
                                                       @Query("showType") int showType,
                                                       @Query("carType") int carType,
                                                       @Query("guige")String guige);

    //获取车系列表
    @GET("car/searchCarSeriesList")
    Observable<HttpResult<SeriesBeanList>> getBrandCarsSystemList(@Query("sign") String sign,
                                                                  @Query("guige") String guige,
                                                                  @Query("brandId") String brandId,
                                                                  @Query("showType") int showType,
                                                                  @Query("carType") int carType);
    //获取车型列表
    @GET("car/searchCarModelList")
    Observable<HttpResult<CarModelBeanJson>> carModelList(@Query("sign") String sign,
                                                                       @Query("guige") String guige,
                                                                       @Query("carType") int carType,
                                                                       @Query("seriesId") String seriesId);
    // 车辆信息列表
    @GET("car/searchCarSourceList")
    Observable<HttpResult<CarInfoBeanJson>> getCarInfoList(@Query("sign") String sign,
                                                           @Query("guige")String guige,
                                                           @Query("carType") int carType,
                                                           @Query("series") String series,
                                                           @Query("model") String model,
                                                           @Query("isHot") int isHot,
                                                           @Query("outColor") String outColor,
                                                           @Query("carLocation") String carLocation,
                                                           @Query("searchInfo") String searchInfo,
                                                           @Query("isFromSearch") int isFromSearch,
                                                           @Query("pageNo")int pageNo,
                                                           @Query("brand") String brand,
                                                           @Query("partyId") String partyId,
                                                           @Query("brands") String brands);

    // 查询搜索框自动补全
    @GET("car/findCarSource_1")
    Observable<HttpResult<SearchAutoCompleteJson>> searchAutoComplete(@Query("sign") String sign,
                                                                      @Query("searchInfo")String searchInfo,
                                                                      @Query("type")int type);

    // 查询寻车搜索框自动补全
    @GET("seek/seekCarSourceSeachInfoList")
    Observable<HttpResult<SearchAutoCompleteJson>> searchFindCarAutoComplete(@Query("sign") String sign,
                                                                             @Query("searchInfo")String searchInfo,
                                                                             @Query("carType")int type);
}
