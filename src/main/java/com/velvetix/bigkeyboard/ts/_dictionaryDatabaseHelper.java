/*
 * Provides a prebuilt SQLite dictionary shipped as the asset _dictionary.db and copied into the
 * app's databases folder. createDatabase copies the asset only when the file is missing.
 * openDatabase then opens it read-write into myDatabase, and the two getMeaning queries must only
 * run after that call. The two read methods instead open a connection through SQLiteOpenHelper's
 * getWritableDatabase and close it after listing words, while onCreate creates no tables, so every
 * table comes from the copied file.
 */
package com.velvetix.bigkeyboard.ts;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class _dictionaryDatabaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "_dictionary.db";
    private SQLiteDatabase myDatabase;
    private String DB_PATH = null;
    private final Context context;

    public _dictionaryDatabaseHelper(Context context) {
        // Version 1 is passed to the helper and onUpgrade only logs, so a changed asset is not
        // re-copied while the old file exists.
        super(context, DB_NAME, null, 1);
        this.context = context;
        // From API 15 the path comes from the app's data dir; earlier it is built as
        // /data/data/<package>/databases/, e.g. /data/data/com.velvetix.bigkeyboard.ts/databases/.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        else
            DB_PATH = Environment.getDataDirectory() + "/data/"
                    + context.getPackageName() + "/databases/";
        Log.i("DB_PATH", DB_PATH);
    }


    public void createDatabase() throws IOException {
        if (checkDataBase())
            Log.v("DB Exists", "db exists");
        // Copies only when no file exists at DB_PATH + DB_NAME; an existing file, even an empty or
        // outdated one, is kept.
        if (!(checkDataBase())) {
            try {
                // Closes myDatabase and the helper's own connection before the file is written.
                this.close();
                copyDataBase();
            } catch (IOException e) {
                Log.v("DB Exists", "Error copying database");
                // A copy failure is rethrown as an unchecked Error, so a caller's IOException
                // handling does not catch it.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Tests only whether the file exists; it does not open or validate it.
     */
    private boolean checkDataBase() {
        try {
            Log.v("booleanValur", " " + (new File(DB_PATH + DB_NAME)).exists());
            return (new File(DB_PATH + DB_NAME)).exists();
        } catch (SQLiteException e) {
        }
        return false;
    }

    private void copyDataBase() throws IOException {
        // Creates the databases folder if it is absent, before the output stream opens the file
        // inside it.
        new File(DB_PATH).mkdirs();
        OutputStream myOutput = new FileOutputStream(DB_PATH + DB_NAME);
        InputStream myInput = context.getAssets().open(DB_NAME);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myInput.close();
        myOutput.flush();
        myOutput.close();
        Log.v("DB Exists", "db exists");
    }

    public void openDatabase() throws SQLException {
        myDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {
        if (myDatabase != null)
            myDatabase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion)
            Log.v("Database Upgrade", "Database version higher than old.");
    }

    public Cursor getMeaning(String word) {
        // UPPER applies to the argument only, so "apple" matches rows whose en_word is exactly
        // "APPLE".
        return myDatabase.rawQuery("SELECT en_definition,example,synonyms,antonyms FROM words WHERE en_word==UPPER(?)", new String[]{word});
    }

    public Cursor getMeaning_largeDB(String word) {
        // Exact match on large_words against the given word.
        return myDatabase.rawQuery("SELECT Type,Description,ID_ALPHABET FROM large_word WHERE large_words==(?)", new String[]{word});
    }

    /**
     * Returns every en_word in ascending _id order, or an empty list when the table has no rows;
     * the helper connection is closed afterwards.
     */
    public List<String> read(String textFind) {
        List<String> list = new ArrayList<String>();
        String selectQuery = "SELECT en_word FROM words" + " ORDER BY _id ASC";

        SQLiteDatabase db_dictionary = this.getWritableDatabase();
        Cursor cursor = db_dictionary.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {
                    String name = cursor.getString(cursor.getColumnIndex("en_word"));
                    list.add(name);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db_dictionary.close();
        return list;
    }

    public List<String> read_largeDB() {
        List<String> list = new ArrayList<String>();
        String selectQuery = "SELECT large_words FROM large_word" + " ORDER BY ID ASC";

        SQLiteDatabase db_dictionary = this.getWritableDatabase();
        Cursor cursor = db_dictionary.rawQuery(selectQuery, null);
        // An empty table skips the loop and returns an empty list; otherwise words come in
        // ascending ID order.
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("large_words"));
                list.add(name);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db_dictionary.close();
        return list;
    }
}
