package com.velvetix.bigkeyboard.ts;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Copies the bundled dictionary database into place in the background, then closes its helper.
 */
public class LoadDatabaseAsync extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public LoadDatabaseAsync(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        _dictionaryDatabaseHelper helper = new _dictionaryDatabaseHelper(context);
        try {
            helper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        helper.close();
        return null;
    }
}
