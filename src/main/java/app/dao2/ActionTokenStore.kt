/*
 * Static helpers that send ActionTokenSettingResponse persistence through the GlobalDatabase
 * singleton's actionTokenDao. clear wipes every table in that database, not only action tokens.
 */
package app.dao2

import android.content.Context
import com.mingle.global.model.response.ActionTokenSettingResponse
import com.mingle.global.room.GlobalDatabase

class ActionTokenStore {

    companion object {
        @JvmStatic
        fun save(applicationContext: Context, actionTokenSettingResponse: ActionTokenSettingResponse, newData: ActionTokenSettingResponse?) {
            // newData is only saved when it carries a non-empty change timestamp
            if (newData != null && newData.lastChangedAt != null && newData.lastChangedAt?.isNotEmpty() == true) {
                GlobalDatabase.getInstance(applicationContext).actionTokenDao.save(newData)
            }

            // The first response is inserted on every call, after the optional save of newData.
            GlobalDatabase.getInstance(applicationContext).actionTokenDao.insert(actionTokenSettingResponse)
        }

        @JvmStatic
        fun load(applicationContext: Context): ActionTokenSettingResponse? {
            return GlobalDatabase.getInstance(applicationContext).actionTokenDao.load()
        }

        @JvmStatic
        fun clear(applicationContext: Context) {
            // Any exception from clearAllTables is printed and swallowed, so callers never see a
            // failure.
            try {
                GlobalDatabase.getInstance(applicationContext).clearAllTables()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

}
