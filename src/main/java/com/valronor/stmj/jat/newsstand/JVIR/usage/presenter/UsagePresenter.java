/*
 * Stateless glue between the usage screens and the data helpers: it picks a theme, tags analytics,
 * loads size beans and journal data, and deletes downloaded content. Every fetch and delete wraps
 * one JournalHelper or IssueHelper call in Single.fromCallable and subscribes the caller's
 * SingleObserver at once, so a helper exception reaches onError instead of being thrown to the
 * caller. The two dialog methods start a delete only when their positive button is clicked. No
 * fields are kept, so calls can come in any order.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage.presenter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalContentSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalSizeBean;

import io.reactivex.SingleObserver;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Each fetch and delete runs its helper call on the Schedulers.io() scheduler and delivers
 * the result through AndroidSchedulers.mainThread(), so observers get callbacks on that scheduler, not on the calling
 * thread.
 */
public class UsagePresenter {
	/**
	 * Retrieve theme preferences
	 */
	public ThemeModel getThemeModel(final Context context, String journalIssn) {
		// An empty or null ISSN falls back to the app-wide theme instead of a journal theme.
		if (TextUtils.isEmpty(journalIssn)) {
			return ThemeHelper.getInstance().getAppThemeModel();
		} else {
			// Any non-empty ISSN, including a whitespace-only one, is looked up as a journal
			// theme.
			return ThemeHelper.getInstance().getThemeModel(journalIssn);
		}
	}

	/**
	 * Send analytics
	 */
	public void sendAnalytics(final Context context, String journalIssn, String issueYear, boolean isIssue) {
		// StringUtils.isBlank also treats whitespace-only as missing, so a blank ISSN tags the
		// multi-journal screen whatever isIssue is; only when an ISSN is present does isIssue
		// choose between the individual and single journal tags.
		if (StringUtils.isBlank(journalIssn)) {
			AnalyticsManager.getInstance().tagMultiJournalUsageScreen(context);
		} else {
			if (isIssue) {
				AnalyticsManager.getInstance().tagIndividualJournalUsageScreen(context, journalIssn, issueYear);
			} else {
				AnalyticsManager.getInstance().tagSingleJournalUsageScreen(context, journalIssn, issueYear);
			}
		}
	}

	/**
	 * Send activity pause/resume status
	 */
	public void sendAnalytics(boolean isResume) {
		// Keeps no state of its own, so each call is forwarded as given, even when the same state
		// repeats.
		if (isResume) {
			AnalyticsManager.getInstance().onResume();
		} else {
			AnalyticsManager.getInstance().onPause();
		}
	}

	/**
	 * Method is solely to fetch Journal IdIssnlist from database
	 */
	public Single<JournalBean> getJournalIdIssnAndName(final Context context, String journalId) {
		// Unlike the other loaders, this returns the Single unsubscribed and without observeOn:
		// nothing reaches the database until the caller subscribes, and the result then arrives on
		// an io thread unless the caller adds its own observeOn.
		return Single.fromCallable(() -> new JournalHelper().getJournalIssnIdAndNameFromDb(context, journalId))
				.subscribeOn(Schedulers.io());
	}

	/**
	 * Fetch Journal Information from Database
	 * @param context
	 */
	public void fetchJournalInfo(final Context context, String journalId, SingleObserver<JournalBean> observer) {
		// The subscription is made here, so the lookup starts right away and the JournalBean, or
		// any exception, goes to the observer on the main thread.
		Single.fromCallable(() -> new JournalHelper().getJournalDataFromDb(context, journalId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
	}


	/**
	 * fetch overall file size details
	 * @param context
	 * @param journalIssn
	 * @param observer
	 */

	public void fetchOverallFileSizeInfo(final Context context, String journalIssn, SingleObserver<JournalContentSizeBean> observer) {
		// A new JournalHelper is built inside the callable each time, so nothing is shared between
		// concurrent fetches in this class.
		Single.fromCallable(() -> new JournalHelper().getOverallFileSizeInfoFromDb(context, journalIssn))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
	}

	/**
	 * Fetch AiP file size info
	 * @param context
	 * @param journalIssn
	 * @param observerAip
	 */
	public void fetchAipFileSizeInfo(final Context context, String journalIssn, SingleObserver<JournalContentSizeBean> observerAip) {
		Single.fromCallable(() -> new JournalHelper().getAipFileSizeInfoFromDb(context, journalIssn))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observerAip);
	}

	/**
	 * Fetch all issues file size info
	 * @param context
	 * @param journalIssn
	 * @param observerIssues
	 */
	public void fetchIssuesFileSizeInfo(final Context context, String journalIssn, SingleObserver<JournalContentSizeBean> observerIssues) {
		Single.fromCallable(() -> new JournalHelper().getIssuesFileSizeInfoFromDb(context, journalIssn))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observerIssues);
	}

	/**
	 * Fetch individual issues file size info
	 * @param context
	 * @param journalIssn
	 * @param observerIndividualIssues
	 */
	public void fetchIndividualIssuesFileSizeInfo(final Context context, String journalIssn, SingleObserver<List<Object>> observerIndividualIssues) {
		// The list is typed as Object, so the observer must cast each element itself; this call
		// goes to IssueHelper rather than JournalHelper.
		Single.fromCallable(() -> new IssueHelper().getIndividualIssuesFileSizeList(context, journalIssn))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observerIndividualIssues);
	}

	/**
	 * To get the journal file size details
	 * @param context
	 * @param observerJournal
	 */
	public void fetchJournalFilesizeInfo(Context context, SingleObserver<List<JournalSizeBean>> observerJournal) {
		// Takes no ISSN, so the helper is given only the context and returns the whole list of
		// JournalSizeBean.
		Single.fromCallable(() -> new JournalHelper().getJournalSizeInfoFromDb(context))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observerJournal);
	}


	/**
	 * Each of the six delete methods below runs the same helper call, updateDatabaseForArticles,
	 * with the xpathValue passed in, so what gets updated follows that value and not the method
	 * name. For example, showDeletionConfirmation with 111 calls this method with 111.
	 */
	public void deleteOverallArticlesAndMultimediaData(Context context, int xpathValue, String journalIssn,
													   SingleObserver<Boolean> observerOverall) {
		Single.fromCallable(
				() -> new JournalHelper().updateDatabaseForArticles(context, xpathValue, journalIssn))
				.subscribeOn(
						Schedulers.io())
				.observeOn(
						AndroidSchedulers.mainThread())
				.subscribe(
						observerOverall);
	}

	/**
	 * Same body as above; the caller's xpathValue alone tells the helper what to update.
	 */
	public void deleteOverallMultimediaData(Context context, int xpathValue, String journalIssn,
											SingleObserver<Boolean> observerMultimedia) {
		Single.fromCallable(
				() -> new JournalHelper().updateDatabaseForArticles(context, xpathValue, journalIssn))
				.subscribeOn(
						Schedulers.io())
				.observeOn(
						AndroidSchedulers.mainThread())
				.subscribe(
						observerMultimedia);
	}

	public void deleteIssuesArticlesAndMultimedia(Context context, int xpathValue, String journalIssn,
												  SingleObserver<Boolean> observerIssue) {
		Single.fromCallable(
				() -> new JournalHelper().updateDatabaseForArticles(context, xpathValue, journalIssn))
				.subscribeOn(
						Schedulers.io())
				.observeOn(
						AndroidSchedulers.mainThread())
				.subscribe(
						observerIssue);
	}

	public void deleteIssuesMultimedia(Context context, int xpathValue, String journalIssn,
									   SingleObserver<Boolean> observerIssues) {
		Single.fromCallable(
				() -> new JournalHelper().updateDatabaseForArticles(context, xpathValue, journalIssn))
				.subscribeOn(
						Schedulers.io())
				.observeOn(
						AndroidSchedulers.mainThread())
				.subscribe(
						observerIssues);
	}

	public void deleteAipArticlesAndMultimedia(Context context, int xpathValue, String journalIssn,
											   SingleObserver<Boolean> observerAip) {
		Single.fromCallable(
				() -> new JournalHelper().updateDatabaseForArticles(context, xpathValue, journalIssn))
				.subscribeOn(
						Schedulers.io())
				.observeOn(
						AndroidSchedulers.mainThread())
				.subscribe(
						observerAip);
	}

	public void deleteAipMultimedia(Context context, int xpathValue, String journalIssn,
									SingleObserver<Boolean> observerAip) {
		Single.fromCallable(
				() -> new JournalHelper().updateDatabaseForArticles(context, xpathValue, journalIssn))
				.subscribeOn(
						Schedulers.io())
				.observeOn(
						AndroidSchedulers.mainThread())
				.subscribe(
						observerAip);
	}

	/**
	 * Unlike the xpath-driven deletes, this removes one issue's downloaded content; the ISSN is
	 * read from issueInfo inside the callable, so a null issueInfo fails on the io thread and
	 * reaches onError rather than throwing here.
	 */
	public void deleteIssueContent(Context context, int journalId, IssueInfo issueInfo,
								   SingleObserver<Boolean> observerIssue) {
		Single.fromCallable(
				() -> new IssueHelper().deleteAllDownloadedContentForIssue(context, issueInfo.getJournalIssn(), journalId, true, issueInfo))
				.subscribeOn(
						Schedulers.io())
				.observeOn(
						AndroidSchedulers.mainThread())
				.subscribe(
						observerIssue);
	}

	/**
	 * Show deletion confirmation
	 */
	public void showDeletionConfirmation(final Context context, String journalIssn, String colorCode, SingleObserver<Boolean> observer, int xpathValue) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
		// The message is the same for every xpathValue; only the positive action differs.
		builder.setMessage(R.string.alert_delete_overall_articles_and_multimedia);
		// Each case passes its own literal, equal to xpathValue, to the matching delete method, so
		// the delete starts only when the confirm button is clicked. For example, 114 wires
		// deleteIssuesMultimedia(context, 114, ...).
		switch (xpathValue) {
			case 111:
				builder.setPositiveButton(R.string.alert_delete_confirm,
						(dialog, which) -> deleteOverallArticlesAndMultimediaData(context, 111, journalIssn,
								observer));
				break;
			case 112:
				builder.setPositiveButton(R.string.alert_delete_confirm,
						(dialog, which) -> deleteOverallMultimediaData(context, 112, journalIssn, observer));
				break;
			case 113:
				builder.setPositiveButton(R.string.alert_delete_confirm,
						(dialog, which) -> deleteIssuesArticlesAndMultimedia(context, 113, journalIssn,
								observer));
				break;
			case 114:
				builder.setPositiveButton(R.string.alert_delete_confirm,
						(dialog, which) -> deleteIssuesMultimedia(context, 114, journalIssn, observer));
				break;
			case 115:
				builder.setPositiveButton(R.string.alert_delete_confirm,
						(dialog, which) -> deleteAipArticlesAndMultimedia(context, 115, journalIssn, observer));
				break;
			case 116:
				builder.setPositiveButton(R.string.alert_delete_confirm,
						(dialog, which) -> deleteAipMultimedia(context, 116, journalIssn, observer));
				break;
			// Any other value sets no positive button, so no confirm action is wired and no delete
			// runs.
			default: break;
		}
		// Cancel only dismisses, and the observer gets no callback because no Single was created.
		builder.setNegativeButton(R.string.alert_delete_cancel, (dialog, which) -> {
			dialog.dismiss();
		});
		AlertDialog alert = builder.create();
		// The buttons exist only after show(), so the colour lookups below must stay after this
		// call.
		alert.show();
		Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

		// Color.parseColor needs a form such as #RRGGBB and throws IllegalArgumentException
		// otherwise, by which time the dialog is already on screen.
		positiveButton
				.setTextColor(
						Color.parseColor(colorCode));

		negativeButton
				.setTextColor(
						Color.parseColor(colorCode));
	}

	/**
	 * Show deletion confirmation for individual issue
	 */
	public void showIssueDeletionConfirmation(final Context context, String journalId, IssueInfo issueInfo,
											  String colorCode, SingleObserver<Boolean> observerIssue) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
		builder.setMessage(R.string.alert_delete_individual_issue);
		// Integer.parseInt runs in the click handler on the main thread, outside the Single, so a
		// non-numeric journalId throws there instead of reaching observerIssue's onError.
		builder.setPositiveButton(R.string.alert_delete_confirm,
				(dialog, which) -> deleteIssueContent(context, Integer.parseInt(journalId), issueInfo,
						observerIssue));
		builder.setNegativeButton(R.string.alert_delete_cancel, (dialog, which) -> {
			dialog.dismiss();
		});
		AlertDialog alert = builder.create();
		// As above, button colours are applied only once the dialog is shown.
		alert.show();

		Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

		positiveButton
				.setTextColor(
						Color.parseColor(colorCode));

		negativeButton
				.setTextColor(
						Color.parseColor(colorCode));
	}
}
