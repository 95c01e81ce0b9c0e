/*
 * Turns a deep link from a URL query, push extras or an article's reference link into a
 * DeepLinkInfoModel, then takes it through two stages. First, createInfo checks that the values
 * the screen needs are present and lists the screens whose content is fetched first. Then
 * handleDeepLinkWsCall hands that list to DeepLinkContentService, or completes at once when the
 * list is empty. After that, navigateToDestination reads the journal, issue and article rows on an
 * io thread, fills the model's screen arguments and starts a back stack of activities on the main
 * thread. Navigation uses only what the database holds when it runs, so a journal with no row
 * there opens the home alone.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.api.DeepLinkContentService;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils.ReferenceLinkFactory;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.splash.view.SplashActivity;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Deep-link engine: parses push and URL deep links and reference links into {@link DeepLinkInfoModel}s,
 * fetches their data through the web services, tells whether a model is a deep link and navigates to
 * its screen. Used through {@link #getInstance()}.
 * <p>
 * A deep link names its screen (a {@link DeepLinkScreenId}, in any case) and the values that screen
 * needs, under the keys below: as the query of a URL (for instance
 * {@code jvir://open?screen=issue_article&issn=90000022&issuepii=J2-V5-N2&articlepii=J2-V5-N2-A1})
 * or as the string extras of a push message. {@code download=true} asks for the content to be
 * downloaded too (issue contents and articles).
 */
public class DeepLinkManager {

    /**
     * These keys are read the same way from a URL's query and from a push message's extras. Bundle
     * lookups match keys exactly, so only the screen's value is compared ignoring case.
     */
    private static final String KEY_SCREEN = "screen";
    private static final String KEY_JOURNAL_ISSN = "issn";
    private static final String KEY_ISSUE_PII = "issuepii";
    private static final String KEY_ARTICLE_PII = "articlepii";
    private static final String KEY_DOWNLOAD = "download";

    /**
     * getInstance creates this on first use. The class has no other fields, so the single instance
     * carries no state between calls.
     */
    private static DeepLinkManager sInstance;

    private DeepLinkManager() {
    }

    /**
     * Gets the single instance, created on first use.
     */
    public static synchronized DeepLinkManager getInstance() {
        // getInstance is synchronized, so two first calls on different threads still share one
        // instance.
        if (sInstance == null) {
            sInstance = new DeepLinkManager();
        }
        return sInstance;
    }

    /**
     * Parses a reference link of an article.
     */
    public ReferenceLink parseReferenceLink(Context context, Uri uri, ReferenceLinkFactory.ReferenceLinkType referenceLinkType) {
        return ReferenceLinkFactory.createReferenceLink(context, uri, referenceLinkType);
    }

    /**
     * Builds the deep-link model of a reference link for the given screen.
     */
    public DeepLinkInfoModel fetchInfo(ReferenceLink referenceLink, DeepLinkScreenId deepLinkScreenId) {
        // A reference link never asks for a download, and its article PII becomes the model's
        // article id. For example, issn 90000022, issuepii J2-V5-N2 and articlepii J2-V5-N2-A1 for
        // ISSUE_ARTICLE give the screen list [JOURNAL, ISSUE_ARTICLE].
        return createInfo(deepLinkScreenId, referenceLink.getJournalIssn(), referenceLink.getIssuePii(),
                referenceLink.getArticlePii(), false);
    }

    /**
     * Fetches the data of a deep link through the web services and calls back when done.
     */
    public void handleDeepLinkWsCall(Context context, DeepLinkInfoModel deepLinkInfoModel, IDeepLinkNotificationCallBack callBack) {
        // A screen with nothing to fetch (usage) is ready at once.
        if (deepLinkInfoModel.getScreenIdList() == null || deepLinkInfoModel.getScreenIdList().isEmpty()) {
            // A model parsed with no known screen has a null list and also ends here. The callback
            // then runs on the caller's thread, before this method returns.
            callBack.onComplete(context, deepLinkInfoModel);
            return;
        }
        // Otherwise the service fetches the listed screens' content and calls back with the same
        // model when it is done.
        DeepLinkContentService.startDeepLinkContentService(context, deepLinkInfoModel, callBack);
    }

    /**
     * Tells whether the model is a deep link.
     */
    public boolean isDeepLink(DeepLinkInfoModel deepLinkInfoModel) {
        // parseDeepLink leaves a null screen id for an unknown screen, and createInfo leaves one
        // for a missing value, so both cases fail here.
        return deepLinkInfoModel != null && deepLinkInfoModel.getDeepLinkScreenId() != null;
    }

    /**
     * Opens the screen of the deep link.
     */
    public void navigateToDestination(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        // The screens' arguments are read from the database first, off the main thread.
        Single.fromCallable(() -> getDestinationIntents(context, deepLinkInfoModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(context::startActivities,
                        e -> Log.e(getClass().getName(), "RxError on navigateToDestination: " + e.getMessage(), e));
    }

    /**
     * Builds the deep-link model of the usage screen.
     */
    public DeepLinkInfoModel getDeepLinkInfoForUsage(String journalIssn) {
        // The usage screen is a journal's: its id is the journal's ISSN.
        return createInfo(DeepLinkScreenId.USAGE, journalIssn, null, null, false);
    }

    /**
     * Parses a URL deep link.
     */
    public DeepLinkInfoModel parseDeepLink(Uri uri) {
        // Every query parameter is copied into the same kind of Bundle that push extras arrive in,
        // so both kinds of link share one parser. A repeated key keeps only its first value.
        Bundle values = new Bundle();
        // A null or opaque URI (such as mailto:) adds nothing, which yields a model with no
        // screen.
        if (uri != null && uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                values.putString(key, uri.getQueryParameter(key));
            }
        }
        return parseDeepLink(values);
    }

    /**
     * Parses a push-notification deep link.
     */
    public DeepLinkInfoModel parseDeepLink(Bundle extras) {
        // Null extras give a null screen, which matches no name, so the default model is returned
        // before extras is read again.
        String screen = extras == null ? null : extras.getString(KEY_SCREEN);
        DeepLinkScreenId deepLinkScreenId = null;
        for (DeepLinkScreenId screenId : DeepLinkScreenId.values()) {
            // The comparison ignores case: screen=issue_toc and screen=ISSUE_TOC both pick
            // ISSUE_TOC. The constant names are distinct, so at most one matches.
            if (screenId.name().equalsIgnoreCase(screen)) {
                deepLinkScreenId = screenId;
            }
        }
        if (deepLinkScreenId == null) {
            // This model has no screen id and no screen list: isDeepLink is false for it, and
            // handleDeepLinkWsCall completes it at once.
            return new DeepLinkInfoModel();
        }
        // Missing keys read as null, and createInfo catches them. download is true only for the
        // text true in any case, so 1 or yes count as false.
        return createInfo(deepLinkScreenId, extras.getString(KEY_JOURNAL_ISSN), extras.getString(KEY_ISSUE_PII),
                extras.getString(KEY_ARTICLE_PII), Boolean.parseBoolean(extras.getString(KEY_DOWNLOAD)));
    }

    /**
     * Builds the model of a deep link to the screen: the journal's content is fetched first (it
     * gives the journal id the others read), then the screen's own. A link without a value its
     * screen needs is no deep link: the model stays in its default state.
     */
    private DeepLinkInfoModel createInfo(DeepLinkScreenId deepLinkScreenId, String journalIssn, String issuePii,
                                         String articleInfoId, boolean download) {
        DeepLinkInfoModel deepLinkInfoModel = new DeepLinkInfoModel();
        // The app's feeds are the ones without a journal.
        boolean appLevel = deepLinkScreenId == DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP;
        // ISSUE_TOC and ISSUE_ARTICLE need the issue PII, and ISSUE_ARTICLE and AIP_ARTICLE need
        // the article id. Every screen except the app's feed needs the ISSN.
        boolean issueNeeded = deepLinkScreenId == DeepLinkScreenId.ISSUE_TOC || deepLinkScreenId == DeepLinkScreenId.ISSUE_ARTICLE;
        boolean articleNeeded = deepLinkScreenId == DeepLinkScreenId.ISSUE_ARTICLE || deepLinkScreenId == DeepLinkScreenId.AIP_ARTICLE;
        // && binds tighter than ||, so each requirement applies only to its own screens.
        // AIP_ARTICLE with an ISSN but no article id returns the empty model; ISSUE_TOC with no
        // article id does not.
        if (!appLevel && (StringUtils.isBlank(journalIssn) || issueNeeded && StringUtils.isBlank(issuePii)
                || articleNeeded && StringUtils.isBlank(articleInfoId))) {
            return deepLinkInfoModel;
        }
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
        // For example, ISSUE_TOC gives [JOURNAL, ISSUE_TOC], JOURNAL gives [JOURNAL] once, and
        // USAGE gives []. MEDICAL_ALERT_FEED_CENTRAL_APP gives [MEDICAL_ALERT_FEED_CENTRAL_APP]
        // with no ISSN and no journal navigation model.
        if (!appLevel) {
            deepLinkInfoModel.setJournalIssn(journalIssn);
            deepLinkInfoModel.setJournalNavigationModel(new JournalNavigationModel(journalIssn));
            if (deepLinkScreenId != DeepLinkScreenId.USAGE) {
                screenIdList.add(DeepLinkScreenId.JOURNAL);
            }
        }
        if (deepLinkScreenId != DeepLinkScreenId.JOURNAL && deepLinkScreenId != DeepLinkScreenId.USAGE) {
            screenIdList.add(deepLinkScreenId);
        }
        deepLinkInfoModel.setDeepLinkScreenId(deepLinkScreenId);
        deepLinkInfoModel.setScreenIdList(screenIdList);
        // The issue PII and article id are stored whatever the screen is. getDestinationIntents
        // builds the contents and article arguments from whichever of them are present.
        deepLinkInfoModel.setIssuePii(issuePii);
        deepLinkInfoModel.setArticleInfoId(articleInfoId);
        deepLinkInfoModel.setDownload(download);
        return deepLinkInfoModel;
    }

    /**
     * The screens of the deep link, bottom first: the home, then the journal's home in a
     * multi-journal app (both open Explore and its button for the link's screen), then the
     * article's. The issue contents and article arguments are set on the model from the database.
     */
    private Intent[] getDestinationIntents(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        String journalIssn = deepLinkInfoModel.getJournalIssn();
        // An app-level link has a blank ISSN, so it gets no journal row, no contents arguments and
        // no journal screen.
        JournalBean journalBean = StringUtils.isBlank(journalIssn) ? null
                : new JournalHelper().getJournalDataFromDb(context, journalIssn);
        // A journal the app does not have: the home opens as it is.
        if (StringUtils.isNotBlank(journalIssn) && journalBean == null) {
            return getTaskIntents(context, Collections.singletonList(SplashActivity.getHomeScreenIntent(context, null)));
        }
        IssueInfo issueInfo = null;
        if (journalBean != null && StringUtils.isNotBlank(deepLinkInfoModel.getIssuePii())) {
            issueInfo = new IssueHelper().getIssueDataFromDb(context, journalBean.getJournalId(), journalIssn,
                    deepLinkInfoModel.getIssuePii());
            // This is built even when the issue row is missing; its release date, volume and
            // number are then null.
            deepLinkInfoModel.setTocTransferModel(new TocTransferModel(journalBean.getJournalId(), journalIssn,
                    journalBean.getJournalAccessType(), journalBean.getColorCode(), journalBean.getJournalType(),
                    deepLinkInfoModel.getIssuePii(), issueInfo == null ? null : issueInfo.getReleaseDate(),
                    issueInfo == null ? null : issueInfo.getVol(), issueInfo == null ? null : issueInfo.getIssueNo()));
        }
        if (StringUtils.isNotBlank(deepLinkInfoModel.getArticleInfoId())) {
            // Origin 6 is the articles in press, 1 an issue's contents, titled as those screens title it.
            boolean aip = deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.AIP_ARTICLE;
            // An article in press is titled with the journal's AIP title, and an issue article
            // with the issue's release date. Either title is null when its row is missing.
            String screenTitle = aip ? (journalBean == null ? null : journalBean.getAipTitle())
                    : (issueInfo == null ? null : issueInfo.getReleaseDate());
            deepLinkInfoModel.setArticleDetailTransferModel(new ArticleDetailTransferModel(2, aip ? 6 : 1, screenTitle,
                    journalIssn, deepLinkInfoModel.getIssuePii(), deepLinkInfoModel.getArticleInfoId(),
                    Collections.singletonList(deepLinkInfoModel.getArticleInfoId())));
        }

        List<Intent> intents = new ArrayList<>();
        // The home always comes first and gets the model, so the array is never empty.
        // startActivities puts the last intent on top and keeps the others behind it for back.
        intents.add(SplashActivity.getHomeScreenIntent(context, deepLinkInfoModel));
        // The journal home is stacked only for a journal link in an app with more than one
        // journal. ISSUE_ARTICLE in a three-journal app gives home, journal home, article; in a
        // one-journal app it gives home, article.
        if (deepLinkInfoModel.getJournalNavigationModel() != null && JBSMSharedPreference.INSTANCE.getJournalCount(context) > 1) {
            Intent journalIntent = new Intent(context, JournalHomeScreenActivity.class);
            journalIntent.putExtra(context.getString(R.string.EXTRA_JOURNAL_NAVIGATION_MODEL), deepLinkInfoModel.getJournalNavigationModel());
            journalIntent.putExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO), deepLinkInfoModel);
            intents.add(journalIntent);
        }
        if (deepLinkInfoModel.getArticleDetailTransferModel() != null) {
            Intent articleIntent = new Intent(context, ArticleDetailActivity.class);
            articleIntent.putExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO), deepLinkInfoModel);
            intents.add(articleIntent);
        }
        return getTaskIntents(context, intents);
    }

    private static Intent[] getTaskIntents(Context context, List<Intent> intents) {
        // Out of an activity (a push, once its content is fetched) the screens open in a task of
        // their own.
        if (!(context instanceof Activity)) {
            // Only the first intent takes the flag; startActivities places the rest in the task
            // that the first one starts.
            intents.get(0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intents.toArray(new Intent[0]);
    }
}
