/*
 * Drives one open-access article from the app's start to its reading tools. It opens the article
 * through the ArticleReadingTest helpers, adds a note from a text selection, then edits and
 * deletes that note from the notes sheet. It goes on to open a widget, a reference's linking page
 * and the licence. The save dialog only asks the page to wrap the selection, so callBridge plays
 * the script's call into the bridge and note reads the stored row back. The steps must run in this
 * order, since editing and deleting both need note 1001 saved first.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.support.design.widget.TextInputLayout;
import android.view.ActionMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.activities.LicensePopUpActivity;
import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailContentInnovationActivity;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.referencelinking.ReferenceLinkViewActivity;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a reader does inside an open article, from the app's start: a note on a selection (saved
 * through the page's script bridge, listed in the notes sheet, edited and deleted), a
 * content-innovation widget, a reference's linking page and the licence of the article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ArticleNotesAndLinksTest {

    /**
     * Used both as the folder under the journal's download directory and as the articleInfoId
     * given to the bridge, so the saved note belongs to the article that is shown.
     */
    private static final String ARTICLE = "J2-V5-N2-A1";

    /**
     * The content server the app downloads from during the test. ContentServerRule.await returns
     * whether its condition came true, which is why each call is wrapped in assertTrue.
     */
    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void aReaderNotesASelectionAndOpensAWidgetAReferenceAndTheLicence() throws Exception {
        // openArticle goes from the home screen through the journal's latest-issue list, so the
        // app downloads the full text itself before the page loads.
        Activity article = ArticleReadingTest.openArticle("Sample Open Medicine", "Vitamin D in a sample population");
        File page = new File(DownloadConstants.getDefaultDownloadDirectory(article), ".90000022/" + ARTICLE + "/text/main.html");
        // Returns only once the page has loaded its file or gone on to the table script, so the
        // web view taken next shows the downloaded page.
        ArticleReadingTest.awaitPage(article, page);
        WebView webView = ArticleReadingTest.currentPage(article);

        // A selection in the page: its menu has the note item, whose dialog saves the note.
        ActionMode selection = webView.startActionMode(new AppDriver.SelectionCallback(), ActionMode.TYPE_FLOATING);
        // Runs the menu's note item as a tap would, which opens the note dialog that
        // getLatestDialog returns.
        selection.getMenu().performIdentifierAction(R.id.action_article_add_note, 0);
        Dialog noteDialog = ShadowDialog.getLatestDialog();
        EditText noteText = noteDialog.findViewById(R.id.etArticleNote);
        // The field's hint takes the journal's colour, as its text does.
        assertEquals(noteText.getCurrentTextColor(), ((TextInputLayout) noteDialog.findViewById(R.id.tilArticleNote))
                .getDefaultHintTextColor().getDefaultColor());
        noteText.setText("Check the dose");
        noteDialog.findViewById(R.id.buttonSave).performClick();
        // Saving only asks the page's script to wrap the selection. No row is stored yet, because
        // the script must first call back into the bridge.
        assertEquals("javascript:wrapNotesAndAddNotesIcon();", shadowOf(webView).getLastLoadedUrl());
        // The page's script marks the selection and hands it to the bridge, as saveNoteId declares.
        assertTrue(FileUtils.readFileToString(ArticleReadingTest.notesScript(page), StandardCharsets.UTF_8)
                .contains("app.saveNoteId(selectedText, noteId, articleInfoId);"));
        // The id 1001 is chosen here and is the key that note() queries. The three strings go in
        // the order of saveNoteId(selectedText, noteId, articleInfoId) that the script uses.
        callBridge(webView, "saveNoteId", "Sample full text", "1001", ARTICLE);
        // The stored row pairs the dialog's text with the selection the bridge handed over, joined
        // by "|" in the way note() formats it.
        assertTrue(ContentServerRule.await(() -> "Check the dose|Sample full text".equals(note("1001"))));

        ArticleReadingTest.tapOption(article, "Notes");
        AppDriver.waitForText(article, "Sample full text");
        AppDriver.tapText(article, "Check the dose");
        // The dialog is found by its Update button, which tells the edit dialog apart from the
        // earlier save dialog.
        Dialog editDialog = awaitDialogWith(R.id.buttonUpdate);
        ((EditText) editDialog.findViewById(R.id.etArticleNote)).setText("Check the winter dose");
        editDialog.findViewById(R.id.buttonUpdate).performClick();
        // The same id now holds the new text, so the update replaces the row under id 1001 and
        // does not add a second one.
        assertTrue(ContentServerRule.await(() -> "Check the winter dose|Sample full text".equals(note("1001"))));

        ArticleReadingTest.tapOption(article, "Notes");
        AppDriver.tapText(article, "Check the winter dose");
        awaitDialogWith(R.id.buttonDelete).findViewById(R.id.buttonDelete).performClick();
        // note() returns null only when no row has the id, so this confirms the delete removed the
        // row.
        assertTrue(ContentServerRule.await(() -> note("1001") == null));

        // The article's widgets: the button opens their list, a widget its page.
        View widgetButton = article.findViewById(R.id.ibArticleCiButtonImage);
        // The button is waited for because it is shown only after the article's widgets have been
        // loaded.
        assertTrue(ContentServerRule.await(widgetButton::isShown));
        widgetButton.performClick();
        AppDriver.tapText(article, "Study map");
        // AppDriver.next gives the activity that was started from the article screen, here the
        // widget's page.
        Activity widget = AppDriver.next(article);
        assertTrue(widget instanceof ArticleDetailContentInnovationActivity);
        AppDriver.waitForText(widget, "Study map");
        String widgetUrl = shadowOf((WebView) widget.findViewById(R.id.webView)).getLastLoadedUrl();
        // The shadow web view only records the URL, so the server's answer to that URL is fetched
        // directly to check the widget's content.
        assertTrue(get(widgetUrl).contains("Sample map of the study sites."));

        // The page's script links the references it is given; a CrossRef link opens its linking page.
        JSONArray references = new JSONArray(get(AppURLs.getCrossReferenceUrl(article, "90000022", ARTICLE)));
        // The first reference's link is taken from the same reference list that the server gives
        // for this journal and article.
        String crossref = references.getJSONObject(0).getJSONObject("links").getString("crossref");
        // A true result means the page's client took the link itself and did not load it in the
        // page, and it starts the linking screen taken on the next line.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, crossref));
        Activity reference = AppDriver.next(article);
        assertTrue(reference instanceof ReferenceLinkViewActivity);
        AppDriver.waitForText(reference, "CrossRef");
        String linkingPage = shadowOf((WebView) reference.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(get(linkingPage).contains("R. Silva. Vitamin D levels in winter."));

        // The page's licence link ("/show/CC%20BY%204.0" in the page's file).
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///show/CC%20BY%204.0");
        Activity licence = AppDriver.next(article);
        assertTrue(licence instanceof LicensePopUpActivity);
        AppDriver.waitForText(licence, "CC BY 4.0");
        WebView licenceText = licence.findViewById(R.id.f_webview);
        // The licence text comes through loadData and not through a URL, and it comes later, so
        // the test polls until some data has been loaded.
        assertTrue(ContentServerRule.await(() -> shadowOf(licenceText).getLastLoadData() != null));
        assertTrue(shadowOf(licenceText).getLastLoadData().data.contains("Creative Commons Attribution 4.0 licence"));
    }

    /**
     * Waits for the note's edit dialog (the note is read first), and gives it.
     */
    private static Dialog awaitDialogWith(int viewId) throws Exception {
        // The latest dialog must be showing and must contain viewId. getLatestDialog can still
        // return an older dialog that is closed, or one without the button that is wanted.
        assertTrue(ContentServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Calls a method of the article page's script bridge as the page's script does.
     */
    private static void callBridge(WebView webView, String name, String... args) throws Exception {
        // Looked up by the name under which the article's web view registered the bridge.
        Object bridge = shadowOf(webView).getJavascriptInterface("MyJavaScriptInterface");
        // Only methods taking three Strings are looked up. Any other signature makes getMethod
        // throw, so args must hold exactly three values.
        Method method = bridge.getClass().getMethod(name, String.class, String.class, String.class);
        // Lets the reflective call go through even when the bridge's class is not public.
        method.setAccessible(true);
        // The cast spreads args as separate arguments and does not pass the whole array as a
        // single argument.
        method.invoke(bridge, (Object[]) args);
    }

    /**
     * The stored note of the id as "note|selected text", or null.
     */
    private static String note(String noteId) {
        // Reads through the app's own DBHelper instance, so it sees the rows the app wrote.
        try (Cursor cursor = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT note, select_text FROM highlight_object WHERE _id = ?", new String[]{noteId})) {
            // For example, "Check the dose" and "Sample full text" give "Check the dose|Sample
            // full text". It returns null when no row matches the id.
            return cursor.moveToFirst() ? cursor.getString(0) + "|" + cursor.getString(1) : null;
        }
    }

    /**
     * The answer of the content server to a GET, as the app's web views ask (with its consumer id).
     */
    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Sends the consumer id from the app's resources, in the way the app's web views make
        // their requests.
        connection.setRequestProperty("consumerid", RuntimeEnvironment.getApplication().getString(R.string.content_consumer_id));
        // The URL is the failure message, so a non-200 answer names the request that failed.
        assertEquals(url, 200, connection.getResponseCode());
        return IOUtils.toString(connection.getInputStream(), StandardCharsets.UTF_8);
    }
}
