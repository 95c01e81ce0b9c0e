/*
 * Wires the content-widget view holder's icon and title fields to the views with matching ids in
 * the item view, and clears both fields on unbind.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class ArticleContentInnovationRecyclerView$ArticleContentInnovationViewHolder_ViewBinding implements Unbinder {
    private ArticleContentInnovationRecyclerView.ArticleContentInnovationViewHolder target;

    public ArticleContentInnovationRecyclerView$ArticleContentInnovationViewHolder_ViewBinding(ArticleContentInnovationRecyclerView.ArticleContentInnovationViewHolder target,
                                                                                               View source) {
        this.target = target;

        // Butterknife throws if either id is missing or the view found has a different type.
        target.ivArticleCiImage = Utils.findRequiredViewAsType(source, R.id.ivArticleCiImage, "field 'ivArticleCiImage'", ImageView.class);
        target.tvArticleCiTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleCiTitle, "field 'tvArticleCiTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ArticleContentInnovationRecyclerView.ArticleContentInnovationViewHolder target = this.target;
        // The target is cleared before the fields are nulled, so a repeated unbind throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivArticleCiImage = null;
        target.tvArticleCiTitle = null;
    }
}
