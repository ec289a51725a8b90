package app.model

import androidx.room.Entity

@Entity
class UserImage(id:String="",sortO:Int=0,title:String="",
                netUrl:String="",descrbetion:String="",tag:String=""):
    WallpaperItem(id,sortO,title,netUrl,descrbetion,tag){

}
