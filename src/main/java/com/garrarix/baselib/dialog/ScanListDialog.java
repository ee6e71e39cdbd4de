/*
 * Shows a titled, centered list of strings in a dialog, with each row numbered from 1 and carrying
 * a close icon that reports the row's position to a PositionOnClick callback. The window size, the
 * layout and the ListViewAdapter are all set up in onCreate, so getListview and updateUrl depend
 * on the dialog having been created first. The dialog does not remove rows itself; a caller that
 * removes an item in its callback can pass the new list to updateUrl to redraw the list.
 */
package com.garrarix.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrarix.baselib.R;
import com.garrarix.baselib.tools.DensityUtils;

import java.util.List;

public class ScanListDialog extends Dialog {

    Context mContext;
    List<String> itemUrls;
    ListViewAdapter urlAdapter;
    ListView mListViewContent;
    TextView mTextviewTitle;
    PositionOnClick positionOnClick;
    String mTitle;

    public ScanListDialog(@NonNull Context context, @NonNull List<String> itemUrls,String urltitle,PositionOnClick positionOnClick) {
        super(context, R.style.grid_dialog);
        this.mContext = context;
        this.itemUrls = itemUrls;
        this.mTitle = urltitle;
        this.positionOnClick = positionOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_scan_list, null);
        setContentView(layout);

        final Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width less 30dp, which leaves 15dp on each side when centered.
        // Height is fixed at 422dp whatever the item count.
        lp.width = DensityUtils.getWidth() - DensityUtils.dip2px(30);
        lp.height=DensityUtils.dip2px(422);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        initView();
    }

    protected void initView(){
        mTextviewTitle = (TextView) findViewById(R.id.title);
        mTextviewTitle.setText(mTitle);
        ImageView close = (ImageView) findViewById(R.id.close_icon);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mListViewContent = (ListView) findViewById(R.id.listview_content);
        urlAdapter = new ListViewAdapter(mContext,positionOnClick,itemUrls);
        mListViewContent.setAdapter(urlAdapter);
    }


    /**
     * Returns null until onCreate has run.
     */
    public ListView getListview(){
        return mListViewContent;
    }

    /**
     * Needs onCreate to have run, since urlAdapter and mListViewContent are null before then.
     * Setting the same adapter again makes the ListView rebuild its rows from the new list.
     */
    public void updateUrl(List<String> itemUrls){
        this.itemUrls = itemUrls;
        urlAdapter.updateData(itemUrls);
        mListViewContent.setAdapter(urlAdapter);
    }


    @Override
    public void dismiss(){
        // Any exception thrown by the platform dismiss is printed and dropped instead of reaching
        // the caller.
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface PositionOnClick{
        void onClick(int position);
    }

    /**
     * Binds the list of strings to item_scan_list rows. It holds the list reference it is given,
     * so getCount and getView follow that list until updateData replaces it.
     */
    static class ListViewAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return itemTitles.get(position);
        }

        Context context;
        List<String> itemTitles;
        PositionOnClick positionOnClick;

        /**
         * Only swaps the list reference; the caller must refresh the ListView afterwards, as
         * updateUrl does by setting the adapter again.
         */
        public void updateData(List<String> itemTitles) {
            this.itemTitles = itemTitles;
        }

        public ListViewAdapter(Context context, PositionOnClick onClick, List<String> itemTitles) {
            this.context = context;
            this.positionOnClick = onClick;
            this.itemTitles = itemTitles;
        }

        @Override
        public int getCount() {
            return itemTitles.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Nullable
        @Override
        public View getView(final int position, @Nullable View view, ViewGroup viewGroup) {

            final ViewHolder holder;

            // A row is inflated only when there is no recycled view to reuse. Its child views are
            // cached in a ViewHolder tag so that recycled rows skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_scan_list, null);
                holder = new ViewHolder();
                holder.numberTv = (TextView) view.findViewById(R.id.number_tv);
                holder.urlTv = (TextView) view.findViewById(R.id.url_tv);
                holder.closeIv = (ImageView) view.findViewById(R.id.close_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Positions are zero-based but shown from 1, so position 2 displays "3".
            holder.numberTv.setText((position + 1) + "");
            holder.urlTv.setText(itemTitles.get(position));
            // The listener is replaced on every bind, so a recycled row reports the position it
            // now shows and not the one it was first created for.
            holder.closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positionOnClick.onClick(position);
                }
            });
            return view;
        }
    }

    static class ViewHolder {
        public TextView numberTv;
        public TextView urlTv;
        public ImageView closeIv;
    }
}
