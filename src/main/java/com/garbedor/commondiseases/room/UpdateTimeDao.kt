package com.garbedor.commondiseases.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface UpdateTimeDao {
    @Insert
    fun insert(updatedContentTIme: UpdatedContentTIme)

    /**
     * The row with this id, or null when none is stored.
     */
    @Query("SELECT * FROM " + DataObject.tblUpdateTime + " WHERE id = :id")
    fun getUpdateTimeData(id: Int): UpdatedContentTIme?

    @Query("UPDATE " + DataObject.tblUpdateTime + " SET date = :date WHERE id = :id")
    fun updateTimeData(date: String, id: Int)
}
