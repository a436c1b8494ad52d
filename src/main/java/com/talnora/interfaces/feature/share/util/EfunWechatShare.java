package com.talnora.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Share entities for WeChat.
 */
public class EfunWechatShare {

    /**
     * Where on WeChat a share goes: to a friend, or to the moments (friend circle).
     */
    public enum WxShareType {
        WxFriend,
        WxFriendCircle
    }

    /**
     * A picture shared to WeChat, to the place the share type names.
     */
    public static EfunShareEntity getWechatImageShareEntity(Bitmap bitmap, WxShareType shareType, EfunShareCallback callback) {
        return new EfunShareEntity("WeChat " + shareType.name(), "", "", new Bitmap[]{bitmap}, null, callback);
    }
}
