/*
 * Hands out the AE service implementations behind their interfaces, so callers depend only on the
 * interface and the class is chosen here. Nothing is cached: each getter constructs a new object.
 * The login, forgot-password, authorisation and usage implementations keep no fields; they build
 * the Retrofit client and headers from the Context on every call. The class is abstract only to
 * stop instantiation, and all its members are static.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.ae;

import com.valronor.stmj.jat.newsstand.JVIR.api.ae.forgotpassword.ForgotPasswordService;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.forgotpassword.impl.ForgotPasswordServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.login.LoginService;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.login.impl.LoginServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.partnerlist.PartnerListService;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.partnerlist.impl.PartnerListServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.usagetracking.UsageTrackingService;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.usagetracking.impl.UsageTrackingServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.userautz.UserAutzService;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.userautz.impl.UserAutzServiceImpl;

/**
 * Factory for the authentication and entitlement ("AE") web services: login, user authorisation,
 * forgot password, partner list and usage tracking. Each getter returns a new service instance.
 */
public abstract class AEServiceFactory {

    /**
     * Gets a new instance of the usage tracking service.
     *
     * @return usage tracking service
     */
    public static UsageTrackingService getUsageTrackingService() {
        // Its send blocks the calling thread until the request ends, so take it from a background
        // thread.
        return new UsageTrackingServiceImpl();
    }

    /**
     * Gets a new instance of the forgot password service.
     *
     * @return forgot password service
     */
    public static ForgotPasswordService getForgotPasswordService() {
        return new ForgotPasswordServiceImpl();
    }

    /**
     * Gets a new instance of the partner list service.
     *
     * @return partner list service
     */
    public static PartnerListService getPartnerListService() {
        // A new object on every call; nothing is shared between callers through this factory.
        return new PartnerListServiceImpl();
    }

    /**
     * Gets a new instance of the login service.
     *
     * @return login service
     */
    public static LoginService getLoginService() {
        return new LoginServiceImpl();
    }

    /**
     * Gets a new instance of the user authorisation service.
     *
     * @return user authorisation service
     */
    public static UserAutzService getUserAutzService() {
        // Subscribing to its result also writes the users and journal_user rows, not only the
        // network answer.
        return new UserAutzServiceImpl();
    }
}
