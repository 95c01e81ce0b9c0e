/*
 * Shows a segment's sections as rows, each with a name and a switch tinted from the theme. A
 * single all-alerts flag, fixed for the adapter's lifetime, makes the names dark and the switches
 * usable, or makes the names light and the switches disabled. Flipping a switch first tells the
 * shared listener, then writes the new state into the section bean, then redraws every row.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSectionBean;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import java.util.List;

/**
 * Push preferences sections recycle view adapter.
 */
public class PushNotificationsSectionsRecyclerAdapter
        extends RecyclerView.Adapter<PushNotificationsSectionsRecyclerAdapter.PushNotificationSectionViewHolder> {

    /**
     * Shared with sibling adapters in other segment rows, so all switch events reach one handler.
     */
    private IPushNotificationsSectionsItemInteractionListener mListener;
    /**
     * Stays null until the first swap, which getItemCount handles by reporting no rows.
     */
    private List<PushSectionBean> mSectionsData;
    /**
     * Its accent and secondary colours are parsed on every bind, so they must be valid colour
     * strings or parseColor throws.
     */
    private ThemeModel mThemeModel;
    /**
     * For example, false gives each name the settings_light_line colour and disables every switch.
     */
    private boolean allAlertsSwitchStatus;

    public PushNotificationsSectionsRecyclerAdapter(ThemeModel themeModel,
                                                    IPushNotificationsSectionsItemInteractionListener listener,
                                                    boolean allAlertsSwitchStatus) {
        this.mThemeModel = themeModel;
        this.mListener = listener;
        this.allAlertsSwitchStatus = allAlertsSwitchStatus;
    }

    @Override
    public int getItemCount() {
        // A null list before any swap counts as zero rows, so binding is never reached.
        return (mSectionsData == null) ? 0 : mSectionsData.size();
    }

    @Override
    public void onBindViewHolder(PushNotificationSectionViewHolder holder, int position) {
        PushSectionBean section = mSectionsData.get(position);
        holder.mTvSectionName.setText(section.getSectionName());
        holder.mTvSectionName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                (allAlertsSwitchStatus) ? R.color.colorGenericTextDarkGrey : R.color.settings_light_line));
        // Only the third entry depends on the theme. The two grey entries stay the same for every
        // theme.
        int[] uncheckedThumbColor = new int[]{
                Color.LTGRAY,
                Color.GRAY,
                Color.parseColor(mThemeModel.getColorAccent())
        };
        int[] uncheckedTrackColor = new int[]{
                Color.WHITE,
                Color.LTGRAY,
                Color.parseColor(mThemeModel.getColorSecondary())
        };
        // Re-applied on each bind, so a recycled switch picks up the current theme colours.
        UIUtils.setUpThemeForSwitchUiComponent(uncheckedThumbColor, uncheckedTrackColor, holder.mScSection);
        // Detach the listener of a previously bound section before restoring the checked state
        holder.mScSection.setOnCheckedChangeListener(null);
        // Set while no listener is attached, so restoring a saved state never counts as a user
        // toggle.
        holder.mScSection.setChecked(section.isEnabled());
        // The switch still shows its saved state when disabled, but the user cannot change it.
        holder.mScSection.setEnabled(allAlertsSwitchStatus);
        holder.mScSection.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The listener receives the bean before its enabled flag is updated, so it can still
            // read the old state there.
            mListener.onSectionSwitchToggled(section, isChecked);
            section.setEnabled(isChecked);
            // Redraws every row, not just the toggled one, and each rebind detaches and reattaches
            // the listeners.
            notifyDataSetChanged();
        });
    }

    @Override
    public PushNotificationSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_push_section, parent, false);
        return new PushNotificationSectionViewHolder(itemView);
    }

    /**
     * The list is stored as given, so later changes to it appear after the next notify.
     */
    public void swapAdapter(List<PushSectionBean> sectionPrefData) {
        mSectionsData = sectionPrefData;
        notifyDataSetChanged();
    }

    /**
     * View holder.
     */
    class PushNotificationSectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.switch_section)
        SwitchCompat mScSection;

        @BindView(R.id.tv_section_name)
        TextView mTvSectionName;

        PushNotificationSectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called once for each user switch change, with the section and its new checked state.
     */
    public interface IPushNotificationsSectionsItemInteractionListener {
        void onSectionSwitchToggled(PushSectionBean pushSection, boolean isEnabled);
    }
}
