/*
 * Wires the view holder's icon field to the ImageView with the matching id in the item view, and
 * clears that field on unbind.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleBottomNavRecyclerAdapter$ArticleBottomNavViewHolder_ViewBinding implements Unbinder {
    private ArticleBottomNavRecyclerAdapter.ArticleBottomNavViewHolder target;

    public ArticleBottomNavRecyclerAdapter$ArticleBottomNavViewHolder_ViewBinding(ArticleBottomNavRecyclerAdapter.ArticleBottomNavViewHolder target, View source) {
        this.target = target;

        // Butterknife's findRequiredViewAsType throws if the id is missing from the layout or the
        // view is not an ImageView.
        target.ivArticleDetailNavOptionItem = Utils.findRequiredViewAsType(source, R.id.ivArticleDetailNavOptionItem, "field 'ivArticleDetailNavOptionItem'", ImageView.class);
    }

    @Override
    public void unbind() {
        ArticleBottomNavRecyclerAdapter.ArticleBottomNavViewHolder target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivArticleDetailNavOptionItem = null;
    }
}
