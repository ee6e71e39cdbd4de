/*
 * Shows a list of country entries taken from the shared ApiClient.envCountryRes.config_list and
 * lets the user pick one before confirming with the OK button. Each entry's localChoose flag is
 * the selection state: it is set to match ApiClient.countryEntity.region_code when the dialog is
 * built and again on each show(), and it is moved to the tapped row by the adapter's click
 * callback. The list adapter holds the same list instance, so flag changes show up after
 * notifyDataSetChanged. The OK button passes the first flagged index to the listener given through
 * setOkListener.
 */
package com.renvodex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvodex.R;
import com.garrarix.baselib.dialog.ScanListDialog;
import com.garrarix.baselib.entity.EnvCountryRes;
import com.garrarix.baselib.network.ApiClient;

import java.util.List;

public class ChooseCountryDialog extends Dialog {
    private Context mContext;
    private Button okBtn;
    private ListView mListViewContent;
    private ChooseCountryListViewAdapter urlAdapter;

    public ChooseCountryDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ChooseCountryDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    /**
     * Null until setOkListener is called; while null, the OK button only dismisses the dialog.
     */
    ScanListDialog.PositionOnClick positionOnClick;

    public void setOkListener(ScanListDialog.PositionOnClick onClick) {
        positionOnClick = onClick;
    }

    private void initView() {
        // The content view must be set before the findViewById calls below, which search the
        // dialog's content.
        final View contentView = View.inflate(mContext, R.layout.choose_country_dialog_layout, null);
        setContentView(contentView);

        mListViewContent = findViewById(R.id.listview_content);
        // Without a loaded config list no adapter is created, so the list stays empty, but the
        // close and OK buttons still work.
        if (null != ApiClient.envCountryRes && ApiClient.envCountryRes.config_list != null) {

            for (EnvCountryRes.CountryEntity countryEntity : ApiClient.envCountryRes.config_list) {
                // The case-insensitive match flags every entry whose code equals the current
                // region, so duplicate codes would flag more than one row.
                if (countryEntity.region_code.equalsIgnoreCase(ApiClient.countryEntity.region_code)) {
                    countryEntity.localChoose = true;
                } else {
                    countryEntity.localChoose = false;
                }
            }
            // The adapter gets the shared list itself, not a copy, so flags changed here appear on
            // the next refresh.
            urlAdapter = new ChooseCountryListViewAdapter(mContext, ApiClient.envCountryRes.config_list, new ScanListDialog.PositionOnClick() {
                @Override
                public void onClick(int position) {
                    // Out-of-range positions are ignored; with three entries, tapping position 2
                    // leaves the flags as false, false, true, so exactly one row is checked.
                    if (position < ApiClient.envCountryRes.config_list.size()) {
                        // 处理选中与未选中的情况
                        for (int i = 0; i < ApiClient.envCountryRes.config_list.size(); i++) {
                            if (i == position) {
                                ApiClient.envCountryRes.config_list.get(i).localChoose = true;
                            } else {
                                ApiClient.envCountryRes.config_list.get(i).localChoose = false;
                            }
                        }

                        // 刷新
                        urlAdapter.notifyDataSetChanged();
                    }
                }
            });

            mListViewContent.setAdapter(urlAdapter);
        }


        ((ImageView)findViewById(R.id.close_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCountryDialog.this.dismiss();
            }
        });

        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans in list order and reports the first flagged index only.
                if (positionOnClick != null && ApiClient.envCountryRes != null && ApiClient.envCountryRes.config_list != null) {
                    for (int i=0; i < ApiClient.envCountryRes.config_list.size(); i++) {
                        if (ApiClient.envCountryRes.config_list.get(i).localChoose) {
                            // the listener handles the choice; the dialog stays open
                            positionOnClick.onClick(i);
                            return;
                        }
                    }
                }

                // Reached when there is no listener, no list, or no flagged entry.
                ChooseCountryDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Re-syncing the flags here drops a row tap that was never confirmed with OK, so reopening
        // shows the current region checked.
        if (null != ApiClient.envCountryRes && ApiClient.envCountryRes.config_list != null) {

            for (EnvCountryRes.CountryEntity countryEntity : ApiClient.envCountryRes.config_list) {
                if (countryEntity.region_code.equalsIgnoreCase(ApiClient.countryEntity.region_code)) {
                    countryEntity.localChoose = true;
                } else {
                    countryEntity.localChoose = false;
                }
            }

            // The adapter exists only if the list was present when the dialog was constructed.
            if (urlAdapter != null) {
                urlAdapter.notifyDataSetChanged();
            }
        }
        super.show();
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip repeated lookups.
     */
    public static class ViewHolder {
        public ImageView checkBox;
        public TextView countryTv;
    }

    public static class ChooseCountryListViewAdapter extends BaseAdapter {
        Context context;
        List<EnvCountryRes.CountryEntity> itemTitles;
        ScanListDialog.PositionOnClick positionOnClick;

        @Override
        public int getCount() {
            return itemTitles.size();
        }

        public ChooseCountryListViewAdapter(Context context, List<EnvCountryRes.CountryEntity> titles, ScanListDialog.PositionOnClick positionOnClick) {
            this.context = context;
            itemTitles = titles;
            this.positionOnClick = positionOnClick;
        }

        @Override
        public Object getItem(int position) {
            return itemTitles.get(position);
        }

        /**
         * Replaces the list the rows are drawn from and redraws it.
         */
        public void updateData(List<EnvCountryRes.CountryEntity> countries) {
            this.itemTitles = countries;
            notifyDataSetChanged();
        }

        @Nullable
        @Override
        public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a new row must be inflated; otherwise a recycled row and
            // its holder are reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.choose_country_dialog_item, null);
                holder = new ViewHolder();
                holder.countryTv = convertView.findViewById(R.id.country_tv);
                holder.checkBox = convertView.findViewById(R.id.check_box);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EnvCountryRes.CountryEntity entity = itemTitles.get(position);
            holder.countryTv.setText(entity.region_name);
            // The icon is chosen from the entity's flag each time, so a recycled row never keeps
            // the previous row's state.
            if (entity.localChoose) {
                holder.checkBox.setImageResource(R.drawable.choose_country_icon_check);
            } else {
                holder.checkBox.setImageResource(R.drawable.choose_country_icon_uncheck);
            }

            // The listener is attached again on each bind because a recycled row would otherwise
            // report the position it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positionOnClick.onClick(position);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply list positions.
            return position;
        }
    }
}
