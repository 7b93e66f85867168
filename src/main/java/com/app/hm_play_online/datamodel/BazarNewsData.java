/*
 * Keeps market results as an ActiveAndroid table of string columns, read back in saving order and
 * cleared in one call.
 */
package com.app.hm_play_online.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * One market result shown on the home screen.
 */
@Table(name = "BazarNewsData")
public class BazarNewsData extends Model {

    @Column(name = "name")
    public String name;

    @Column(name = "date")
    public String date;

    @Column(name = "ank1")
    public String ank1;

    @Column(name = "ank2")
    public String ank2;

    @Column(name = "total")
    public String total;

    @Column(name = "total2")
    public String total2;

    /**
     * Ordering by the autoincrement Id returns rows in the order they were saved.
     */
    public static List<BazarNewsData> getAllBazarNews() {
        return new Select().from(BazarNewsData.class).orderBy("Id ASC").execute();
    }

    /**
     * Removes every row, so the next load starts from an empty table.
     */
    public static void deleteBazarNewsData() {
        new Delete().from(BazarNewsData.class).execute();
    }
}
