package com.app.hm_play_online.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * The logged-in user. The app keeps a single row: callers delete the table before saving a new one.
 */
@Table(name = "UserDetail")
public class UserDetail extends Model {

    @Column(name = "user_id")
    public int user_id;

    @Column(name = "first_name")
    public String first_name;

    @Column(name = "mobile_no")
    public String mobile_no;

    @Column(name = "bank_name")
    public String bank_name;

    @Column(name = "bank_ifsc")
    public String bank_ifsc;

    @Column(name = "ac_holder_name")
    public String ac_holder_name;

    @Column(name = "ac_no")
    public String ac_no;

    @Column(name = "account_type")
    public String account_type;

    @Column(name = "paytmno")
    public String paytmno;

    @Column(name = "tezno")
    public String tezno;

    @Column(name = "phonepeno")
    public String phonepeno;

    @Column(name = "bhimno")
    public String bhimno;

    @Column(name = "airtelmoneyno")
    public String airtelmoneyno;

    @Column(name = "email")
    public String email;

    /**
     * The first stored row, or null when no user is stored.
     */
    public static UserDetail getUser() {
        return new Select().from(UserDetail.class).orderBy("Id ASC").executeSingle();
    }
}
