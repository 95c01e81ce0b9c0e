package com.valronor.stmj.jat.newsstand.JVIR.api.ci;

import com.valronor.stmj.jat.newsstand.JVIR.api.ci.service.ContentInnovationService;
import com.valronor.stmj.jat.newsstand.JVIR.api.ci.service.impl.ContentInnovationServiceImpl;

public abstract class ContentInnovationServiceFactory {

    /**
     * Gets a new instance of content innovation service.
     *
     * @return content innovation service
     */
    public static ContentInnovationService getContentInnovationService() {
        // A fresh instance on every call. No instance is cached or shared.
        return new ContentInnovationServiceImpl();
    }
}
