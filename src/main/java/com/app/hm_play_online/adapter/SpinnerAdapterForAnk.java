/*
 * Spinner adapter over a list of strings that draws both the closed spinner and its drop-down rows
 * through one method, rowview, using the spinner_row layout. A new row stores its holder as the
 * view's tag, and a reused row gets its holder back from that tag. Items "Line Of 1" to "Line Of
 * 9" are coloured red and all others black, and the item "-5" is shown as "000".
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.hm_play_online.R;

import java.util.List;

public class SpinnerAdapterForAnk extends ArrayAdapter<String> {

    LayoutInflater flater;
    Context context;

    /**
     * resourceId and textviewId are passed to ArrayAdapter, but rowview inflates spinner_row
     * itself, so they don't shape the rows drawn here.
     */
    public SpinnerAdapterForAnk(Context context, int resourceId, int textviewId, List<String> list) {
        super(context, resourceId, textviewId, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both the selected view and the drop-down rows go through rowview, so they look the same.
        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {

        viewHolder holder = null;
        View rowview = convertView;
        // A null convertView means a new row is inflated with its holder stored as the tag.
        // Otherwise convertView must be a row this method made, so the tag cast holds.
        if (rowview == null) {
            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.spinner_row, null, false);
            holder.txtTitle = rowview.findViewById(R.id.tvCust);
            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }

        // "Line Of" header rows are shown in red
        if (getItem(position).equals("Line Of 1") || getItem(position).equals("Line Of 2") || getItem(position).equals("Line Of 3") ||
                getItem(position).equals("Line Of 4") || getItem(position).equals("Line Of 5") || getItem(position).equals("Line Of 6") ||
                getItem(position).equals("Line Of 7") || getItem(position).equals("Line Of 8") || getItem(position).equals("Line Of 9")) {
            // Both branches set a colour, so a reused red row turns black again when it shows an
            // ordinary item.
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Only the shown text changes. getItem still returns "-5", so code reading the selected
        // item sees the original value.
        if (getItem(position).equals("-5")) {
            holder.txtTitle.setText("000");
        } else {
            holder.txtTitle.setText(getItem(position));
        }

        return rowview;
    }

    private class viewHolder {
        TextView txtTitle;
    }
}
