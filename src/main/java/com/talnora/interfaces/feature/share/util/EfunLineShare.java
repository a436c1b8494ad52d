package com.talnora.interfaces.feature.share.util;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Share entities for Line.
 */
public class EfunLineShare {

    /**
     * A text and the picture at imagePath shared to Line.
     */
    public static EfunShareEntity getLineShareEntity(String title, String content, String imagePath, EfunShareCallback callback) {
        return new EfunShareEntity("Line", title, content, null, imagePath, callback);
    }
}
