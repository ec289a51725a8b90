/*
 * Room entity stored in its own UserImage table with the same columns as WallpaperItem, passing
 * every argument straight to it.
 */
package app.model

import androidx.room.Entity

@Entity
class UserImage(id:String="",sortOrder:Int=0,title:String="",
                netUrl:String="",description:String="",tag:String=""):
    WallpaperItem(id,sortOrder,title,netUrl,description,tag){

}
