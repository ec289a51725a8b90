package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
open class WallpaperItem(
    @PrimaryKey var id:String="",var sortOrder:Int=0,var title:String="",
    var netUrl:String="",var descrbetion:String="",var tag:String=""
){

}
