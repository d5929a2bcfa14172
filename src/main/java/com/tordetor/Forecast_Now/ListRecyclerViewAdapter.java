/*
 * Binds a list of LocationObject entries to RecyclerView rows that show the town name and an icon
 * picked from the entry's objectState. The adapter keeps the caller's list by reference, so
 * getItemCount and getItem always read its current contents. Row clicks go to an optional
 * ItemClickListener with the bound position.
 */
package com.tordetor.Forecast_Now;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

@SuppressWarnings("unused")
public class ListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference, so the owner must notify the adapter after changing it.
     */
    private final List<LocationObject> mList;
    private final Context mCtx;
    private ItemClickListener mClickListener;

    /**
     * objectState values: CLEAR hides the icon, CHECKED shows a check mark, DELETE shows a delete
     * icon.
     */
    private static final int CLEAR = 0;
    private static final int CHECKED = 1;

    private static final int DELETE = 2;

    private static class RowViewHolder extends RecyclerView.ViewHolder {
        TextView townTextView;
        final ImageView stateImage;
        public final View mView;

        RowViewHolder(View itemView){
            super(itemView);
            mView = itemView;

            townTextView = itemView.findViewById(R.id.town);

            // Image view showing the state of the row
            stateImage = itemView.findViewById(R.id.state_image);
        }

        @Override
        public String toString() {
            // Adds the town text to the default description for debugging output.
            return super.toString() + " '" + townTextView.getText() + "'";
        }
    }

    ListRecyclerViewAdapter(Context ctx, List<LocationObject> locations) {
        mList = locations;
        mCtx = ctx;

    }

    // Sets the listener notified when a row is clicked.
    void setClickListener(ItemClickListener listener) {
        // Read when a row is clicked, so a listener set after binding still receives later clicks.
        this.mClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View v = inflater.inflate(R.layout.location_list_item, parent, false);
        return new RowViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int objState;
        // A null entry leaves the row's text and icon as they were last bound, and a state other
        // than the three constants leaves the icon untouched.
        LocationObject location = mList.get(position);
        RowViewHolder rVH = (RowViewHolder)holder;

        if (location != null) {
            rVH.townTextView.setText(location.getLocation());
            objState = location.objectState;

            switch (objState) {
                case CLEAR -> rVH.stateImage.setVisibility(View.INVISIBLE);
                case CHECKED -> {
                    rVH.stateImage.setImageResource(R.drawable.ic_cab_done_holo_light);
                    rVH.stateImage.setVisibility(View.VISIBLE);
                }
                case DELETE -> {
                    rVH.stateImage.setImageResource(R.drawable.ic_menu_delete);
                    rVH.stateImage.setVisibility(View.VISIBLE);
                }
            }
        }

        // set our click listener here...
        rVH.mView.setOnClickListener(view -> {
            // The position is the one captured at bind time, and a click with no listener set does
            // nothing.
            if (mClickListener != null) mClickListener.onItemClick(rVH.mView, position);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    // Returns the location at the given position
    LocationObject getItem(int id) {
        // Delegates directly to the list, so an index out of range throws
        // IndexOutOfBoundsException.
        return mList.get(id);
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
