/*
 * A plain AppCompatTextView under its own type, adding nothing to it, so layouts can name this
 * view for the word-mark label.
 */
package com.valronor.stmj.jat.newsstand.JVIR.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text view of a journal row's open-access word mark (its label such as the open-access
 * status).
 */
public class WordMarkTextView extends AppCompatTextView {

    public WordMarkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
