/*
 * Keeps dated notes in one SQLite table and reads or changes them by exact date string or by row
 * id. Rows hold an autoincrement id, the date text, an integer type and the note text.
 */
package com.mimevia.hasibati;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class PeriodicalDatabase extends SQLiteOpenHelper {

    public PeriodicalDatabase(Context context) {
        super(context, "hasibati.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, type INTEGER, note TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns only rows whose date text equals the argument, in id order, each as {id, date, type,
     * note} strings. A date with no rows gives an empty list, never null.
     */
    public ArrayList<String[]> getNotes(String date) {
        ArrayList<String[]> notes = new ArrayList<String[]>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, date, type, note FROM notes WHERE date = ? ORDER BY id", new String[]{date});
        while (c.moveToNext()) {
            notes.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
        }
        c.close();
        return notes;
    }

    /**
     * The note text is rewritten only when action is exactly "update"; any other action, null
     * included, deletes the row with that id.
     */
    public void removeUpdateNote(int id, int type, String data, String action) {
        if ("update".equals(action)) {
            getWritableDatabase().execSQL("UPDATE notes SET note = ? WHERE id = ?", new Object[]{data, id});
        } else {
            getWritableDatabase().execSQL("DELETE FROM notes WHERE id = ?", new Object[]{id});
        }
    }
}
