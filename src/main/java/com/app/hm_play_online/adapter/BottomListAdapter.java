/*
 * Binds Demo slots to clickable rows and greys the rows that can no longer be picked. Names in its
 * table get a label ten minutes later, so "9:50 AM" shows as "10:00 AM". A row is unavailable
 * while Mumbai_And_KalyanActivity.market31 equals "close", or once the current time of day reaches
 * its stored name, when the label also gains a Closed suffix. Tapping an open row hands its
 * getTimeforPlay() to the CallbackInterface; tapping an unavailable one shows a toast and hands
 * over null. Each tap stores the row in pos and rebinds every row.
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hm_play_online.Demo;
import com.app.hm_play_online.Mumbai_And_KalyanActivity;
import com.app.hm_play_online.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BottomListAdapter extends RecyclerView.Adapter<BottomListAdapter.MyViewHolder>{
    Context context;
    /**
     * The slots shown, kept as the list the caller passed; getName() drives parsing and labels,
     * and getTimeforPlay() is what a tap reports.
     */
    ArrayList<Demo> catListItem;
    /**
     * Shared by all rows: the Closed label built in the current bind, which the later check
     * compares against.
     */
    String Timestr;
    private CallbackInterface callbackInterface;
    /**
     * Index of the last tapped row, -1 before any tap; gives that row colorPrimary when it is
     * open.
     */
    int pos = -1;


    /**
     * Called once per tap with the row's play time, or with null when the tap is refused;
     * implementers must treat null as no valid choice.
     */
    public interface CallbackInterface {
        void onhandleSelection(String time);

    }
    /**
     * callbackInterface may be null; each call site checks it, and taps then only toast and
     * repaint.
     */
    public BottomListAdapter(Context context, ArrayList<Demo> catListItem, CallbackInterface callbackInterface) {
        this.context = context;
        this.catListItem = catListItem;
        this.callbackInterface=callbackInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.data_list_item, viewGroup, false);
        return new MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Set anew on each bind, capturing this position; the label is read at tap time, after the
        // code below has written it.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tested before the label, so while market31 is "close" every tap is refused, even
                // where the label has no Closed suffix.
                if(Mumbai_And_KalyanActivity.market31.equalsIgnoreCase("close")){
                    Toast.makeText(context, "This Time is Closed Please Select Different Time", Toast.LENGTH_SHORT).show();
                    if (callbackInterface != null) {
                        callbackInterface.onhandleSelection(null);
                    }
                    holder.name.setBackgroundColor(context.getResources().getColor(R.color.grey_clr));
                }
                // a closed slot is shown as "hh:mm aa" followed by "Closed"
                else if(holder.name.getText().toString().length()==14) {
                    if (holder.name.getText().toString().substring(8,14).equalsIgnoreCase("Closed")) {
                        Toast.makeText(context, "This Time is Closed Please Select Different Time", Toast.LENGTH_SHORT).show();
                        if (callbackInterface != null) {
                            callbackInterface.onhandleSelection(null);
                        }
                    } else {


                        if (callbackInterface != null) {
                            // The 14-character text does not end in Closed, so the row is open.
                            callbackInterface.onhandleSelection(catListItem.get(position).getTimeforPlay());
                        }
                    }

                }else{
                    // Open labels such as "10:00 AM" are 8 characters, fail the length test, and
                    // are reported here.
                    if (callbackInterface != null) {
                        callbackInterface.onhandleSelection(catListItem.get(position).getTimeforPlay());
                    }
                }
                // Stored even for refused taps, but a refused row stays grey on rebind, since pos
                // is read only for open rows.
                pos = position;
                notifyDataSetChanged();

            }
        });


        // Market-wide closed state: every row goes grey with its plain label, without the Closed
        // suffix, and the time-of-day check below is skipped.
        if(Mumbai_And_KalyanActivity.market31.equalsIgnoreCase("close")){

            holder.name.setBackgroundColor(context.getResources().getColor(R.color.grey_clr));
            if(catListItem.get(position).getName().equalsIgnoreCase("9:50 AM")){
                holder.name.setText("10:00 AM");
            }else if(catListItem.get(position).getName().equalsIgnoreCase("10:50 AM")){
                holder.name.setText("11:00 AM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("11:50 AM")){
                holder.name.setText("12:00 PM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("12:50 PM")){
                holder.name.setText("01:00 PM");
            }else if(catListItem.get(position).getName().equalsIgnoreCase("13:50 PM")){
                holder.name.setText("02:00 PM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("14:50 PM")){
                holder.name.setText("03:00 PM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("15:50 PM")){
                holder.name.setText("04:00 PM");
            }else if(catListItem.get(position).getName().equalsIgnoreCase("16:50 PM")){
                holder.name.setText("05:00 PM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("17:50 PM")){
                holder.name.setText("06:00 PM");
            }else if(catListItem.get(position).getName().equalsIgnoreCase("18:50 PM")){
                holder.name.setText("07:00 PM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("19:50 PM")){
                holder.name.setText("08:00 PM");
            }else if(catListItem.get(position).getName().equalsIgnoreCase("20:50 PM")){
                holder.name.setText("09:00 PM");
            }
        }
        else {

            // Formatting with HH pads the hour to two digits. That is why Timestr is matched
            // against "09:50 AM" below, while raw names are matched as "9:50 AM". The names carry
            // English AM/PM markers, so they are read in Locale.US whatever the device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm aa", Locale.US);
            Date slotTime = null;
            Date now = null;
            // Cleared for each row, so the check below sees only a Closed label set for this row.
            Timestr = null;
            try {
                // Parses only a time of day, so slotTime holds no part of today's date.
                slotTime = dateFormat.parse(catListItem.get(position).getName());
                // Formatting the clock and parsing it back drops the date too: at 14:05, now
                // becomes 14:05 on the same base date as slotTime, so the two compare by time
                // alone.
                now = dateFormat.parse(dateFormat.format(new Date()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Equal times count as closed: row "10:50 AM" turns grey at 10:50, while its label
            // reads 11:00 AM.
            if (now.equals(slotTime) || now.after(slotTime)) {

                holder.name.setBackgroundColor(context.getResources().getColor(R.color.grey_clr));

                // Built from slotTime rather than the raw name, so it has the padded form the
                // table expects; a time the table lacks keeps this text.
                Timestr = dateFormat.format(slotTime);

                if (Timestr.equalsIgnoreCase("09:50 AM")) {

                    Timestr = "10:00 AM";
                } else if (Timestr.equalsIgnoreCase("10:50 AM")) {
                    Timestr = "11:00 AM";

                } else if (Timestr.equalsIgnoreCase("11:50 AM")) {
                    Timestr = "12:00 PM";
                } else if (Timestr.equalsIgnoreCase("12:50 PM")) {
                    Timestr = "01:00 PM";
                } else if (Timestr.equalsIgnoreCase("13:50 PM")) {
                    Timestr = "02:00 PM";
                } else if (Timestr.equalsIgnoreCase("14:50 PM")) {
                    Timestr = "03:00 PM";
                } else if (Timestr.equalsIgnoreCase("15:50 PM")) {
                    Timestr = "04:00 PM";
                } else if (Timestr.equalsIgnoreCase("16:50 PM")) {
                    Timestr = "05:00 PM";
                } else if (Timestr.equalsIgnoreCase("17:50 PM")) {
                    Timestr = "06:00 PM";
                } else if (Timestr.equalsIgnoreCase("18:50 PM")) {
                    Timestr = "07:00 PM";
                } else if (Timestr.equalsIgnoreCase("19:50 PM")) {
                    Timestr = "08:00 PM";
                } else if (Timestr.equalsIgnoreCase("20:50 PM")) {
                    Timestr = "09:00 PM";
                }
                // No space before the suffix: "10:00 AM" gives "10:00 AMClosed", 14 characters,
                // the length the tap handler tests for.
                holder.name.setText(Timestr + "Closed");
            }
            else{
                // Only open rows show the selection; a closed row stays grey even if pos points at
                // it.
                if(pos == position){
                    holder.name.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                }else {
                    holder.name.setBackgroundColor(context.getResources().getColor(R.color.green_color));
                }
            }


            // True for open rows, where Timestr is still null and the compared text is
            // "nullClosed"; a row labelled Closed in this bind keeps its text.
            if (!holder.name.getText().toString().equalsIgnoreCase(Timestr + "Closed")) {


                // Same ten-minutes-later table as the closed-market branch, keyed by the unpadded
                // raw name.
                if (catListItem.get(position).getName().equalsIgnoreCase("9:50 AM")) {
                    holder.name.setText("10:00 AM");
                } else if (catListItem.get(position).getName().equalsIgnoreCase("10:50 AM")) {
                    holder.name.setText("11:00 AM");
                } else if (catListItem.get(position).getName().equalsIgnoreCase("11:50 AM")) {
                    holder.name.setText("12:00 PM");
                } else if (catListItem.get(position).getName().equalsIgnoreCase("12:50 PM")) {
                    holder.name.setText("01:00 PM");
                } else if (catListItem.get(position).getName().equalsIgnoreCase("13:50 PM")) {
                    holder.name.setText("02:00 PM");
                } else if (catListItem.get(position).getName().equalsIgnoreCase("14:50 PM")) {
                    holder.name.setText("03:00 PM");
                } else if (catListItem.get(position).getName().equalsIgnoreCase("15:50 PM")) {
                    holder.name.setText("04:00 PM");
                } else if (catListItem.get(position).getName().equalsIgnoreCase("16:50 PM")) {
                    holder.name.setText("05:00 PM");
                } else if (catListItem.get(position).getName().equalsIgnoreCase("17:50 PM")) {
                    holder.name.setText("06:00 PM");
                } else if (catListItem.get(position).getName().equalsIgnoreCase("18:50 PM")) {
                    holder.name.setText("07:00 PM");
                } else if (catListItem.get(position).getName().equalsIgnoreCase("19:50 PM")) {
                    holder.name.setText("08:00 PM");
                } else if (catListItem.get(position).getName().equalsIgnoreCase("20:50 PM")) {
                    holder.name.setText("09:00 PM");
                }
            }
        }
    }




    @Override
    public int getItemCount() {
        return catListItem.size();
    }

   /**
    * Wraps the single TextView R.id.name, which carries the label, background colour and click
    * listener.
    */
   public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
