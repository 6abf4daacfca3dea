/*
 * Maps InboxConversation and InboxMessageReported objects to SQLite rows. The constructor prepares
 * two insert adapters and one shared delete statement against the given RoomDatabase, and later
 * calls either go through these or acquire a query per call. Converter objects turn four list and
 * array fields of a conversation into strings on the way in, and the same objects parse them back
 * on the way out, so a stored row reads back equal only while each toJson and fromJson pair
 * round-trips. Writes run inside a transaction that commits only when no exception occurs, and the
 * full-list read returns an Rx Single that queries on subscription.
 */
package inbox.data;

import android.database.Cursor;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessageReported;

import inbox.converters.LeftUserIdsConverter;
import inbox.converters.MessageListConverter;
import inbox.converters.SeenTimestampConverter;
import inbox.converters.UserListConverter;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class InboxConversationDaoImpl implements InboxConversationDao {
    /**
     * This is the database that every statement and transaction here runs against. It compiles the
     * statements that the adapters and the delete statement reuse.
     */
    private final RoomDatabase __db;

    /**
     * Compiles the conversation INSERT once and rebinds it for each item; both insertConversations
     * and insertConversation use it.
     */
    private final EntityInsertionAdapter<InboxConversation> __insertionAdapterOfInboxConversation;

    /**
     * A reusable compiled DELETE that callers must acquire and release around each use, as
     * deleteConversation does.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

    /**
     * The converters are instance fields shared by the insert binding and both read paths, so
     * changing a converter's string format also changes how rows already on disk are parsed back.
     */
    private final UserListConverter usersConverter = new UserListConverter();

    private final MessageListConverter messagesConverter = new MessageListConverter();

    private final SeenTimestampConverter seenTimestampConverter = new SeenTimestampConverter();

    private final LeftUserIdsConverter leftUserIdsConverter = new LeftUserIdsConverter();

    /**
     * Compiles the reported-message INSERT; insertReportedMessage is its only user here.
     */
    private final EntityInsertionAdapter<InboxMessageReported> __insertionAdapterOfInboxMessageReported;

    public InboxConversationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // In this anonymous adapter, createQuery supplies the SQL and bind fills its thirteen
        // placeholders for one item. The adapter's insert methods call bind once per entity.
        this.__insertionAdapterOfInboxConversation = new EntityInsertionAdapter<InboxConversation>(__db) {
            @Override
            public String createQuery() {
                // The placeholder order must match bind indexes 1 to 13 below, so adding or
                // reordering a column means editing both. OR REPLACE makes a uniqueness conflict
                // replace the old row instead of failing the insert.
                return "INSERT OR REPLACE INTO `inbox_conversation` (`id`,`name`,`type`,`status`,`last_message_created_at`,`users`,`messages`,`seen_timestamp`,`profile_photo_name`,`allow_inviting`,`new_messages_count`,`left_user_ids`,`should_mark_conversation_as_seen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, InboxConversation item) {
                // SQLite numbers bind parameters from 1. Unlike the text columns, id gets no null
                // branch.
                statement.bindLong(1, (long) item.getId());
                // Each nullable string goes through bindNull or bindString, because bindString
                // does not accept null. The read side restores null through an isNull check.
                if (item.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.getName());
                }
                if (item.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.getType());
                }
                if (item.getStatus() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.getStatus());
                }
                if (item.getLastMessageCreatedAt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, item.getLastMessageCreatedAt());
                }
                // The converter's string form is stored, not the list itself. A null from toJson
                // becomes SQL NULL, and fromJson receives that null back on read.
                final String _tmp = usersConverter.toJson(item.getUsers());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                final String _tmp_1 = messagesConverter.toJson(item.getMessages());
                if (_tmp_1 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_1);
                }
                final String _tmp_2 = seenTimestampConverter.toJson(item.getSeenTimestamp());
                if (_tmp_2 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_2);
                }
                if (item.getProfilePhotoName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, item.getProfilePhotoName());
                }
                // Booleans are stored as integers. For example, allowInviting true with
                // shouldMarkConversationAsSeen false binds 1 at index 10 and 0 at index 13.
                statement.bindLong(10, item.getAllowInviting() ? 1 : 0);
                // Widened to long because the statement binds integers only as 64-bit values.
                statement.bindLong(11, (long) item.getNewMessagesCount());
                final String _tmp_3 = leftUserIdsConverter.toJson(item.getLeftUserIds());
                if (_tmp_3 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_3);
                }
                statement.bindLong(13, item.getShouldMarkConversationAsSeen() ? 1 : 0);
            }
        };
        // A single-column adapter; the message id is bound as long, matching the long parameter
        // that isMessageReported queries with.
        this.__insertionAdapterOfInboxMessageReported = new EntityInsertionAdapter<InboxMessageReported>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `inbox_message_reported` (`messageId`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, InboxMessageReported value) {
                statement.bindLong(1, (long) value.getMessageId());
            }
        };
        // Shared, so repeated deletes reuse one compiled statement instead of compiling the SQL on
        // every call.
        this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete from inbox_conversation where id=?";
            }
        };
    }

    /**
     * Writes the whole list in one transaction. If binding or inserting any item throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. For
     * example, a list of three where the third fails leaves none of the three stored, and an empty
     * list commits an empty transaction.
     */
    @Override
    public void insertConversations(List<InboxConversation> conversations) {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // throws if it is.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfInboxConversation.insert(conversations);
            // Marks the commit; without it, endTransaction in the finally block rolls the work
            // back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the row with the given id. An id with no row deletes nothing and raises no error,
     * since the affected-row count from executeUpdateDelete is ignored.
     */
    @Override
    public void deleteConversation(int conversationId) {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction begins and released only in the finally block, so the
        // shared statement is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversation.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, (long) conversationId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing lets the next acquire reuse this compiled statement; without it, the next
            // call would compile a fresh one.
            __preparedStmtOfDeleteConversation.release(_stmt);
        }
    }

    /**
     * Returns a Single that runs the query each time it is subscribed, not when this method is
     * called, and an empty table emits an empty list. The statement is acquired once here and
     * shared by every subscription.
     */
    @Override
    public Single<List<InboxConversation>> getConversations() {
        final String _sql = "select * from inbox_conversation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createSingle wraps the callable so that its return value becomes the Single's success
        // value and a thrown exception becomes its error.
        return RxRoom.createSingle(new Callable<List<InboxConversation>>() {
            @Override
            public List<InboxConversation> call() throws Exception {
                // The cursor is closed in the finally block whether the mapping succeeds or
                // throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up once per cursor, before the loop.
                    // getColumnIndexOrThrow throws if a name is missing, so a table lacking any of
                    // the thirteen columns fails the whole read instead of skipping a field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfLastMessageCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_created_at");
                    final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
                    final int _cursorIndexOfMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "messages");
                    final int _cursorIndexOfSeenTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_timestamp");
                    final int _cursorIndexOfProfilePhotoName = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo_name");
                    final int _cursorIndexOfAllowInviting = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_inviting");
                    final int _cursorIndexOfNewMessagesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "new_messages_count");
                    final int _cursorIndexOfLeftUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "left_user_ids");
                    final int _cursorIndexOfShouldMarkConversationAsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "should_mark_conversation_as_seen");
                    // The capacity is the row count, so adding every row never grows the list.
                    final List<InboxConversation> _result = new ArrayList<InboxConversation>(_cursor.getCount());
                    // Each row becomes a new InboxConversation, filled through setters in column
                    // order. Nullable text columns are checked with isNull first, so SQL NULL maps
                    // to null explicitly.
                    while (_cursor.moveToNext()) {
                        final InboxConversation _item;
                        _item = new InboxConversation();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        _item.setType(_tmpType);
                        final String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }
                        _item.setStatus(_tmpStatus);
                        final String _tmpLastMessageCreatedAt;
                        if (_cursor.isNull(_cursorIndexOfLastMessageCreatedAt)) {
                            _tmpLastMessageCreatedAt = null;
                        } else {
                            _tmpLastMessageCreatedAt = _cursor.getString(_cursorIndexOfLastMessageCreatedAt);
                        }
                        _item.setLastMessageCreatedAt(_tmpLastMessageCreatedAt);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUsers)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUsers);
                        }
                        // The stored string, or null, is parsed back by the same converter
                        // instance that wrote it.
                        _item.setUsers(usersConverter.fromJson(_tmp));
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfMessages)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfMessages);
                        }
                        _item.setMessages(messagesConverter.fromJson(_tmp_1));
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfSeenTimestamp)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfSeenTimestamp);
                        }
                        _item.setSeenTimestamp(seenTimestampConverter.fromJson(_tmp_2));
                        final String _tmpProfilePhotoName;
                        if (_cursor.isNull(_cursorIndexOfProfilePhotoName)) {
                            _tmpProfilePhotoName = null;
                        } else {
                            _tmpProfilePhotoName = _cursor.getString(_cursorIndexOfProfilePhotoName);
                        }
                        _item.setProfilePhotoName(_tmpProfilePhotoName);
                        final boolean _tmpAllowInviting;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfAllowInviting);
                        // Any nonzero stored integer reads as true, so 1 gives true and 0 gives
                        // false, matching how bind wrote the flag.
                        _tmpAllowInviting = _tmp_3 != 0;
                        _item.setAllowInviting(_tmpAllowInviting);
                        final int _tmpNewMessagesCount;
                        _tmpNewMessagesCount = _cursor.getInt(_cursorIndexOfNewMessagesCount);
                        _item.setNewMessagesCount(_tmpNewMessagesCount);
                        final int[] _tmpLeftUserIds;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfLeftUserIds)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfLeftUserIds);
                        }
                        // Left user ids come back from the converter as an int array, and a NULL
                        // column passes null to fromJson.
                        _tmpLeftUserIds = leftUserIdsConverter.fromJson(_tmp_4);
                        _item.setLeftUserIds(_tmpLeftUserIds);
                        final boolean _tmpShouldMarkConversationAsSeen;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfShouldMarkConversationAsSeen);
                        _tmpShouldMarkConversationAsSeen = _tmp_5 != 0;
                        _item.setShouldMarkConversationAsSeen(_tmpShouldMarkConversationAsSeen);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The shared statement is released only when the garbage collector finalizes this
            // callable, which is why every subscription can reuse it. No release happens after an
            // individual query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Asks SQLite whether any reported-message row has this id; EXISTS yields one row holding 1 or
     * 0. For example, with a row for id 42, isMessageReported(42) reads 1 and returns true, while
     * an unreported id reads 0 and returns false.
     */
    @Override
    public boolean isMessageReported(long messageId) {
        final String _sql = "SELECT EXISTS(SELECT * FROM inbox_message_reported WHERE messageId=?)";
        // Taken from Room's query pool with one argument slot. It must be released, which the
        // finally block does after closing the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, messageId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                // Fallback for a cursor with no row, so the method returns false instead of
                // reading past the end.
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one conversation by id on the calling thread and returns null when no row matches.
     * If several rows match, only the first is read. The column mapping mirrors getConversations,
     * so both must change together when a column is added.
     */
    @Override
    public InboxConversation getConversation(int id) {
        final String _sql = "select * from inbox_conversation where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLastMessageCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_created_at");
            final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
            final int _cursorIndexOfMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "messages");
            final int _cursorIndexOfSeenTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_timestamp");
            final int _cursorIndexOfProfilePhotoName = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo_name");
            final int _cursorIndexOfAllowInviting = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_inviting");
            final int _cursorIndexOfNewMessagesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "new_messages_count");
            final int _cursorIndexOfLeftUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "left_user_ids");
            final int _cursorIndexOfShouldMarkConversationAsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "should_mark_conversation_as_seen");
            final InboxConversation _result;
            // moveToFirst is false for an empty result, which selects the null branch below.
            if (_cursor.moveToFirst()) {
                _result = new InboxConversation();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _result.setType(_tmpType);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _result.setStatus(_tmpStatus);
                final String _tmpLastMessageCreatedAt;
                if (_cursor.isNull(_cursorIndexOfLastMessageCreatedAt)) {
                    _tmpLastMessageCreatedAt = null;
                } else {
                    _tmpLastMessageCreatedAt = _cursor.getString(_cursorIndexOfLastMessageCreatedAt);
                }
                _result.setLastMessageCreatedAt(_tmpLastMessageCreatedAt);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUsers)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUsers);
                }
                _result.setUsers(usersConverter.fromJson(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfMessages)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfMessages);
                }
                _result.setMessages(messagesConverter.fromJson(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfSeenTimestamp)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfSeenTimestamp);
                }
                _result.setSeenTimestamp(seenTimestampConverter.fromJson(_tmp_2));
                final String _tmpProfilePhotoName;
                if (_cursor.isNull(_cursorIndexOfProfilePhotoName)) {
                    _tmpProfilePhotoName = null;
                } else {
                    _tmpProfilePhotoName = _cursor.getString(_cursorIndexOfProfilePhotoName);
                }
                _result.setProfilePhotoName(_tmpProfilePhotoName);
                final boolean _tmpAllowInviting;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfAllowInviting);
                _tmpAllowInviting = _tmp_3 != 0;
                _result.setAllowInviting(_tmpAllowInviting);
                final int _tmpNewMessagesCount;
                _tmpNewMessagesCount = _cursor.getInt(_cursorIndexOfNewMessagesCount);
                _result.setNewMessagesCount(_tmpNewMessagesCount);
                final int[] _tmpLeftUserIds;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLeftUserIds)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfLeftUserIds);
                }
                _tmpLeftUserIds = leftUserIdsConverter.fromJson(_tmp_4);
                _result.setLeftUserIds(_tmpLeftUserIds);
                final boolean _tmpShouldMarkConversationAsSeen;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfShouldMarkConversationAsSeen);
                _tmpShouldMarkConversationAsSeen = _tmp_5 != 0;
                _result.setShouldMarkConversationAsSeen(_tmpShouldMarkConversationAsSeen);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts the record in its own transaction and returns the row id that SQLite assigns, boxed
     * as a Long.
     */
    @Override
    public Long insertReportedMessage(InboxMessageReported inboxMessageReported) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long result =  __insertionAdapterOfInboxMessageReported.insertAndReturnId(inboxMessageReported);
            __db.setTransactionSuccessful();
            // Returning inside try still runs the finally block, so endTransaction commits after
            // setTransactionSuccessful.
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The single-item counterpart of insertConversations, using the same adapter and OR REPLACE
     * SQL. It returns the new row id as a Long, and a failed insert rolls back because the commit
     * mark is skipped.
     */
    @Override
    public Long insertConversation(InboxConversation conversation) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long result =  __insertionAdapterOfInboxConversation.insertAndReturnId(conversation);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // Always empty; no provided type converters are required here.
        return Collections.emptyList();
    }
}
