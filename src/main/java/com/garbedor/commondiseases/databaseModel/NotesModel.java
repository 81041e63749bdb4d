package com.garbedor.commondiseases.databaseModel;

/**
 * One row of the notes table. The id is the row id SQLite gives on insert; a new note keeps 0
 * until it is read back.
 */
public class NotesModel {

    private int id;
    private String title;
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
