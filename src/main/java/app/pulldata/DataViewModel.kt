/*
 * Android view model that gives screens the image DAO and runs user-image writes off the main
 * thread. The DAO comes lazily from AppDatabase.INSTANCE on the first getDao call, so the database
 * must exist by then. Writes launch on GlobalScope with the IO dispatcher, and selectedImage holds
 * the image the user picked.
 */
package app.pulldata

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.dao.ImageDao
import app.model.UserImage
import app.model.WallpaperItem
import com.ixvimex.galaxys10.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class DataViewModel(application: Application):AndroidViewModel(application) {


    private class DaoProvider():Function0<ImageDao> {

        override fun invoke(): ImageDao {
          return  AppDatabase.INSTANCE!!.getImageDao()
        }

       companion object{
           val instance = DaoProvider()
       }
    }

    /**
     * lazy computes the DAO once and reuses it on every later call.
     */
    private val daoLazy=lazy(DaoProvider.instance)

    fun getDao():ImageDao{
        return daoLazy.value

    }

    var selectedImage:WallpaperItem?=null

    fun addUserImage(userImage:UserImage){
        GlobalScope.launch(Dispatchers.IO) {
            AddUserImageJob(this@DataViewModel, userImage).invokeSuspend(this)
        }
    }

    fun deleteUserImage(imageId:String){
        GlobalScope.launch(Dispatchers.IO) {
            getDao().deleteUserImage(imageId)
            // Ends this coroutine once the delete has run.
            cancel()
        }

    }


}
