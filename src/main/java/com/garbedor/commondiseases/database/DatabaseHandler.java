/*
 * Stores user notes in a local SQLite table with an autoincrement id, a title and a description.
 * notesAdd inserts a row, updateNotes rewrites a row's title and description by its id,
 * getAllNotes reads every row into NotesModel objects, and deleteNotes removes a row by id. The id
 * is assigned by SQLite on insert. Callers get it back only through getAllNotes, and need it for
 * update and delete. A version change drops the table and creates it empty.
 */
package com.garbedor.commondiseases.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbedor.commondiseases.databaseModel.NotesModel;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHandler";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops every stored note.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "CommonDisease.db";

    private static final String TABLE_NOTES = "notes_table";
    private static final String NOTES_ID = "notes_id";
    private static final String NOTES_TITLE = "notes_title";
    private static final String NOTES_DESC = "notes_desc";

    /**
     * Column names here must match the NOTES_ID, NOTES_TITLE and NOTES_DESC constants the queries
     * use.
     */
    private String CREATE_NOTE_TABLE = "CREATE TABLE notes_table(notes_id INTEGER PRIMARY KEY AUTOINCREMENT ,notes_title TEXT ,notes_desc TEXT)";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Called by SQLiteOpenHelper only when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_NOTE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldversion, int newVversion) {
        // Drops and recreates the table, so no note survives an upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTES);
        onCreate(sqLiteDatabase);
    }


    public void notesAdd(NotesModel notesModel) {

        SQLiteDatabase sqliteDatabase = this.getWritableDatabase();
        ContentValues notevalues = new ContentValues();

        notevalues.put(NOTES_TITLE, notesModel.getTitle());
        notevalues.put(NOTES_DESC, notesModel.getDesc());

        // insert returns the new row id, or -1 on failure. The id is only logged and is not
        // written back into notesModel.
        long rowId = sqliteDatabase.insert(TABLE_NOTES, null, notevalues);
        Log.e(TAG, "TipsModel ID::" + rowId);
        Log.e(TAG, "TipsValues:" + notevalues);
        // Closing is allowed because the helper reopens the database on the next
        // getWritableDatabase call.
        sqliteDatabase.close();
    }

    public long updateNotes(NotesModel notesModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(NOTES_TITLE, notesModel.getTitle());
        values.put(NOTES_DESC, notesModel.getDesc());


        // updating row
        long update = db.update(TABLE_NOTES, values, NOTES_ID + " = ?", new String[]{String.valueOf(notesModel.getId())});
        Log.e(TAG, "UpdateTIPS::" + update);
        // The number of rows changed: 0 when no note has that id, 1 otherwise, since notes_id is
        // the primary key.
        return update;
    }

    public ArrayList<NotesModel> getAllNotes() {
        ArrayList<NotesModel> notesArrayList = new ArrayList<>();

        // There is no ORDER BY, so the row order is whatever SQLite returns.
        String selectAllQuery = "select * from " + TABLE_NOTES;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(selectAllQuery, null);

        // An empty table skips the loop and returns an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Looking a column up by name returns -1 if it is missing, which would make the
                // read fail.
                int id = cursor.getInt(cursor.getColumnIndex(NOTES_ID));
                String title = cursor.getString(cursor.getColumnIndex(NOTES_TITLE));
                String desc = cursor.getString(cursor.getColumnIndex(NOTES_DESC));
                Log.e("id", "id " + id);
                NotesModel notesModel = new NotesModel();
                notesModel.setId(id);
                notesModel.setTitle(title);
                notesModel.setDesc(desc);
                notesArrayList.add(notesModel);
            }

        }
        cursor.close();
        return notesArrayList;
    }


    /**
     * Id is the text form of notes_id. If no row matches, nothing is deleted and no error is
     * raised.
     */
    public void deleteNotes(String Id) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        sqLiteDatabase.delete(TABLE_NOTES, NOTES_ID + "=?", new String[]{Id});
    }

}
