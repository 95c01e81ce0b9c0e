package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.model.PushNotificationJournalsPreferencesModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import java.util.List;

/**
 * Rows of the multi-journal push settings: one row per journal with its alert switch. The switches
 * can be used only while app-wide alerts are on ({@link #enableOrDisableAllSwitches(boolean)}).
 */
public class PushNotificationJournalsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PushNotificationJournalsPreferencesModel> mJournalSwitchModels;
    private final ThemeModel mThemeModel;
    private final IMultiJournalPushNotificationItemInteractionListener mListener;
    private boolean mSwitchesEnabled;

    /**
     * The list is kept by reference, not copied.
     */
    public PushNotificationJournalsRecyclerAdapter(List<PushNotificationJournalsPreferencesModel> journalSwitchModels,
                                                   ThemeModel themeModel,
                                                   IMultiJournalPushNotificationItemInteractionListener listener,
                                                   boolean switchesEnabled) {
        mJournalSwitchModels = journalSwitchModels;
        mThemeModel = themeModel;
        mListener = listener;
        mSwitchesEnabled = switchesEnabled;
    }

    public List<PushNotificationJournalsPreferencesModel> getJournalSwitchModels() {
        return mJournalSwitchModels;
    }

    public void swapAdapter(List<PushNotificationJournalsPreferencesModel> journalSwitchModels) {
        mJournalSwitchModels = journalSwitchModels;
        notifyDataSetChanged();
    }

    /**
     * Makes every row's switch usable or not, and redraws the rows.
     */
    public void enableOrDisableAllSwitches(boolean enabled) {
        mSwitchesEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mJournalSwitchModels == null ? 0 : mJournalSwitchModels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Row callbacks: a journal's switch was toggled, or the journal row was tapped.
     */
    public interface IMultiJournalPushNotificationItemInteractionListener {

        void onCheckedChanged(PushNotificationJournalsPreferencesModel pushNotificationJournalsPreferencesModel, boolean isCheck);

        void onJournalSelected(View view, int position);
    }
}
