// Stands in for the ActiveAndroid library (a small replacement of the members this app calls).
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/** Application class that opens the model database when the process starts. */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
