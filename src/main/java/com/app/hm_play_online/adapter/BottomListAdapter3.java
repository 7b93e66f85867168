/*
 * Binds Demo slots running from late evening through the early morning to clickable rows and greys
 * the rows that can no longer be picked. A row is unavailable while
 * Mumbai_And_KalyanActivity.market32 equals "close", or once the current time of day reaches its
 * stored name. For that test, AM times of both the slot and the clock are moved one day ahead, so
 * the order holds across midnight. Labels come from a table keyed by stored name. Taps report the
 * row's getTimeforPlay() to CallbackInterface003, or null with a toast for an unavailable row,
 * then store pos and rebind every row.
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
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

public class BottomListAdapter3 extends RecyclerView.Adapter<BottomListAdapter3.MyViewHolder> {
    Context context;
    ArrayList<Demo> catListItem;
    /**
     * Shared by all rows: the Closed label built in the current bind, which the check after the
     * colour step compares against.
     */
    String Timestr;
    private CallbackInterface003 callbackInterface003;
    String market;
    /**
     * Index of the last tapped row, -1 before any tap; gives that row colorPrimary when it is
     * open.
     */
    int pos = -1;


    /**
     * Called once per tap with the row's play time, or with null when the tap is refused;
     * implementers must treat null as no valid choice.
     */
    public interface CallbackInterface003 {
        void onhandleSelection003(String time);

    }
    /**
     * callbackInterface003 may be null; each call site checks it, and taps then only toast and
     * repaint.
     */
    public BottomListAdapter3(Context context, ArrayList<Demo> catListItem, CallbackInterface003 callbackInterface003) {
        this.context = context;
        this.catListItem = catListItem;
        this.callbackInterface003 = callbackInterface003;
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
                // While market32 is "close", every tap is rejected, whatever the slot label says.
                if(Mumbai_And_KalyanActivity.market32.equalsIgnoreCase("close")){
                    Toast.makeText(context, "Time is Closed Please Select Different Time", Toast.LENGTH_SHORT).show();
                    if (callbackInterface003 != null) {
                        callbackInterface003.onhandleSelection003(null);
                    }
                    holder.name.setBackgroundColor(context.getResources().getColor(R.color.grey_clr));

                }
             // a closed slot is shown as "hh:mm aa" followed by "Closed"
             else if(holder.name.getText().toString().length()==14) {
                    // Characters 8 to 13 hold the suffix; any other 14-character text counts as
                    // open.
                    if (holder.name.getText().toString().substring(8,14).equalsIgnoreCase("Closed")) {
                        Toast.makeText(context, "Time is Closed Please Select Different Time", Toast.LENGTH_SHORT).show();
                        if (callbackInterface003 != null) {
                            callbackInterface003.onhandleSelection003(null);
                        }
                    } else {


                        if (callbackInterface003 != null) {
                            // Not Closed, so the row is open and its play time is reported.
                            callbackInterface003.onhandleSelection003(catListItem.get(position).getTimeforPlay());
                        }
                    }

                }else{
                    // Open labels such as "02:00 AM" are 8 characters, fail the length test, and
                    // are reported here.
                    if (callbackInterface003 != null) {
                        callbackInterface003.onhandleSelection003(catListItem.get(position).getTimeforPlay());
                    }
                }
                // Stored even for refused taps, but a refused row stays grey on rebind, since pos
                // is read only for open rows.
                pos = position;
                // Rebinds every row, clearing the old highlight and re-running the time check.
                notifyDataSetChanged();

            }
        });
        // Market-wide closed state: every row goes grey and the time-of-day check below is
        // skipped.
        if(Mumbai_And_KalyanActivity.market32.equalsIgnoreCase("close")){

            holder.name.setBackgroundColor(context.getResources().getColor(R.color.grey_clr));
            // Labels here come from the table without a Closed suffix, e.g. "21:50 PM" shows
            // "10:00 PM"; taps are refused by the market32 test instead.
            if(catListItem.get(position).getName().equalsIgnoreCase("21:50 PM")){
                holder.name.setText("10:00 PM");
            }else if(catListItem.get(position).getName().equalsIgnoreCase("22:50 PM")){
                holder.name.setText("11:00 PM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("23:50 PM")){
                holder.name.setText("12:00 AM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("1:00 AM")){
                holder.name.setText("01:00 AM");
            }else if(catListItem.get(position).getName().equalsIgnoreCase("1:50 AM")){
                holder.name.setText("02:00 AM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("2:50 AM")){
                holder.name.setText("03:00 AM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("3:50 AM")){
                holder.name.setText("04:00 AM");
            }else if(catListItem.get(position).getName().equalsIgnoreCase("4:50 AM")){
                holder.name.setText("05:00 AM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("5:50 AM")){
                holder.name.setText("06:00 AM");
            }else if(catListItem.get(position).getName().equalsIgnoreCase("6:50 AM")){
                holder.name.setText("07:00 AM");
            }
            else if(catListItem.get(position).getName().equalsIgnoreCase("7:50 AM")){
                holder.name.setText("08:00 AM");
            }else if(catListItem.get(position).getName().equalsIgnoreCase("8:50 AM")){
                holder.name.setText("09:00 AM");
            }
        }
        else {

        // HH pads the hour to two digits on formatting. So Timestr is matched below as "01:50 AM",
        // while raw names are matched as "1:50 AM". The names carry English AM/PM markers, so they
        // are read in Locale.US whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm aa", Locale.US);

            Date now = null;
            Date slotTime = null;
            // Cleared for each row, so the check below sees only a Closed label set for this row.
            Timestr = null;
            try {
                // Parses only a time of day, so slotTime holds no part of today's date.
                slotTime = dateFormat.parse(catListItem.get(position).getName());
                // Formatting the clock and parsing it back drops the date: at 23:30, now becomes
                // 23:30 on the same base date as slotTime, before any day shift.
                now = dateFormat.parse(dateFormat.format(new Date()));
                // The night runs past midnight: AM slots, and an AM time now, fall on its second day.
                if (slotTime.getHours() < 12) {
                    // Example: at 23:30, slot "1:50 AM" moves a day ahead while now does not, so
                    // the slot is still open; at 02:10 both move ahead, 02:10 is after 01:50, and
                    // the slot closes.
                    slotTime = new Date(slotTime.getTime() + DateUtils.DAY_IN_MILLIS);
                }
                if (now.getHours() < 12) {
                    // From noon to midnight now stays on the first day, so every AM slot is still
                    // open then; after midnight every PM slot, left on the first day, counts as
                    // passed.
                    now = new Date(now.getTime() + DateUtils.DAY_IN_MILLIS);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
                // Equal times count as closed: "22:50 PM" turns grey at 22:50, while its label
                // reads 11:00 PM.
                if (now.equals(slotTime) || now.after(slotTime)) {

                    holder.name.setBackgroundColor(context.getResources().getColor(R.color.grey_clr));

                    // The added day leaves no trace in this text, since the pattern holds only a
                    // time of day.
                    Timestr = dateFormat.format(slotTime);

                    if (Timestr.equalsIgnoreCase("21:50 PM")) {

                        Timestr = "10:00 PM";
                    } else if (Timestr.equalsIgnoreCase("22:50 PM")) {
                        Timestr = "11:00 PM";

                    } else if (Timestr.equalsIgnoreCase("23:50 PM")) {
                        Timestr = "12:00 AM";
                    } else if (Timestr.equalsIgnoreCase("1:00 AM")) {
                        Timestr = "01:00 AM";
                    } else if (Timestr.equalsIgnoreCase("01:50 AM")) {
                        Timestr = "02:00 AM";
                    } else if (Timestr.equalsIgnoreCase("02:50 AM")) {
                        Timestr = "03:00 AM";
                    } else if (Timestr.equalsIgnoreCase("03:50 AM")) {
                        Timestr = "04:00 AM";
                    } else if (Timestr.equalsIgnoreCase("04:50 AM")) {
                        Timestr = "05:00 AM";
                    } else if (Timestr.equalsIgnoreCase("05:50 AM")) {
                        Timestr = "06:00 AM";
                    } else if (Timestr.equalsIgnoreCase("06:50 AM")) {
                        Timestr = "07:00 AM";
                    } else if (Timestr.equalsIgnoreCase("07:50 AM")) {
                        Timestr = "08:00 AM";
                    } else if (Timestr.equalsIgnoreCase("08:50 AM")) {
                        Timestr = "09:00 AM";
                    }
                    // "11:00 PM" plus "Closed" gives 14 characters with no space, the shape the
                    // tap handler tests for.
                    holder.name.setText(Timestr + "Closed");
                } else {

                    // Only open rows show the selection; a closed row stays grey even if pos
                    // points at it.
                    if (pos == position) {

                        holder.name.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    } else {
                        holder.name.setBackgroundColor(context.getResources().getColor(R.color.green_color));
                    }
                }


                // True for open rows, where Timestr is still null and the compared text is
                // "nullClosed"; a row labelled Closed in this bind keeps its text.
                if (!holder.name.getText().toString().equalsIgnoreCase(Timestr + "Closed")) {


                    // Table keyed by the unpadded raw name, mapping each name to the label shown,
                    // mostly ten minutes later.
                    if (catListItem.get(position).getName().equalsIgnoreCase("21:50 PM")) {
                        holder.name.setText("10:00 PM");
                    } else if (catListItem.get(position).getName().equalsIgnoreCase("22:50 PM")) {
                        holder.name.setText("11:00 PM");
                    } else if (catListItem.get(position).getName().equalsIgnoreCase("23:50 PM")) {
                        holder.name.setText("12:00 AM");
                    } else if (catListItem.get(position).getName().equalsIgnoreCase("1:00 AM")) {
                        holder.name.setText("01:00 AM");
                    } else if (catListItem.get(position).getName().equalsIgnoreCase("1:50 AM")) {
                        holder.name.setText("02:00 AM");
                    } else if (catListItem.get(position).getName().equalsIgnoreCase("2:50 AM")) {
                        holder.name.setText("03:00 AM");
                    } else if (catListItem.get(position).getName().equalsIgnoreCase("3:50 AM")) {
                        holder.name.setText("04:00 AM");
                    } else if (catListItem.get(position).getName().equalsIgnoreCase("4:50 AM")) {
                        holder.name.setText("05:00 AM");
                    } else if (catListItem.get(position).getName().equalsIgnoreCase("5:50 AM")) {
                        holder.name.setText("06:00 AM");
                    } else if (catListItem.get(position).getName().equalsIgnoreCase("6:50 AM")) {
                        holder.name.setText("07:00 AM");
                    } else if (catListItem.get(position).getName().equalsIgnoreCase("7:50 AM")) {
                        holder.name.setText("08:00 AM");
                    } else if (catListItem.get(position).getName().equalsIgnoreCase("8:50 AM")) {
                        holder.name.setText("09:00 AM");
                    }
                }

            }
    }



    @Override
    public int getItemCount() {
        // One row per entry in catListItem.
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
