/*
 * Callback that receives the context and the DeepLinkInfoModel from the deep link web-service
 * step; it extends Serializable.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink.callback;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;

import java.io.Serializable;

public interface IDeepLinkNotificationCallBack extends Serializable {
    void onComplete(Context context, DeepLinkInfoModel info);
}
