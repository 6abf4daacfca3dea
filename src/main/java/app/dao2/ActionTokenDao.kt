/*
 * Persistence contract for ActionTokenSettingResponse records, reached through GlobalDatabase;
 * load may return null.
 */
package app.dao2

import com.mingle.global.model.response.ActionTokenSettingResponse

interface ActionTokenDao {
    fun insert(actionTokenSettingResponse: ActionTokenSettingResponse): Long

    fun save(actionTokenSettingResponse: ActionTokenSettingResponse)

    fun load(): ActionTokenSettingResponse?
}
