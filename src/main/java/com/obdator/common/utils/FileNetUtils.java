/*
 * Sends a local image file to FileNetService.upLoadFile as a multipart part and returns the reply
 * as an Observable composed with RxSchedulers.io_main and RxUntil.handleResults. Both public
 * methods build the part through part(path). The certification variant also puts
 * MyApplication.userId into the map given to MyNet.sign and passes it again as a separate
 * argument.
 */
package com.obdator.common.utils;

import com.obdator.common.MyApplication;
import com.obdator.common.net.FileNetService;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.publish.bean.UpdateImgBeanJson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Image uploads (part "file"); results arrive on the main thread.
 */
public class FileNetUtils {

    /**
     * A car source picture.
     */
    public static Observable<UpdateImgBeanJson> upload(String path) {
        // The map handed to MyNet.sign is empty here, unlike in the certification upload.
        return MyNet.getNet().create(FileNetService.class).upLoadFile(part(path), MyNet.sign(new HashMap<String, String>()))
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults());
    }

    /**
     * A certification picture of the logged-in user.
     */
    public static Observable<UpdateImgBeanJson> uploadAuthen(String path) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.userId);
        return MyNet.getNet().create(FileNetService.class).upLoadFile(part(path), MyNet.sign(map), MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults());
    }

    private static MultipartBody.Part part(String path) {
        File file = new File(path);
        return MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }
}
