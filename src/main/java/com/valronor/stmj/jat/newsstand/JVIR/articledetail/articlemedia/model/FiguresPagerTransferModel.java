/*
 * Bundles an ArticleMediaTransferModel, the article's figure list and a start position for the
 * figures pager, and moves them through a Parcel. The nested model goes first as a Parcelable,
 * then the list element by element, then the position.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Arguments of the figures pager: the media transfer model of the article, its figures and the
 * position of the figure to show first. Parcelable so it can be put in fragment arguments.
 */
public class FiguresPagerTransferModel implements Parcelable {

    /**
     * Must stay public, static and named CREATOR, because Android finds it by that name when
     * rebuilding the object from a Parcel.
     */
    public static final Parcelable.Creator<FiguresPagerTransferModel> CREATOR =
            new Parcelable.Creator<FiguresPagerTransferModel>() {
                @Override
                public FiguresPagerTransferModel createFromParcel(Parcel source) {
                    return new FiguresPagerTransferModel(source);
                }

                @Override
                public FiguresPagerTransferModel[] newArray(int size) {
                    return new FiguresPagerTransferModel[size];
                }
            };

    private ArticleMediaTransferModel articleMediaTransferModel;
    private List<ImageBean> imageBeanList;
    private int currentPosition;

    public FiguresPagerTransferModel(ArticleMediaTransferModel articleMediaTransferModel,
            List<ImageBean> imageBeanList, int currentPosition) {
        // References are stored as given. The list is not copied, so the caller's later changes
        // show through getImageBeanList, and currentPosition is not checked against the list size.
        this.articleMediaTransferModel = articleMediaTransferModel;
        this.imageBeanList = imageBeanList;
        this.currentPosition = currentPosition;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected FiguresPagerTransferModel(Parcel in) {
        // The class loader of ArticleMediaTransferModel lets readParcelable find that class's
        // CREATOR. A null model that was written comes back as null.
        this.articleMediaTransferModel =
                in.readParcelable(ArticleMediaTransferModel.class.getClassLoader());
        // readList appends to the list it is given, so a fresh ArrayList is needed here. A null
        // list that was written comes back empty.
        this.imageBeanList = new ArrayList<>();
        in.readList(this.imageBeanList, ImageBean.class.getClassLoader());
        this.currentPosition = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArticleMediaTransferModel getArticleMediaTransferModel() {
        return articleMediaTransferModel;
    }

    public List<ImageBean> getImageBeanList() {
        return imageBeanList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on, so the nested model writes itself under the same conditions as this
        // one.
        dest.writeParcelable(this.articleMediaTransferModel, flags);
        dest.writeList(this.imageBeanList);
        dest.writeInt(this.currentPosition);
    }
}
