package com.valronor.stmj.jat.newsstand.JVIR.deeplink.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils.ReferenceLinkFactory;

/**
 * Key methods of the deep link feature:
 * <ul>
 * <li>
 * <code><strong>parseReferenceLink</strong></code>
 * This method parses, validates and generates a ReferenceLink that can be parsed using the DeepLinkUtilities
 * </li>
 * <li>
 * <code><strong>parseDeepLink</strong></code>
 * This method parses the DeepLink that will provide the user with the desired content (article, channel, half fold press view etc.)
 * </li>
 * <li>
 * <code><strong>navigateToDestination</strong></code>
 * This method will navigate the user to the correct content (article, channel, half fold press view etc.)
 * </li>
 * </ul>
 */
public interface IDeepLinkCallBack {

    /**
     * This method takes a deep link and parses the incoming <code>uri</code> and sets the appropriate
     * values in the <code>DeepLinkInfoModel</code> that is required based on the deepLink.
     * In cases where there the deep link is invalid, it is suggested that you return the model
     * in a default state.
     *
     * @param context the Context of the application
     * @param uri     the deeplink <code>Uri</code>
     * @return the <code>DeepLinkInfoModel</code> that describes the deep link
     */
    DeepLinkInfoModel parseDeepLink(Context context, Uri uri);

    /**
     * Use this method to transform info in a <code>Bundle</code> object into a <code>DeepLinkInfoModel</code>
     *
     * @param extras the <code>Bundle</code> object
     * @return the <code>DeepLinkInfoModel</code> that describes the deep link
     */
    DeepLinkInfoModel parseDeepLink(Bundle extras);

    /**
     * This method takes a reference link and parses the incoming parameters and sets the appropriate
     * values in the <code>ReferenceLink</code> that are required based on the ReferenceLink.
     * In cases where there the ReferenceLink is invalid, it is suggested that you return the model
     * in a default state.
     *
     * @param context                        the <code>Context</code> of the application
     * @param uri                            the <code>Uri</code> that needs to be parsed
     * @param referenceLinkType              the reference link type as defined in <code>ReferenceLinkFactory</code>
     * @return the <code>ReferenceLink</code> that describes the reference link
     */
    ReferenceLink parseReferenceLink(Context context, Uri uri, ReferenceLinkFactory.ReferenceLinkType referenceLinkType);

    /**
     * Using the <code>ReferenceLink</code> and the <code>DeepLinkScreenId</code> associated with the entity, create a new
     * <code>DeepLinkInfoModel</code>.
     *
     * @param referenceLink the <code>ReferenceLink</code> to be converted into a <code>DeepLinkInfoModel</code>
     * @param deepLinkScreenId the <code>DeepLinkScreenId</code> associated with the <code>ReferenceLink</code>
     * @return the <code>DeepLinkInfoModel</code> created from the <code>ReferenceLink</code>
     */
    DeepLinkInfoModel fetchInfo(ReferenceLink referenceLink, DeepLinkScreenId deepLinkScreenId);

    /**
     * If wsCall is required before setting values in the <code>DeepLinkInfoModel</code> this method would get called.
     * @param context  the context of the application
     * @param info     the <code>DeepLinkInfoModel</code>
     * @param callBack the callback to be passed
     */
    void handleDeepLinkSectionWsCall(Context context, DeepLinkInfoModel info, IDeepLinkNotificationCallBack callBack);

    /**
     * Use this method for any setup that needs to take place once the <code>IDeepLinkCallBack</code> object has been set.
     *
     * @param context the context of the application
     */
    void initialize(Context context);

    /**
     * This method takes the <code>DeepLinkInfoModel</code> and sends the user to the proper destination based on the info inside the deep link.
     *
     * @param context        the context of the application
     * @param deepLinkResult the <code>DeepLinkInfoModel</code> that holds the information describing the nature of the deep link
     */
    void navigateToDestination(Context context, DeepLinkInfoModel deepLinkResult);

    /**
     * Simple check that will determine if this <code>DeepLinkInfoModel</code> was created as the result of a deep link or not.
     *
     * @param deepLinkInfoModel the <code>DeepLinkInfoModel</code> to be checked
     * @return true if this object was created as a result of a deep link
     */
    boolean isDeepLink(DeepLinkInfoModel deepLinkInfoModel);

}
