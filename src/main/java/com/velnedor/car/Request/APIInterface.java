/*
 * Declares the Retrofit endpoints the app calls: four report endpoints under /v1/report and two
 * station endpoints under /v1/oil. Each POST serializes its @Body argument as the request body.
 * Each response comes back as a SingleLiveEvent holding a ResponseWrapper, and the payload type is
 * fixed per method.
 */
package com.velnedor.car.Request;

import com.fensario.baselibrary.base.SingleLiveEvent;
import com.velnedor.car.db.UploadLocationBean;
import com.velnedor.car.entity.AccEventBean;
import com.velnedor.car.entity.CollectReportBean;
import com.velnedor.car.entity.ConfigBean;
import com.velnedor.car.entity.StationInfoBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.List;

public interface APIInterface {

    /**
     * The leading slash makes Retrofit resolve each path against the host root of the base URL, so
     * any path segment in the base URL is dropped.
     */
    @POST("/v1/report/event")
    SingleLiveEvent<ResponseWrapper<String>> postAccEvent(@Body AccEventBean accEventBean);

    @POST("/v1/report/displacement")
    SingleLiveEvent<ResponseWrapper<String>> uploadLocation(@Body UploadLocationBean uploadLocationBean);

    /**
     * This is the only GET and it takes no argument, so it sends no body; the payload is typed as
     * ConfigBean.
     */
    @GET("/v1/report/config")
    SingleLiveEvent<ResponseWrapper<ConfigBean>> configRequest();

    @POST("/v1/report/collect")
    SingleLiveEvent<ResponseWrapper<String>> reportLowSpeed(@Body CollectReportBean reportBean);

    @POST("/v1/oil/getStationList")
    SingleLiveEvent<ResponseWrapper<List<StationInfoBean>>> getStationList(@Body StationListRequest stationListRequest);

    @POST("/v1/oil/wzStationDeatil")
    SingleLiveEvent<ResponseWrapper<StationInfoBean>> getStationInfo(@Body StationInfoRequest stationInfoRequest);


}
