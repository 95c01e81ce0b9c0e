package com.valronor.stmj.jat.newsstand.JVIR.loader;

import android.database.Cursor;
import android.support.v4.app.LoaderManager;

/**
 * Loader callbacks of the app's cursor loaders on the content provider.
 */
public interface JBSMLoaderCallback extends LoaderManager.LoaderCallbacks<Cursor> {
}
