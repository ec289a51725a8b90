/*
 * Stored-app queries: observe all apps, read the first id, delete them all, and insert a list in
 * bulk.
 */
package app.dao

import androidx.lifecycle.LiveData
import app.model.AdsApp

interface AdsAppsDao {

    fun getAllApps(): LiveData<MutableList<AdsApp>>

    fun getFirstId(): String?

    fun deleteAll()

    fun insertAll(apps: MutableList<AdsApp>): LongArray
}
