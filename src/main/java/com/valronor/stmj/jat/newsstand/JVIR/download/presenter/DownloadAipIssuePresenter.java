/*
 * Builds the rows of a downloads list from stored issue and AIP download records and keeps those
 * rows current as download broadcasts arrive. getDownloadsList reads every record on the io
 * scheduler and turns each into an AipIssueDownloadsModel. A record whose issue PII is blank or
 * "0" becomes an AIP row keyed by its article id and uses the record's own counts. Any other
 * record becomes an issue row keyed by the PII, with a cover title and article and supplement
 * counts. registerDownloadActionChangeListener must run before broadcasts are handled, because it
 * sets the observer that processDownload feeds. Callers then pass each delivered DownloadInfo to
 * getUpdatedAipIssueDownloadModel to refresh the matching row.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadUtility;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.AipIssueDownloadsModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ArticlesDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ArticlesSupplementsDownloadModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ContentDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class DownloadAipIssuePresenter {
    private Context mContext;
    private ThemeModel mThemeModel;
    private ContentDownloadNavigationModel contentDownloadNavigationModel;
    /**
     * Supplied by registerDownloadActionChangeListener; it receives every DownloadInfo that the
     * broadcast listener forwards.
     */
    private SingleObserver<DownloadInfo> mDownloadObserver;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener ;

    public DownloadAipIssuePresenter(Context context) {
        mThemeModel = new ThemeModel();
        contentDownloadNavigationModel = new ContentDownloadNavigationModel();
        // Cancel, completion and info-update events all go through processDownload to the
        // observer; badge updates are ignored here.
        mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener(){

            @Override
            public void onDownloadingUpdateBadge(int totalPendingDownloads) {

            }

            @Override
            public void onDownloadCancel(DownloadInfo downloadInfo) {
                processDownload(downloadInfo);
            }

            @Override
            public void onDownloadCompleted(DownloadInfo downloadInfo) {
                // Completion is also announced aloud with the localized "download completed"
                // string before the info is forwarded.
                AppUtils.textToSpeech(mContext,mContext.getString(R.string.download_completed));
                processDownload(downloadInfo);
            }

            @Override
            public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
                processDownload(downloadInfo);
            }
        };
        setContext(context);
    }

    public ContentDownloadNavigationModel getContentDownloadNavigationModel() {
        return contentDownloadNavigationModel;
    }
    public void setContentDownloadNavigationModel(ContentDownloadNavigationModel contentDownloadNavigationModel) {
        this.contentDownloadNavigationModel = contentDownloadNavigationModel;
        // A blank ISSN selects the app theme and any other value selects that journal's theme,
        // replacing whatever theme was set before.
        setThemeModel(StringUtils.isBlank(contentDownloadNavigationModel.getJournalIssn())?
                ThemeHelper.getInstance().getAppThemeModel():
                ThemeHelper.getInstance().getThemeModel(contentDownloadNavigationModel.getJournalIssn()));
    }
    public void setContext(Context context) {
        this.mContext = context;
    }
    public Context getContext() {
        return mContext;
    }
    public ThemeModel getThemeModel() {
        return mThemeModel;
    }
    public void setThemeModel(ThemeModel mThemeModel) {
        this.mThemeModel = mThemeModel;
    }

    /**
     * The current theme is passed along so the articles screen opened from a row keeps the same
     * colors.
     */
    public ArticlesDownloadNavigationModel getArticlesDownloadNavigationModel(String issueTitle,String issuePii){
        return new ArticlesDownloadNavigationModel(issueTitle,issuePii,getThemeModel());
    }

    public Single<List<AipIssueDownloadsModel>> getDownloadsList() {
        // fromCallable defers the database read until subscription, and subscribeOn moves it to
        // the io scheduler; the subscriber chooses where results are observed.
        return Single.fromCallable(() -> getFilteredListForAdapter(ContentDownloadUtility.getInstance().retrieveAllIssueAndAipDataFromDb(getContext())))
                .subscribeOn(Schedulers.io());
    }

    private List<AipIssueDownloadsModel> getFilteredListForAdapter(List<DownloadInfo> downloadInfoList) {
        // An empty input returns an immutable empty list and skips every lookup below.
        if(downloadInfoList.isEmpty()){return Collections.emptyList();}
        List<AipIssueDownloadsModel> aipIssueDownloadsModelList = new ArrayList<>();
        // The title map and the supplement set are each fetched with one call covering all PIIs.
        // The count map still queries once per record that has a PII.
        Map<String,ArticlesSupplementsDownloadModel> articlesSupplementsCountInfoMap = getArticlesSupplementsCountMap(downloadInfoList);
        Map<String,String> issuePiiTitleMap = new IssueHelper().getIssuesCoverTitleMap(mContext.getApplicationContext(),getIssuePiiList(downloadInfoList));
        Set<String> supplementsIssuePiiSet = ContentDownloadHelper.getInstance().getIssueSupplementsDownloadingSet(getContext(),getIssuePiiList(downloadInfoList));
        for(DownloadInfo downloadInfo:downloadInfoList){
            Log.v("updateDownloadContent:","getFilteredListForAdapter for called..");
            aipIssueDownloadsModelList.add(getAipIssueDownloadModel(downloadInfo,articlesSupplementsCountInfoMap,issuePiiTitleMap,supplementsIssuePiiSet));
        }
        return aipIssueDownloadsModelList;
    }

    private Map<String, ArticlesSupplementsDownloadModel> getArticlesSupplementsCountMap(List<DownloadInfo> downloadInfoList) {
        if(downloadInfoList.isEmpty()){return Collections.emptyMap();}
        Map<String,ArticlesSupplementsDownloadModel> articlesSupplementsCountInfoMap = new HashMap<>();
        for(DownloadInfo downloadInfo:downloadInfoList){
            // Records with a blank PII get no entry. A repeated PII is queried again, and the
            // later result overwrites the earlier one.
            if(StringUtils.isBlank(downloadInfo.getIssuePii())){
                continue;
            }
            articlesSupplementsCountInfoMap.put(downloadInfo.getIssuePii(),
                    new ArticleHelper().getIssueArticleSupplementDownloadedAndTotalCountInfo(mContext,downloadInfo.getIssuePii()));
        }
        return articlesSupplementsCountInfoMap;
    }

    /**
     * Only blank PIIs are skipped, so "0" and duplicates stay in the returned list.
     */
    private List<String> getIssuePiiList(List<DownloadInfo> downloadInfoList){
        if(downloadInfoList.isEmpty()){return Collections.emptyList();}
        List<String> issuePiiList=new ArrayList<>();
        for(DownloadInfo downloadInfo:downloadInfoList){
            if(StringUtils.isBlank(downloadInfo.getIssuePii())){
                continue;
            }
            issuePiiList.add(downloadInfo.getIssuePii());
        }
        return issuePiiList;
    }

    private AipIssueDownloadsModel getAipIssueDownloadModel(DownloadInfo downloadInfo,Map<String, ArticlesSupplementsDownloadModel> articlesSupplementsCountInfoMap,
                                                            Map<String, String> issuePiiTitleMap,Set<String> supplementsIssuePiiSet) {
        AipIssueDownloadsModel aipIssueDownloadsModel = new AipIssueDownloadsModel();
        aipIssueDownloadsModel.setDownloadInfo(downloadInfo);
        // AIP case: the key is the article info id, the title is the record's cover title, and the
        // counts come straight from the record.
        if(StringUtils.isBlank(downloadInfo.getIssuePii()) || downloadInfo.getIssuePii().equals("0")){
            Log.v("updateDownloadContent:","getAipIssueDownloadModel if called..");
            aipIssueDownloadsModel.setKey(downloadInfo.getArticleInfoId());
            aipIssueDownloadsModel.setTitle(downloadInfo.getCoverTitle());
            aipIssueDownloadsModel.setDownloadedCount(downloadInfo.getDataDownloaded());
            aipIssueDownloadsModel.setTotalCount(downloadInfo.getTotalData());
            return aipIssueDownloadsModel;
        }
        // When the title map has no entry for the PII, the row keeps the model's default title.
        if(!issuePiiTitleMap.isEmpty() && issuePiiTitleMap.containsKey(downloadInfo.getIssuePii())){
            aipIssueDownloadsModel.setTitle(issuePiiTitleMap.get(downloadInfo.getIssuePii()));
        }
        aipIssueDownloadsModel.setKey(downloadInfo.getIssuePii());
        setIssueDownloadDetailsInModel(aipIssueDownloadsModel,downloadInfo,articlesSupplementsCountInfoMap,supplementsIssuePiiSet);
        return aipIssueDownloadsModel;
    }

    private void setIssueDownloadDetailsInModel(AipIssueDownloadsModel aipIssueDownloadsModel, DownloadInfo downloadInfo, Map<String, ArticlesSupplementsDownloadModel> articlesSupplementsCountInfoMap, Set<String> supplementsIssuePiiSet) {
        // With no count entry for the PII, the counts, the supplements model and the downloading
        // flag are all left unset.
        if(!articlesSupplementsCountInfoMap.isEmpty() && articlesSupplementsCountInfoMap.containsKey(downloadInfo.getIssuePii())) {
            ArticlesSupplementsDownloadModel articlesSupplementsDownloadModel = articlesSupplementsCountInfoMap.get(downloadInfo.getIssuePii());
            aipIssueDownloadsModel.setArticlesSupplementsDownloadModel(articlesSupplementsDownloadModel);
            aipIssueDownloadsModel.setIssueDownloading(ContentDownloadUtility.getInstance().isIssueDownloading(getContext(),downloadInfo.getIssuePii()));
            // Example: 8 of 10 articles and 1 of 3 supplements downloaded. If the PII is in the
            // supplements set, the row shows 9 of 13. Otherwise it shows 8 of 10 and the
            // supplement counts are cleared.
            if(!supplementsIssuePiiSet.isEmpty() && supplementsIssuePiiSet.contains(downloadInfo.getIssuePii())){
                aipIssueDownloadsModel.setDownloadedCount(articlesSupplementsDownloadModel.getDownloadedArticles()+articlesSupplementsDownloadModel.getDownloadedSupplements());
                aipIssueDownloadsModel.setTotalCount(articlesSupplementsDownloadModel.getTotalArticles()+articlesSupplementsDownloadModel.getTotalSupplements());
            }else{
                aipIssueDownloadsModel.setDownloadedCount(articlesSupplementsDownloadModel.getDownloadedArticles());
                aipIssueDownloadsModel.setTotalCount(articlesSupplementsDownloadModel.getTotalArticles());
                // Zeroing mutates the same ArticlesSupplementsDownloadModel that is attached to
                // the row, so the row itself reports no supplements.
                articlesSupplementsDownloadModel.setTotalSupplements(0);
                articlesSupplementsDownloadModel.setDownloadedSupplements(0);
            }
        }
    }

    public Single<Integer> getDownloadsListSize(List<AipIssueDownloadsModel> aipIssueDownloadsModelList){
        // The size is read 2000 ms after subscription, so any changes made to the list during that
        // delay are counted.
        return Single.fromCallable(aipIssueDownloadsModelList::size).subscribeOn(Schedulers.io())
                .delaySubscription(2000L, TimeUnit.MILLISECONDS);
    }

    public Single<AipIssueDownloadsModel> getUpdatedAipIssueDownloadModel(DownloadInfo downloadInfo,List<AipIssueDownloadsModel> aipIssueDownloadsModelList){
        return Single.fromCallable(() -> {
            AipIssueDownloadsModel aipIssueDownloadsModel;
            AipIssueDownloadsModel keyProbe ;
            // Same AIP rule as isAipDownload: a blank PII or "0" means AIP, which picks the
            // article id as the key instead of the PII.
            int isAip = (StringUtils.isBlank(downloadInfo.getIssuePii()) || downloadInfo.getIssuePii().equals("0"))?1:0;
            String key = isAip != 0?downloadInfo.getArticleInfoId():downloadInfo.getIssuePii();
            // A model built from the key alone is the probe for contains and indexOf, so matching
            // relies on AipIssueDownloadsModel's equals.
            keyProbe = new AipIssueDownloadsModel(key);
            if(!aipIssueDownloadsModelList.contains(keyProbe)){
                // When no row matches, a new model holding only the key is returned and the list
                // is left unchanged.
                return new AipIssueDownloadsModel(key);
            }
            int aipIssueDownloadsModelIndex = aipIssueDownloadsModelList.indexOf(keyProbe);
            if(aipIssueDownloadsModelIndex !=-1 && aipIssueDownloadsModelIndex<=aipIssueDownloadsModelList.size()){
                // The matched element is updated in place, so the caller's list reflects the
                // change as well as the returned model.
                aipIssueDownloadsModel = aipIssueDownloadsModelList.get(aipIssueDownloadsModelIndex);
                aipIssueDownloadsModel.setDownloadInfo(downloadInfo);
                if(isAip != 0){
                    aipIssueDownloadsModel.setTotalCount(downloadInfo.getTotalData());
                    aipIssueDownloadsModel.setDownloadedCount(downloadInfo.getDataDownloaded());
                }else{
                    // The issue row's counts are recomputed through the same helpers using a
                    // one-record list. Its title is not refreshed.
                    List<DownloadInfo> downloadInfos = new ArrayList<>();
                    downloadInfos.add(downloadInfo);
                    Map<String,ArticlesSupplementsDownloadModel> articlesSupplementsCountInfoMap = getArticlesSupplementsCountMap(downloadInfos);
                    Set<String> supplementsIssuePiiSet = ContentDownloadHelper.getInstance().getIssueSupplementsDownloadingSet(getContext(),getIssuePiiList(downloadInfos));
                   setIssueDownloadDetailsInModel(aipIssueDownloadsModel,downloadInfo,articlesSupplementsCountInfoMap,supplementsIssuePiiSet);
                }
                return aipIssueDownloadsModel;
            }
            return new AipIssueDownloadsModel(key);
        }).subscribeOn(Schedulers.io());
    }

    //listeners
    public void registerDownloadActionChangeListener(SingleObserver<DownloadInfo> downloadObserver) {
        // The receiver is matched on any of the three actions and requires the default category;
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        filter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOAD_DETAILS");
        filter.addAction("com.valronor.stmj.jat.newsstand.JVIR.downloadingbroadcast");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A new receiver is created on each call and overwrites the field, so only the most
        // recently registered receiver can be unregistered.
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        // LocalBroadcastManager keeps one instance per application, so unregistering with any
        // Context of the app reaches the same manager.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, filter);
        this.mDownloadObserver = downloadObserver;
    }
    public void unregisterDownloadActionChangeListener(Context context){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }
    private void processDownload(DownloadInfo downloadInfo){
        // Each DownloadInfo is wrapped in a fresh one-shot Single and the same observer is
        // subscribed again, delivering synchronously on the calling thread.
        Single.just(downloadInfo).subscribe(mDownloadObserver);
    }

    public void handleCancelDownloadOperation(final DownloadInfo downloadInfo){
        AlertDialog.Builder builder =
                new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        builder.setTitle(mContext.getResources().getString(R.string.alert));
        // The message text follows the same AIP rule as the cancel action, so the prompt matches
        // what Yes will cancel.
        builder.setMessage(isAipDownload(downloadInfo.getIssuePii())?mContext.getResources().getString(R.string.text_message_cancel_article_download):mContext.getResources().getString(R.string.text_message_cancel_issue));
        builder.setPositiveButton(mContext.getString(android.R.string.yes), (dialog, which) -> {
            // On Yes only: AIP entries are cancelled by article info id and entry subtype, and
            // issues are cancelled as a whole by PII.
            if(isAipDownload(downloadInfo.getIssuePii()))
                ContentDownloadHelper.getInstance().cancelArticleOrMultimediaDownload(mContext.getApplicationContext(), downloadInfo.getArticleInfoId(), downloadInfo.getEntrySubType());
            else
                ContentDownloadHelper.getInstance().cancelIssueDownload(mContext.getApplicationContext(),downloadInfo.getIssuePii());
        });
        builder.setNegativeButton(mContext.getString(android.R.string.no), (dialog, which) -> dialog.dismiss());
        // Color.parseColor throws IllegalArgumentException if the theme's accent string is not a
        // parseable color.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder,Color.parseColor(mThemeModel.getColorAccent()));
    }
    public boolean isAipDownload(String issuePii){
        // A null, empty or whitespace PII, or the literal "0", means the record belongs to no
        // issue.
        return (StringUtils.isBlank(issuePii) || issuePii.equals("0"));
    }
}
