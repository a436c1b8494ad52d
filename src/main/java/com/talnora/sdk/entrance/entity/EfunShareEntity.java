package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;

/**
 * What EfunSDK.efunShare shares, and with which app: images as bitmaps or as a file path. Made by
 * the share utils (EfunFacebookShare, EfunLineShare, EfunWechatShare, EfunWhatsAppShare).
 */
public class EfunShareEntity {
    private String shareApp;
    private String title;
    private String content;
    private Bitmap[] bitmaps;
    private String imagePath;
    private EfunShareCallback callback;

    public EfunShareEntity(String shareApp, String title, String content, Bitmap[] bitmaps, String imagePath, EfunShareCallback callback) {
        this.shareApp = shareApp;
        this.title = title;
        this.content = content;
        this.bitmaps = bitmaps;
        this.imagePath = imagePath;
        this.callback = callback;
    }

    public String getShareApp() {
        return shareApp;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    public String getImagePath() {
        return imagePath;
    }

    public EfunShareCallback getCallback() {
        return callback;
    }
}
