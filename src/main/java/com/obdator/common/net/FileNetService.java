/*
 * Declares Retrofit multipart upload calls with absolute URLs, which Retrofit uses in place of the
 * base URL. Each call sends file parts plus a sign query and returns an Observable of the parsed
 * upload result. The first two differ only in taking one part or a list of parts.
 */
package com.obdator.common.net;

import com.obdator.publish.bean.UpdateImgBeanJson;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * description:  不代入base url
 */
public interface FileNetService {

  @Multipart
  @POST("https://api.example//car/uploadCarSourceImage")
  Observable<HttpResult<UpdateImgBeanJson>> upLoadFile(@Part MultipartBody.Part file, @Query("sign") String sign);

  @Multipart
  @POST("https://api.example//car/uploadCarSourceImage")
  Observable<HttpResult<UpdateImgBeanJson>> upLoadFile(@Part List<MultipartBody.Part> file, @Query("sign") String sign);

  /**
   * This is the only variant that also sends userId, and it posts to a different path.
   */
  @Multipart
  @POST("https://api.example/auth/uploadImage")
  Observable<HttpResult<UpdateImgBeanJson>> upLoadFile(@Part MultipartBody.Part file, @Query("sign") String sign, @Query("userId") String userId);
}
