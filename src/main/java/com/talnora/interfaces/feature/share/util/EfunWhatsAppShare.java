package com.talnora.interfaces.feature.share.util;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Share entities for WhatsApp.
 */
public class EfunWhatsAppShare {

    /**
     * A text and the picture at imagePath shared to WhatsApp.
     */
    public static EfunShareEntity getWhatsAppShareEntity(String title, String content, String imagePath, EfunShareCallback callback) {
        return new EfunShareEntity("WhatsApp", title, content, null, imagePath, callback);
    }
}
