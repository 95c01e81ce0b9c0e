/*
 * A WebView that feeds touch events to an optional GestureDetector, which turns taps and vertical
 * scrolls into show or hide calls on a GestureListener. The visible state is kept inside the
 * detector's listener, so repeated scrolls in one direction call showViews only once. Below
 * Android M, startActionMode wraps the system selection callback so the menu gains a note item.
 * That wrapper forwards every other callback and tells the NoteEventListener when selection starts
 * and ends.
 */
package com.valronor.stmj.jat.newsstand.JVIR.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.valronor.stmj.jat.newsstand.JVIR.R;

/**
 * The web view that shows an article's HTML. It reports reading gestures to a
 * {@link GestureListener} (a tap toggles the surrounding screen chrome, scrolling down hides it
 * and scrolling up shows it again) and, below Android 6, adds a "note" item to the text-selection
 * menu that goes to the {@link NoteEventListener}. From Android 6 the hosting activity receives the
 * selection action mode instead and is given the same note listener.
 */
public class ArticleWebView extends WebView {

    /**
     * Menu.FIRST is the id that onActionItemClicked uses to recognise the added note item.
     */
    private static final int MENU_ITEM_ADD_NOTE = Menu.FIRST;

    private NoteEventListener mNoteEventListener;
    /**
     * This stays null until registerCustomGestureListener runs, and onTouchEvent skips it while
     * null.
     */
    private GestureDetector mGestureDetector;

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoteEventListener(NoteEventListener noteEventListener) {
        mNoteEventListener = noteEventListener;
    }

    /**
     * Sends the gestures made on the web view to the listener.
     */
    public void registerCustomGestureListener(Context context, ArticleWebView webView, GestureListener gestureListener) {
        // The device's touch slop is the per-event scroll distance that counts as intentional, so
        // small jitters do not toggle the chrome.
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The detector is stored on the passed view, not necessarily on the one this method is
        // called on.
        webView.mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // This starts as true because the chrome is assumed visible when the article opens, so
            // the first tap hides it.
            private boolean mViewsShown = true;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mViewsShown = !mViewsShown;
                gestureListener.showViews(mViewsShown);
                // Returning false does not consume the tap. onTouchEvent ignores the detector's
                // result anyway and always passes the event on.
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive while the content moves up, that is while reading on.
                if (distanceY > touchSlop && mViewsShown) {
                    mViewsShown = false;
                    gestureListener.showViews(false);
                } else if (distanceY < -touchSlop && !mViewsShown) {
                    mViewsShown = true;
                    gestureListener.showViews(true);
                }
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        // The event always reaches WebView as well, so scrolling, links and text selection keep
        // working alongside the detector.
        return super.onTouchEvent(event);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The note item is only added below M and only once a listener is set; otherwise the
        // system callback is used unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && mNoteEventListener != null) {
            return super.startActionMode(new NoteActionModeCallback(callback, mNoteEventListener));
        }
        return super.startActionMode(callback);
    }

    /**
     * Wraps the web view's own selection callback and adds the note item to its menu.
     */
    private static class NoteActionModeCallback implements ActionMode.Callback {

        private final ActionMode.Callback mCallback;
        private final NoteEventListener mListener;

        NoteActionModeCallback(ActionMode.Callback callback, NoteEventListener listener) {
            mCallback = callback;
            mListener = listener;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The system callback runs first, so its copy, select and similar items exist before
            // the note item is appended.
            boolean created = mCallback.onCreateActionMode(mode, menu);
            menu.add(Menu.NONE, MENU_ITEM_ADD_NOTE, Menu.NONE, R.string.text_article_add_notes);
            mListener.startSelection();
            // The wrapped callback's result is passed through, so the mode is still declined if
            // the system callback declines it.
            return created;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return mCallback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == MENU_ITEM_ADD_NOTE) {
                mListener.showSaveNoteDialog(mode);
                return true;
            }
            // Items other than the note item go back to the system callback.
            return mCallback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mCallback.onDestroyActionMode(mode);
            // Runs after the system teardown; the article id that endSelection returns is not used
            // here.
            mListener.endSelection();
        }
    }

    /**
     * Reading gestures: whether the screen chrome around the article should show.
     */
    public interface GestureListener {
        void showViews(boolean showViews);
    }

    /**
     * Text selection for notes. startSelection and endSelection return the id of the article the
     * selection is made in.
     */
    public interface NoteEventListener {

        String startSelection();

        String endSelection();

        void showSaveNoteDialog(ActionMode mode);
    }
}
