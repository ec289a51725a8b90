/*
 * Room entity for a wallpaper keyed by id. @JvmField exposes each property as a plain field for
 * Room, and open lets UserImage extend it.
 */
package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
open class WallpaperItem(
    @PrimaryKey @JvmField var id:String="",@JvmField var sortOrder:Int=0,@JvmField var title:String="",
    @JvmField var netUrl:String="",@JvmField var description:String="",@JvmField var tag:String=""
){

}
