/*
 * Hands out one shared ContentDatabase, built lazily on the first call from the application
 * context.
 */
package com.garbedor.commondiseases.room

import android.content.Context
import androidx.room.Room

object DatabaseBuilder {
    // For Singleton instantiation
    @Volatile
    private var instance: ContentDatabase? = null

    @JvmStatic
    fun getInstance(context: Context): ContentDatabase {
        // Locking on every call keeps two threads from building two databases.
        return synchronized(this) {
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                ContentDatabase::class.java,
                DataObject.DatabaseName
            ).build().also { instance = it }
        }
    }
}
