/*
 * Room data-access interface for two tables. WallpaperItem rows are bulk-replaced and read back
 * ordered by sortOrder, while UserImage rows are added and removed one at a time. Queries
 * returning LiveData emit again whenever their table changes.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.model.UserImage
import app.model.WallpaperItem

@Dao
interface ImageDao {

    /**
     * REPLACE overwrites any row with the same id, and the returned array holds one row id per
     * inserted item.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: MutableList<WallpaperItem>):LongArray

    @Query("SELECT * FROM WallpaperItem ORDER BY sortOrder ASC")
    fun getAllImages(): LiveData<MutableList<WallpaperItem>>

    /**
     * Picks the id of the row with the highest sortOrder.
     */
    @Query("SELECT id FROM WallpaperItem ORDER BY sortOrder DESC LIMIT 1")
    fun getLatestId():String

    @Query("select netUrl from WallpaperItem where id=:id")
    fun getPathById(id:String):LiveData<String>

    @Query("DELETE FROM WallpaperItem")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserImage(image:UserImage)

    @Query("SELECT * FROM UserImage ORDER BY sortOrder ASC")
    fun getUserImages():LiveData<List<UserImage>>

    @Query("delete from UserImage where id=:id")
    fun deleteUserImage(id:String)
}
