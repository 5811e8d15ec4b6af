/*
 * Two constant image URLs, usable wherever a banner needs sample pictures.
 */
package com;

/**
 * Sample banner images.
 */
public class Test {
    public static final String PicUrl1 = "https://carapp.example/banner1.jpg";
    public static final String PicUrl2 = "https://carapp.example/banner2.jpg";
}
