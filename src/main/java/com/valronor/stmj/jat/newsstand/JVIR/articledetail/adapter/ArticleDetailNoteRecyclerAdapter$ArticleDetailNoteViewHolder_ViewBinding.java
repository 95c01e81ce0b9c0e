/*
 * Wires the note view holder's five text views and its delete button to the views with matching
 * ids in the item view, and nulls each of them on unbind.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleDetailNoteRecyclerAdapter$ArticleDetailNoteViewHolder_ViewBinding implements Unbinder {
    private ArticleDetailNoteRecyclerAdapter.ArticleDetailNoteViewHolder target;

    public ArticleDetailNoteRecyclerAdapter$ArticleDetailNoteViewHolder_ViewBinding(ArticleDetailNoteRecyclerAdapter.ArticleDetailNoteViewHolder target,
                                                                                    View source) {
        this.target = target;

        // Each lookup is required: Butterknife throws if the id is missing from the layout or the
        // view found is not the declared class.
        target.tvArticleNoteTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteTitle, "field 'tvArticleNoteTitle'", TextView.class);
        target.tvArticleNoteContent = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteContent, "field 'tvArticleNoteContent'", TextView.class);
        target.tvArticleNoteSavedOn = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteSavedOn, "field 'tvArticleNoteSavedOn'", TextView.class);
        target.tvArticleNoteDayOfMonth = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteDayOfMonth, "field 'tvArticleNoteDayOfMonth'", TextView.class);
        target.tvArticleNoteMonthYear = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteMonthYear, "field 'tvArticleNoteMonthYear'", TextView.class);
        // The delete control must be an ImageButton, because the adapter tints its drawable.
        target.ibArticleNoteDelete = Utils.findRequiredViewAsType(source, R.id.ibArticleNoteDelete, "field 'ibArticleNoteDelete'", ImageButton.class);
    }

    @Override
    public void unbind() {
        ArticleDetailNoteRecyclerAdapter.ArticleDetailNoteViewHolder target = this.target;
        // Unbinding twice throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The view fields are released so the holder keeps no references to the item's views.
        target.tvArticleNoteTitle = null;
        target.tvArticleNoteContent = null;
        target.tvArticleNoteSavedOn = null;
        target.tvArticleNoteDayOfMonth = null;
        target.tvArticleNoteMonthYear = null;
        target.ibArticleNoteDelete = null;
    }
}
