/*
 * Inserts one UserImage through the view model's DAO on the caller's coroutine, then cancels the
 * passed scope to end that coroutine.
 */
package app.pulldata

import app.model.UserImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class AddUserImageJob(private val viewModel: DataViewModel, private val userImage: UserImage) {

    suspend fun invokeSuspend(scope: CoroutineScope) {
        viewModel.getDao().insertUserImage(userImage)
        scope.cancel()
    }
}
