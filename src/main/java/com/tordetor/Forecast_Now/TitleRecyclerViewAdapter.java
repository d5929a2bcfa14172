/*
 * Shows a fixed array of string resource IDs as rows. IDs found in the headers set become header
 * rows, and the rest become tappable title rows. getItemViewType picks the type for each position,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder sets the text and, for
 * title rows only, reports taps with their position to the listener given to setClickListener.
 * getItemResourceID maps a reported position back to its resource ID.
 */
package com.tordetor.Forecast_Now;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

public class TitleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_ROW = 0;
    private static final int TITLE_ROW = 1;

    /**
     * Each entry is a string resource ID shown as one row, in array order.
     */
    private final int[] mIntData;
    /**
     * IDs that render as header rows; null makes every row a title row.
     */
    private final HashSet<Integer> mHeaders;
    private final Context mCtx;

    /**
     * May stay null. It is read when a row is tapped, so a listener set after binding still
     * receives taps.
     */
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    TitleRecyclerViewAdapter(Context context, int[] data, HashSet<Integer> headers) {
        this.mIntData = data;
        this.mHeaders = headers;
        this.mCtx = context;
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType == HEADER_ROW) {
            View row = LayoutInflater.from(mCtx).inflate(R.layout.title_header_item, parent, false);
            return new TitleRecyclerViewAdapter.HeaderViewHolder(row);
        }

        View row = LayoutInflater.from(mCtx).inflate(R.layout.title_list_item, parent, false);
        return new TitleRecyclerViewAdapter.TitleViewHolder(row);
    }

    // determine row type
    @Override
    public int getItemViewType(int position) {
        int resId = mIntData[position];

        // Example: data [h, t] with headers {h} gives a header row at position 0 and a title row
        // at 1.
        if(mHeaders !=null && mHeaders.contains(resId)) {
            return HEADER_ROW;
        }

        return TITLE_ROW;
    }

    // binds the data to the TextView in each header or title row
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TitleRecyclerViewAdapter.HeaderViewHolder headerViewHolder;
        TitleRecyclerViewAdapter.TitleViewHolder titleViewHolder;

        int resId;
        switch (holder.getItemViewType()) {
            case HEADER_ROW:
                headerViewHolder = (TitleRecyclerViewAdapter.HeaderViewHolder)holder;
                resId = mIntData[position];

                // Header rows get no click handler, so taps on them are never reported.
                headerViewHolder.mHeaderText.setText(resId);
                break;
            case TITLE_ROW:
                titleViewHolder = (TitleRecyclerViewAdapter.TitleViewHolder) holder;
                resId = mIntData[position];

                titleViewHolder.mTitleTextView.setText(resId);
                // The handler is replaced on every bind, so a recycled view reports its current
                // position.
                titleViewHolder.mView.setOnClickListener(view -> {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(titleViewHolder.mView, position);
                    }
                });
                break;
            default:
                break;
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mIntData.length;
    }

    /**
     * Lets the listener turn a tapped position into that row's string resource ID.
     */
    int getItemResourceID(int idx) {
        return mIntData[idx];
    }

    // stores and recycles views as they are scrolled off screen
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitleTextView;

        public TitleViewHolder(View view) {
            super(view);
            mView = view;
            mTitleTextView = view.findViewById(R.id.title);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + mTitleTextView.getText() + "'";
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    // stores and recycles views as they are scrolled off screen
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mHeaderText;

        public HeaderViewHolder(View view) {
            super(view);
            mView = view;
            // The header layout also uses the title view ID for its text.
            mHeaderText = view.findViewById(R.id.title);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + mHeaderText.getText() + "'";
        }
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
