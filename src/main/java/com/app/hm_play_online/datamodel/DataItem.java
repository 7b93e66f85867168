package com.app.hm_play_online.datamodel;

/**
 * A chosen sangam number: its pana number, list type and amount.
 */
public class DataItem {

    public String type;
    public String pananumber;
    public String kata_amount;
}
