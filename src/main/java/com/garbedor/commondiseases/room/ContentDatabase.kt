package com.garbedor.commondiseases.room

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The content cache that DatabaseBuilder opens: cached sections and the last-updated time.
 */
@Database(entities = [Content::class, UpdatedContentTIme::class], version = 1)
abstract class ContentDatabase : RoomDatabase() {
    abstract fun contentDao(): ContentDao

    abstract fun updateTimeDao(): UpdateTimeDao
}
