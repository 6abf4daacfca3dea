/*
 * Room-generated style DAO for ActionTokenSettingResponse rows, each holding a settings list
 * stored as one string column plus a lastChangedAt string. insert converts the list with
 * ActionTokenListConverter and writes both columns, save runs a delete keyed on lastChangedAt, and
 * load reads back one row and converts the string into a list again. load, insert and save each
 * first assert they are not inside a suspending transaction, and both writes run in their own
 * transaction on the shared RoomDatabase.
 */
package app.dao2;

import android.database.Cursor;

import com.mingle.global.model.ActionTokenSetting;
import com.mingle.global.model.converters.ActionTokenListConverter;
import com.mingle.global.model.response.ActionTokenSettingResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ActionTokenDaoImpl implements ActionTokenDao{private final RoomDatabase database;

/**
 * Prepared INSERT OR REPLACE statement: a row that conflicts with an existing one replaces it
 * instead of failing; slot 1 takes the converted settings string and slot 2 lastChangedAt.
 */
private final EntityInsertionAdapter<ActionTokenSettingResponse> insertAdapter;

private final EntityDeletionOrUpdateAdapter<ActionTokenSettingResponse> deleteAdapter;

public ActionTokenDaoImpl(RoomDatabase database) {this.database=database;this.insertAdapter=new EntityInsertionAdapter<ActionTokenSettingResponse>(database){

// A null converter result or a null lastChangedAt is bound as SQL NULL rather than as a string.
@Override
public void bind(SupportSQLiteStatement supportSQLiteStatement,ActionTokenSettingResponse member) {final String _tmp=ActionTokenListConverter.toJsonString(member.getSettings());if (_tmp==null) {supportSQLiteStatement.bindNull(1);}else {supportSQLiteStatement.bindString(1,_tmp);}if (member.getLastChangedAt()==null) {supportSQLiteStatement.bindNull(2);}else {supportSQLiteStatement.bindString(2,member.getLastChangedAt());}}

@Override
public String createQuery() {return "INSERT OR REPLACE INTO `ActionTokenSettingResponse` (`settings`,`lastChangedAt`) VALUES (?,?)";}
};
this.deleteAdapter=new EntityDeletionOrUpdateAdapter<ActionTokenSettingResponse>(database){

// Only lastChangedAt is bound; a null value binds NULL, and `lastChangedAt = NULL` matches no row
// in SQL, so nothing is deleted.
@Override
public void bind(SupportSQLiteStatement supportSQLiteStatement,ActionTokenSettingResponse member) {if (member.getLastChangedAt()==null) {supportSQLiteStatement.bindNull(1);}else {supportSQLiteStatement.bindString(1,member.getLastChangedAt());}}

@Override
public String createQuery() {return "DELETE FROM `ActionTokenSettingResponse` WHERE `lastChangedAt` = ?";}
};
}

/**
 * Removes the row(s) whose lastChangedAt equals the argument's; the transaction is committed only
 * if handle returns normally, otherwise endTransaction rolls it back.
 */
@Override
public void save(ActionTokenSettingResponse settingResponse) {database.assertNotSuspendingTransaction();database.beginTransaction();try {this.deleteAdapter.handle(settingResponse);database.setTransactionSuccessful();}finally {database.endTransaction();}}

/**
 * lastChangedAt is sorted as text, so the row returned is the lexically greatest one; an empty
 * table gives null. The cursor is closed and the pooled statement released in finally, even when a
 * column lookup throws.
 */
@Override
public ActionTokenSettingResponse load() {final String _sql="SELECT * FROM ActionTokenSettingResponse ORDER BY lastChangedAt DESC LIMIT 1";final RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql, 0);database.assertNotSuspendingTransaction();final Cursor _cursor=DBUtil.query(database,_statement,false,null);try {final int _cursorIndexOfSettings=CursorUtil.getColumnIndexOrThrow(_cursor,"settings");final int _cursorIndexOfLastChangedAt=CursorUtil.getColumnIndexOrThrow(_cursor,"lastChangedAt");final ActionTokenSettingResponse _result;if(_cursor.moveToFirst()) {final ArrayList<ActionTokenSetting> _tmpSettings;final String _tmp;if (_cursor.isNull(_cursorIndexOfSettings)) {_tmp=null;}else {_tmp=_cursor.getString(_cursorIndexOfSettings);}_tmpSettings=ActionTokenListConverter.fromListString(_tmp);final String _tmpLastChangedAt;if (_cursor.isNull(_cursorIndexOfLastChangedAt)) {_tmpLastChangedAt=null;}else {_tmpLastChangedAt=_cursor.getString(_cursorIndexOfLastChangedAt);}_result=new com.mingle.global.model.response.ActionTokenSettingResponse(_tmpSettings,_tmpLastChangedAt);}else {_result=null;}return _result;}finally {_cursor.close();_statement.release();}}

/**
 * Returns the SQLite row id of the inserted or replacing row.
 */
@Override
public long insert(ActionTokenSettingResponse settingResponse) {database.assertNotSuspendingTransaction();database.beginTransaction();try {final long _result=this.insertAdapter.insertAndReturnId(settingResponse);database.setTransactionSuccessful();return _result;}finally {database.endTransaction();}}

/**
 * This DAO needs no extra type converters.
 */
public static List<Class<?>> getRequiredConverters() {return Collections.emptyList();}
}
