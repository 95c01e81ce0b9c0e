/*
 * Mutable holder for an article's content-innovation widgets and icon name. The widget list starts
 * as an empty ArrayList, so it can be iterated before it is set. setWidgetModel stores the given
 * list itself, null included.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean.model.response;

import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleContentInnovationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the content-innovation service for an article: its widgets and the article's
 * content-innovation icon name.
 */
public class ContentInnovationResponseBean {

    private List<ArticleContentInnovationModel> widgetModel = new ArrayList<>();
    /**
     * The icon name is null until set.
     */
    private String articleCiIconName;

    public ContentInnovationResponseBean() {
    }

    public List<ArticleContentInnovationModel> getWidgetModel() {
        return widgetModel;
    }

    public String getArticleCiIconName() {
        return articleCiIconName;
    }

    public void setWidgetModel(List<ArticleContentInnovationModel> widgetModel) {
        this.widgetModel = widgetModel;
    }

    public void setArticleCiIconName(String articleCiIconName) {
        this.articleCiIconName = articleCiIconName;
    }
}
