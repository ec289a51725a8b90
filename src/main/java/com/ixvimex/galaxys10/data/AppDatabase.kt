package com.ixvimex.galaxys10.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.DaoMarker
import app.dao.ImageDao
import app.model.ImageCache
import app.model.WallpaperItem

@Database(entities = arrayOf(WallpaperItem::class,ImageCache::class),version = 1,exportSchema = false)
abstract class AppDatabase: RoomDatabase() {
    abstract fun getPaperDao():DaoMarker
    abstract fun getFavoriteDao():ImageDao
    companion object{
        @Volatile var INSTANCE = null as AppDatabase?
        fun build2(context: Context):AppDatabase{
            return Room.databaseBuilder(context,AppDatabase::class.java,"adata.db")
                .build()
        }
    }
}
