/*
 * Decides whether an issue, an article or a list of articles can be downloaded freely, through IP
 * entitlement, or only after login. Each checkAccess method builds an AccessParameters, fills it
 * through the DatabaseQueries loaders, then runs checks in a fixed order: download status, open
 * access, free issue where it applies, IP entitlement by date, and last the login need. The first
 * check that passes returns at once. Callers learn the outcome from the isEntitledByIPAuth,
 * isLoginNeeded and hasOpenAccessIssue flags. The AIP path mirrors the article-list path but reads
 * release dates and open-access status through DatabaseQueries instead of ArticleHelper.
 */
package com.valronor.stmj.jat.newsstand.JVIR.accesscontrol;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AccessController
{
    public static final int    ACCESS_TYPE_FREE          = 1;
    public static final String ACCESS_TYPE_FREE_STR      = "Free Access";
    public static final int    ACCESS_TYPE_FREE_TOC      = 2;
    public static final String ACCESS_TYPE_FREE_TOC_STR  = "Free TOC";
    public static final int    ACCESS_TYPE_FREE_ABSTRACT = 3;
    public static final String ACCESS_TYPE_FREE_ABSTRACT_STR = "Free Abstract";

    public static final int ERROR_TYPE_FULLTEXT_DOWNLOADING = 2;
    public static final int ERROR_TYPE_ABSTRACT_DOWNLOADING = 6;

    /**
     * Maps the display labels to numeric access types. It is filled once in the static block and
     * only read afterwards.
     */
    private static final Map<String, Integer> accessTypeMap = new HashMap<>();

    static{
        accessTypeMap.put(ACCESS_TYPE_FREE_STR, ACCESS_TYPE_FREE);
        accessTypeMap.put(ACCESS_TYPE_FREE_TOC_STR, ACCESS_TYPE_FREE_TOC);
        accessTypeMap.put(ACCESS_TYPE_FREE_ABSTRACT_STR, ACCESS_TYPE_FREE_ABSTRACT);
    }

    /**
     * True only when the list is non-empty, at least one release date is found, and every found
     * date passes the IP check for the journal ISSN. For example, three articles whose dates all
     * pass give true, while one failing date returns false at once.
     */
    private static boolean isAllSelectedArticlesEntitledByIp(Context context, List<String> selectedArticleIdList, final AccessParameters parameters)
    {
        if (selectedArticleIdList.size() < 1)
        {
            return false;
        }

        Collection<String> releaseDatesOfSelectedArticles = new ArticleHelper().getReleaseDatesForArticles(context, selectedArticleIdList);

        if (releaseDatesOfSelectedArticles.size() < 1)
        {
            return false;
        }

        for (String releaseDateOfArticle : releaseDatesOfSelectedArticles)
        {
            if (!AppUtils.isEntitledByIpForArticle(parameters.journalISSN, releaseDateOfArticle))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * The article list is consulted only when the journal identifier is not 1. What an empty list
     * yields then is up to ArticleHelper.
     */
    private static boolean isAllSelectedArticlesOpenAccess(Context context, List<String> selectedArticleIdList, final int journalOAIdentifier)
    {
        // an identifier of 1 marks the whole journal as open access
        if (journalOAIdentifier != 1)
        {
            if (!new ArticleHelper().isAllOpenAccessArticles(context, selectedArticleIdList))
            {
                return false;
            }

        }

        return true;
    }

    /**
     * Same rules as isAllSelectedArticlesEntitledByIp, but the release dates come from
     * DatabaseQueries.
     */
    private static boolean isAllSelectedAipArticlesEntitledByIp(Context context, List<String> selectedArticleIdList, final AccessParameters parameters)
    {
        if (selectedArticleIdList.size() < 1)
        {
            return false;
        }

        Collection<String> releaseDatesOfSelectedArticles = DatabaseQueries.getReleaseDatesForArticles(context, selectedArticleIdList);

        if (releaseDatesOfSelectedArticles.size() < 1)
        {
            return false;
        }

        for (String releaseDateOfArticle : releaseDatesOfSelectedArticles)
        {
            if (!AppUtils.isEntitledByIpForArticle(parameters.journalISSN, releaseDateOfArticle))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Same as isAllSelectedArticlesOpenAccess, with the per-article check done by DatabaseQueries.
     */
    private static boolean isAllSelectedAipArticlesOpenAccess(Context context, List<String> selectedArticleIdList, final int journalOAIdentifier)
    {
        // an identifier of 1 marks the whole journal as open access
        if (journalOAIdentifier != 1)
        {
            if (!DatabaseQueries.isAllOpenAccessArticles(context, selectedArticleIdList))
            {
                return false;
            }

        }

        return true;
    }

    /**
     * Mutates and returns the same parameters object. Open access is tested before IP, so an
     * open-access selection leaves both flags false. The login check runs only when neither open
     * access nor IP applies, and it can still leave isLoginNeeded false.
     */
    private static AccessParameters processForArticlesList(Context context, List<String> selectedArticleIdList,
                                                 final AccessParameters parameters)
    {
        // download states 44 and 42 need no further authorization processing
        // sets login needed authorization parm if it needs to go to Article downloading procedures
        if (parameters.articleDownloadStatus == 44)
        {
            return parameters;
        }

        if (parameters.articleDownloadStatus == 42)
        {
            return parameters;
        }

        if (isAllSelectedArticlesOpenAccess(context, selectedArticleIdList, parameters.journalOAIdentifier))
        {
            return parameters;
        }

        if (isAllSelectedArticlesEntitledByIp(context, selectedArticleIdList, parameters))
        {
            parameters.isEntitledByIPAuth = true;
            return parameters;
        }
        else
        {
            if (isLoginNeededToDownload(context, parameters.accessType, parameters.journalISSN) == true)
            {
                parameters.isLoginNeeded = true;
            }
        }

        return parameters;
    }

    /**
     * Same decision order as processForArticlesList, but it runs the AIP checks.
     */
    private static AccessParameters processForAipArticle(Context context, List<String> selectedArticleIdList,
                                                 final AccessParameters parameters)
    {
        // download states 44 and 42 need no further authorization processing
        // sets login needed authorization parm if it needs to go to Article downloading procedures
        if (parameters.articleDownloadStatus == 44)
        {
            return parameters;
        }

        if (parameters.articleDownloadStatus == 42)
        {
            return parameters;
        }

        if (isAllSelectedAipArticlesOpenAccess(context, selectedArticleIdList, parameters.journalOAIdentifier))
        {
            return parameters;
        }

        if (isAllSelectedAipArticlesEntitledByIp(context, selectedArticleIdList, parameters))
        {
            parameters.isEntitledByIPAuth = true;
            return parameters;
        }
        else
        {
            if (isLoginNeededToDownload(context, parameters.accessType, parameters.journalISSN) == true)
            {
                parameters.isLoginNeeded = true;
            }
        }

        return parameters;
    }

    /**
     * Unknown labels and null both return 0. For example, "Free TOC" gives 2 and "Paid" gives 0.
     */
    public static int getAccessType(String accessType)
    {
        if (accessTypeMap.containsKey(accessType))
            return accessTypeMap.get(accessType);

        return 0;
    }

    /**
     * Loads journal, issue and article metadata in that order into one result before deciding.
     * Unlike checkAccessForIssue, a free issue here returns without setting hasOpenAccessIssue.
     */
    public static AccessParameters checkAccessForIssueArticle(Context context, String issn, String issueId, String articleId)
    {
        final AccessParameters result = new AccessParameters();

        DatabaseQueries.loadJournalMetadata(context, issn, result);
        DatabaseQueries.loadIssueMetadata(context, issn, result, issueId);
        DatabaseQueries.loadArticleMetadata(context, issn, result, articleId);

        if (result.articleDownloadStatus == 44)
        {
            return result;
        }

        if (result.articleDownloadStatus == 42){
            return result;
        }

        if (OaUtils.isOpenAccessArticle(result.journalOAIdentifier, result.issueOAIdentifier, result.articleOAIdentifier))
        {
            return result;
        }

        // Integer.parseInt throws NumberFormatException when the ISSN is not all digits, such as
        // one with a hyphen or a trailing X, so the IP and login checks are never reached.
        if (DatabaseQueries.isIssueFree(context, Integer.parseInt(issn), issueId))
        {
            return result;
        }

        // IP entitlement is judged here from the issue date, not from per-article release dates.
        if (AppUtils.isEntitledByIp(result.journalISSN, result.issueDate))
        {
            result.isEntitledByIPAuth = true;
            return result;
        }
        else
        {
            if (isLoginNeededToDownload(context, result.accessType, result.journalISSN) == true)
            {
                result.isLoginNeeded = true;
            }
        }

        return result;
    }

    /**
     * Needs no context or database. Any type other than Free Access needs login, including unknown
     * labels mapped to 0; for example, "Free TOC" (2) gives true.
     */
    public static boolean isLoginNeededToDownload(String accessTypeStr)
    {
        return (ACCESS_TYPE_FREE != AccessController.getAccessType(accessTypeStr));
    }


    /**
     * A free access type returns false without querying LoginHelper; otherwise login is needed
     * exactly when the journal is not entitled.
     */
    public static boolean isLoginNeededToDownload(Context context, String accessTypeStr, String journalISSN)
    {
        // This method returns true if none of the below satisfy. This means that for articles with
        // accesstype other than "FREE" we always need login for articles that are not open access.

        // convert string access type to mapped type

        if(ACCESS_TYPE_FREE != AccessController.getAccessType(accessTypeStr))
        {
            //if the user is not logged in check if one is needed for the particular journal.
            LoginHelper loginHelper = new LoginHelper();
            return !loginHelper.isJournalEntitledToAccessTheContent(context, journalISSN);
        }

        return false;
    }

    /**
     * Download status is not consulted here. An open-access issue returns with hasOpenAccessIssue
     * left false, while a free issue sets it true, so the flag marks only issues that are free by
     * the database check.
     */
    public static AccessParameters checkAccessForIssue(Context context, String issn, String issueId)
    {
        final AccessParameters result = new AccessParameters();
        DatabaseQueries.loadJournalMetadata(context, issn, result);
        DatabaseQueries.loadIssueMetadata(context, issn, result, issueId);

        if (OaUtils.isOpenAccessIssue(result.journalOAIdentifier, result.issueOAIdentifier))
        {
            return result;
        }

        if (DatabaseQueries.isIssueFree(context, Integer.parseInt(issn), issueId))
        {
            result.hasOpenAccessIssue = true;
            return result;
        }

        if (AppUtils.isEntitledByIp(result.journalISSN, result.issueDate))
        {
            result.isEntitledByIPAuth = true;
            return result;
        }
        else
        {
            if (isLoginNeededToDownload(context, result.accessType, result.journalISSN) == true)
            {
                result.isLoginNeeded = true;
            }
        }

        return result;
    }

    /**
     * Only journal metadata is loaded; no issue or per-article metadata is read into the result
     * before processing.
     */
    public static AccessParameters checkAccessForArticleList(Context context, String issn, List<String> articleList)
    {
        AccessParameters result = new AccessParameters();
        DatabaseQueries.loadJournalMetadata(context, issn, result);
        return processForArticlesList(context, articleList, result);
    }


    /**
     * Loads the article's metadata so its download status can end processing early, then wraps the
     * id in a one-element list for the shared AIP path.
     */
    public static AccessParameters checkAccessForAipArticle(Context context, String issn, String articleId)
    {
        AccessParameters result = new AccessParameters();
        DatabaseQueries.loadJournalMetadata(context, issn, result);
        DatabaseQueries.loadArticleMetadata(context, issn, result, articleId);

        List<String> articleList = new ArrayList<>(1);
        articleList.add(articleId);

        return processForAipArticle(context, articleList, result);
    }

    /**
     * Loads only journal metadata, unlike the single-article variant.
     */
    public static AccessParameters checkAccessForAipArticle(Context context, String issn, List<String> articleList)
    {
        AccessParameters result = new AccessParameters();
        DatabaseQueries.loadJournalMetadata(context, issn, result);
        return processForAipArticle(context, articleList, result);
    }

}
