/*
 * Backs the bookmark list of a RecyclerView. It holds a list of BookmarkBean, inflates one row
 * layout per item, and binds each row's texts and two click handlers that forward to an
 * IBookmarkItemListener. The owner replaces the whole list through swapAdapter, which redraws
 * every row. It removes a single row through deleteBookmarkFromList, which changes the held list
 * in place and notifies only that row. The list is held by reference, so removals also change the
 * list the caller passed in, and getReadingListModelList returns that same object.
 */
package com.valronor.stmj.jat.newsstand.JVIR.readinglist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.BookmarkBean;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.util.List;

/**
 * Rows of the reading list: one row per bookmarked article; a tap and the remove button go to the
 * {@link IBookmarkItemListener}. The single-journal screen passes true for isSingleJournal.
 */
public class ReadingListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero and getReadingListModelList returns
     * null.
     */
    private List<BookmarkBean> mReadingListModelList;
    private final IBookmarkItemListener mIBookmarkItemListener;
    private final boolean mIsSingleJournal;

    /**
     * The list is kept by reference, not copied.
     */
    public ReadingListRecyclerAdapter(List<BookmarkBean> readingListModelList, IBookmarkItemListener listener,
                                      boolean isSingleJournal) {
        mReadingListModelList = readingListModelList;
        mIBookmarkItemListener = listener;
        mIsSingleJournal = isSingleJournal;
    }

    public List<BookmarkBean> getReadingListModelList() {
        return mReadingListModelList;
    }

    /**
     * Swaps the reference and calls notifyDataSetChanged, so all rows rebind and no per-row change
     * is computed.
     */
    public void swapAdapter(List<BookmarkBean> readingListModelList) {
        mReadingListModelList = readingListModelList;
        notifyDataSetChanged();
    }

    /**
     * Removes the row at the position; a position outside the list is ignored.
     */
    public void deleteBookmarkFromList(int position) {
        // getAdapterPosition gives -1 (NO_POSITION) for a row that is no longer laid out, so a
        // callback can arrive with -1 or with an index beyond a list that has since shrunk.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // remove(int) removes by index, so later items move down by one. notifyItemRemoved must
        // get the same index, or the RecyclerView's rows fall out of step with the list.
        mReadingListModelList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mReadingListModelList == null ? 0 : mReadingListModelList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reading_list, parent, false);
        // ViewHolder is abstract, hence the empty anonymous subclass. Row views are looked up by
        // id on every bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * A row shows the article's title, and on the multi-journal screen its journal; the remove
     * button passes the row's position at the time of the tap.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookmarkBean bookmarkBean = mReadingListModelList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvReadingListArticleTitle)).setText(AppUtils.fromHtml(bookmarkBean.getArticleTitle()));
        TextView tvJournal = holder.itemView.findViewById(R.id.tvReadingListJournalTitle);
        tvJournal.setText(bookmarkBean.getJournalTitle());
        // Set on every bind in both directions, because a recycled row keeps whatever visibility
        // its earlier item left.
        tvJournal.setVisibility(mIsSingleJournal ? View.GONE : View.VISIBLE);
        // The lambdas capture this bind's bookmarkBean. A recycled row gets new listeners on its
        // next bind, so a tap always reports the item currently shown.
        holder.itemView.setOnClickListener(view -> mIBookmarkItemListener.onBookmarkSelected(view, bookmarkBean));
        holder.itemView.findViewById(R.id.ibReadingListRemove).setOnClickListener(view ->
                mIBookmarkItemListener.onBookmarkDeleted(bookmarkBean, holder.getAdapterPosition()));
    }

    /**
     * Bookmark row callbacks: remove the bookmark, open the article.
     */
    public interface IBookmarkItemListener {

        void onBookmarkDeleted(BookmarkBean bookmarkBean, int position);

        void onBookmarkSelected(View view, BookmarkBean bookmarkBean);
    }
}
