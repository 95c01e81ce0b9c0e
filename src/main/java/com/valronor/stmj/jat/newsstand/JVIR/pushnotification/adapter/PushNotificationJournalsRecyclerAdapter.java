/*
 * Binds a list of per-journal alert settings to RecyclerView rows, each showing the journal name
 * and a themed switch. Toggling a switch writes the new state into that row's model before the
 * listener is called, so the list from getJournalSwitchModels holds the latest choices. Tapping a
 * row reports its current adapter position. One adapter-wide flag greys the names and disables
 * every switch, and changing it redraws all rows.
 */
package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.model.PushNotificationJournalsPreferencesModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import java.util.List;

/**
 * Rows of the multi-journal push settings: one row per journal with its alert switch. The switches
 * can be used only while app-wide alerts are on ({@link #enableOrDisableAllSwitches(boolean)}).
 */
public class PushNotificationJournalsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller and changed in place by the switch listeners.
     */
    private List<PushNotificationJournalsPreferencesModel> mJournalSwitchModels;
    private final ThemeModel mThemeModel;
    private final IMultiJournalPushNotificationItemInteractionListener mListener;
    /**
     * Read on every bind, so a change reaches the rows only when they are redrawn.
     */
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
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_push_journal, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the row's views
        // are looked up again on each bind.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    /**
     * The switch shows the journal's state and follows the app-wide switch; toggling it updates
     * the row's model before the listener hears of it. Tapping the row opens the journal.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PushNotificationJournalsPreferencesModel model = mJournalSwitchModels.get(position);
        TextView journalName = holder.itemView.findViewById(R.id.tv_push_journal_name);
        SwitchCompat journalSwitch = holder.itemView.findViewById(R.id.switch_push_journal);
        journalName.setText(model.getJournalName());
        journalName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                mSwitchesEnabled ? R.color.colorGenericTextDarkGrey : R.color.settings_light_line));
        // Color.parseColor throws IllegalArgumentException if the theme's accent or secondary
        // string is not a valid colour.
        UIUtils.setUpThemeForSwitchUiComponent(
                new int[]{Color.LTGRAY, Color.GRAY, Color.parseColor(mThemeModel.getColorAccent())},
                new int[]{Color.WHITE, Color.LTGRAY, Color.parseColor(mThemeModel.getColorSecondary())},
                journalSwitch);
        // The old listener must be removed first. A recycled row still holds the listener for its
        // previous model, and setChecked would fire it, writing this row's state into that other
        // model and notifying the caller.
        journalSwitch.setOnCheckedChangeListener(null);
        journalSwitch.setChecked(model.isEnable());
        // A disabled switch still shows the stored state; only input to it is blocked.
        journalSwitch.setEnabled(mSwitchesEnabled);
        // The lambda captures this position's model, and it is replaced on each bind, so it never
        // outlives the row's current binding.
        journalSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            model.setEnable(isChecked);
            mListener.onCheckedChanged(model, isChecked);
        });
        // The position is read at tap time rather than taken from the bind, because it may have
        // shifted since. It is RecyclerView.NO_POSITION (-1) while the row is being removed or
        // before layout.
        holder.itemView.setOnClickListener(view -> mListener.onJournalSelected(view, holder.getAdapterPosition()));
    }

    /**
     * Row callbacks: a journal's switch was toggled, or the journal row was tapped.
     */
    public interface IMultiJournalPushNotificationItemInteractionListener {

        /**
         * Called after the model already holds the new state.
         */
        void onCheckedChanged(PushNotificationJournalsPreferencesModel pushNotificationJournalsPreferencesModel, boolean isCheck);

        /**
         * Receives the adapter position read at tap time, which can be NO_POSITION.
         */
        void onJournalSelected(View view, int position);
    }
}
