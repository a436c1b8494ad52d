package com.talnora.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Share entities for Facebook.
 */
public class EfunFacebookShare {

    /**
     * Local pictures (bitmaps) shared to Facebook.
     */
    public static EfunShareEntity getFBLocalPicShareEntity(Bitmap[] bitmaps, EfunShareCallback callback) {
        return new EfunShareEntity("Facebook", "", "", bitmaps, null, callback);
    }
}
