/*
 * Hands out the push tags service, so callers go through this factory instead of naming
 * TagsServiceImpl.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.pushnotification;

import com.valronor.stmj.jat.newsstand.JVIR.api.pushnotification.service.TagsService;
import com.valronor.stmj.jat.newsstand.JVIR.api.pushnotification.service.impl.TagsServiceImpl;

/**
 * Factory for the push-notification web services.
 */
public abstract class PushNotificationServiceFactory {

    /**
     * Gets a new instance of the push tags service.
     *
     * @return push tags service
     */
    public static TagsService getTagsService() {
        // TagsServiceImpl keeps no instance state, so a fresh one on each call behaves the same.
        return new TagsServiceImpl();
    }
}
