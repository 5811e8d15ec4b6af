/*
 * Configures the TakePhoto library for picking a single image. onClick applies Luban compression
 * limits and gallery options to the given TakePhoto, then starts a multi-pick with crop capped at
 * one image. The static helpers need no instance, so other code can apply the same settings to any
 * TakePhoto.
 */
package com.obdator.publish.util;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;

public class CustomHelper {

    private View rootView;

    public static CustomHelper of(View rootView) {
        return new CustomHelper(rootView);
    }

    private CustomHelper(View rootView) {
        this.rootView = rootView;
        init();
    }

    private void init() {

    }


    public void onClick(View view, TakePhoto takePhoto) {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the temp folder under external storage on first use, so later writes there find
        // it.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);

        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        // A multi-pick capped at 1, combined with the crop options from getCropOptions.
        takePhoto.onPickMultipleWithCrop(1, getCropOptions());
    }

    /**
     * 配置TakePhoto参数
     * 是否使用TakePhoto自带相册，这个逻辑算法集成自手机系统相册
     *
     * @param takePhoto
     */
    public static void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Uses the library's own gallery and corrects the rotation of photos taken with the
        // camera.
        builder.setWithOwnGallery(true);
        //纠正拍照的照片旋转角度
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 配置压缩参数
     *
     * @param takePhoto
     */
    public static void configCompress(TakePhoto takePhoto) {
        // Limits handed to Luban: at most 1080 wide, 1920 high, and 1000000 for the maximum size.
        int maxSize = 1000000;
        int width = 1080;
        int height = 1920;
        CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder().setMaxHeight(height).setMaxWidth(width).setMaxSize(maxSize).create());
        // Keeps the raw image alongside the compressed result.
        config.enableReserveRaw(true);
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * 配置裁剪参数
     */
    public static CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();

        // Turns off the library's own crop screen.
        builder.setWithOwnCrop(false);
        return builder.create();
    }

}
