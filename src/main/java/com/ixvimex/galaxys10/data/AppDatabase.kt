/*
 * Declares the Room database over the WallpaperItem and UserImage entities and exposes its two
 * DAOs; getInstance lazily builds one shared instance backed by the adata.db file.
 */
package com.ixvimex.galaxys10.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.AdsAppsDao
import app.dao.ImageDao
import app.model.UserImage
import app.model.WallpaperItem

@Database(entities = arrayOf(WallpaperItem::class,UserImage::class),version = 1,exportSchema = false)
abstract class AppDatabase: RoomDatabase() {
    abstract fun getAppsDao():AdsAppsDao
    abstract fun getImageDao():ImageDao
    companion object{
        @Volatile var INSTANCE: AppDatabase? = null
        fun getInstance(context: Context):AppDatabase{
            return INSTANCE ?: synchronized(this) {
                // The second check under the lock means two threads that both saw null still build
                // only one database.
                INSTANCE ?: build(context).also { INSTANCE = it }
            }
        }
        fun build(context: Context):AppDatabase{
            return Room.databaseBuilder(context,AppDatabase::class.java,"adata.db")
                .build()
        }
    }
}
