/*
 * Builds a navigation list from a DataModel array, showing each entry's icon and label. Taps are
 * handed to an OnClickNavigation callback together with the tapped position. onBindViewHolder
 * fills the row and installs a click listener on the row's view each time it is bound. The
 * callback, not the adapter, decides what each position does.
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hm_play_online.R;
import com.app.hm_play_online.datamodel.DataModel;
import com.app.hm_play_online.interfaces.OnClickNavigation;

public class NavigationViewAdapter extends RecyclerView.Adapter<NavigationViewAdapter.UploadImageViewHolder> {

    private LayoutInflater mInflater;
    Context context;
    /**
     * Must be set to a non-null array before the list is laid out, because getItemCount reads its
     * length.
     */
    DataModel[] data = null;
    OnClickNavigation onClickNavigation;


    public NavigationViewAdapter(Context context, DataModel[] data, OnClickNavigation onClickNavigation) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
        this.onClickNavigation = onClickNavigation;
        this.data = data;
    }

    @Override
    public UploadImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_view_item_row, parent, false);
        return new UploadImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UploadImageViewHolder holder, final int position) {
        // An exception while reading data[position] or setting the views is printed and dropped,
        // so the click listener below is still attached for that row.
        try {
            //Getting position of navigation
            DataModel dataModel = data[position];
            holder.imageViewIcon.setImageResource(dataModel.icon);    //Setting the icon for navigation
            holder.textViewName.setText(dataModel.name);               //Setting the label of navigation item
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new listener replaces the old one on each bind, so a reused row reports the position
        // it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's context and the position captured when this row was bound.
                onClickNavigation.onClickNavigationItem(context, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public class UploadImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageViewIcon;
        TextView textViewName;
        View itemView;
        LinearLayout linear_layout_navi;

        public UploadImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Views are looked up once per inflated row, so binding only assigns the icon and
            // label.
            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
            textViewName = itemView.findViewById(R.id.textViewName);

        }

        public void onClickListner() {
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }
}
