/*
 * Maps each ledger request to a row of an ActiveAndroid table whose columns all keep the server's
 * values as strings, and lists the rows in the order they were saved.
 */
package com.app.hm_play_online.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * One deposit or withdraw request from the transactions call.
 */
@Table(name = "GameLedger")
public class GameLedger extends Model {

    @Column(name = "sr_no")
    public String sr_no;

    @Column(name = "ids")
    public String ids;

    @Column(name = "transaction_type")
    public String transaction_type;

    @Column(name = "method")
    public String method;

    /**
     * Points and dates are text, so comparing or summing them needs parsing first.
     */
    @Column(name = "request_point")
    public String request_point;

    @Column(name = "request_date")
    public String request_date;

    @Column(name = "con_point")
    public String con_point;

    @Column(name = "con_date")
    public String con_date;

    @Column(name = "status")
    public String status;

    /**
     * Returns an empty list when nothing is stored.
     */
    public static List<GameLedger> getAllGameLedger() {
        return new Select().from(GameLedger.class).orderBy("Id ASC").execute();
    }
}
