/*
 * Maps the Account model to an SQLite table named Account through the DBFlow ModelAdapter
 * contract, with 44 columns: an auto-incrementing integer id plus 43 value columns. The SQL text
 * methods supply the CREATE, INSERT, UPDATE and DELETE statements, and the matching bind methods
 * fill their placeholders from an Account in the column order written in that SQL. A column change
 * must therefore be made in the query strings, every bind method, loadFromCursor, getProperty and
 * the static block together. loadFromCursor works in the other direction, copying a row back into
 * an Account. The static Property constants are built once in the static block, give typed column
 * references for queries, and are returned as a group by getAllColumnProperties.
 */
package com.torletia.app.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Each Account is keyed by its localUserId field, which is stored in the id column. Several other
 * field names differ from their column names, for example cloudId to cloudid, plainText to
 * plaintext and lastSyncUsn to lastUsn. The names in the SQL strings and in the Property constants
 * are the column names, not the field names.
 */
public final class Account_Table extends ModelAdapter<Account> {
    /**
     * Column reference for the primary key, holding Account.localUserId. It is the only column
     * used in the WHERE clauses of the delete and update statements and in
     * getPrimaryConditionClause.
     */
    public static final Property<Long> id;

    public static final Property<String> userId;

    public static final Property<String> userName;

    public static final Property<String> email;

    /**
     * Boolean properties like this one are stored as INTEGER 1 or 0. loadFromCursor reads them
     * back as false when the column is missing or NULL.
     */
    public static final Property<Boolean> verified;

    public static final Property<String> avatar;

    public static final Property<String> accessToken;

    public static final Property<String> qqId;

    public static final Property<Integer> isignoreversion;

    public static final Property<String> unionId;

    public static final Property<Boolean> isAutoConnect;

    public static final Property<String> userConfiguration;

    public static final Property<Integer> role;

    public static final Property<String> bmac;

    public static final Property<Boolean> isMainLogin;

    public static final Property<String> lastConnectDeviceId;

    public static final Property<Integer> noteUsn;

    public static final Property<Integer> notebookUsn;

    /**
     * Apart from id, this is the only Long column; every other numeric column holds an int field.
     */
    public static final Property<Long> lastUseTime;

    public static final Property<Boolean> isshowupdate;

    public static final Property<String> nickname;

    public static final Property<String> UniqueIdentifier;

    public static final Property<String> MulticastSocketAddress;

    public static final Property<Boolean> easytalkshortcut;

    public static final Property<Boolean> easyvideoshortcut;

    public static final Property<Boolean> easyphotoshortcut;

    /**
     * The column is spelled with an upper-case D, while the Account field is easydrawshortcut.
     * Only the spelling with D resolves in getProperty, whose matching is case-sensitive.
     */
    public static final Property<Boolean> easyDrawshortcut;

    public static final Property<Boolean> easywriteshortcut;

    public static final Property<String> password;

    public static final Property<String> originPassword;

    public static final Property<Boolean> isdebug;

    public static final Property<Boolean> issavedpassword;

    public static final Property<String> cloudname;

    /**
     * The column cloudid is filled from the Account field cloudId.
     */
    public static final Property<String> cloudid;

    public static final Property<String> schoolId;

    public static final Property<String> schoolJson;

    public static final Property<String> loginData;

    /**
     * Filled from the field Cloudnotehost. In the same way, cloudaccounthost comes from
     * Cloudaccounthost.
     */
    public static final Property<String> cloudnotehost;

    public static final Property<String> cloudaccounthost;

    public static final Property<String> forbidregister;

    public static final Property<String> plaintext;

    public static final Property<String> info;

    public static final Property<String> datapath;

    /**
     * The column lastUsn holds the Account field lastSyncUsn.
     */
    public static final Property<Integer> lastUsn;

    /**
     * All 44 column properties, in the same order as the CREATE TABLE column list. Assigned once
     * in the static block.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    /**
     * Passes the owning database definition on to ModelAdapter. This adapter keeps no other
     * instance state.
     */
    public Account_Table(DatabaseDefinition dBManager) {
        super(dBManager);
    }

    /**
     * Fills ContentValues with all 44 columns: the id key first, then the 43 value columns through
     * bindToInsertValues. bindToInsertValues on its own leaves id out, so SQLite can assign it;
     * this method carries the Account's current localUserId instead. Keys are backtick-quoted
     * column names.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, Account newWord) {
        contentValues.put("`id`", Long.valueOf(newWord.localUserId));
        bindToInsertValues(contentValues, newWord);
    }

    /**
     * Binds only the primary key, to the single placeholder of getDeleteStatementQuery. An Account
     * whose localUserId is still 0 matches no row, because SQLite starts AUTOINCREMENT ids at 1.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement iStatement, Account newWord) {
        iStatement.bindLong(1, newWord.localUserId);
    }

    /**
     * Fills the 44 placeholders of getCompiledStatementQuery. id goes at index 1, then
     * bindToInsertStatement runs with start 1, so its start + n indexes run from 2 for userId to
     * 44 for lastUsn. Passing any other start would shift every value into the neighbouring
     * column.
     */
    @Override
    public final void bindToStatement(DatabaseStatement iStatement, Account newWord) {
        iStatement.bindLong(1, newWord.localUserId);
        bindToInsertStatement(iStatement, newWord, 1);
    }

    /**
     * Binds the 43 value columns at indexes start + 1 through start + 43, in the column order of
     * getInsertStatementQuery. With start 0 the indexes are 1 to 43 and line up with that query.
     * With start 1 they follow the id placeholder of getCompiledStatementQuery. Strings go through
     * bindStringOrNull, so a null field is stored as SQL NULL. Booleans are stored as 1 or 0, and
     * int fields are widened to long.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement iStatement, Account newWord, int start) {
        int userIdIndex = start + 1;
        iStatement.bindStringOrNull(userIdIndex, newWord.userId);
        int userNameIndex = start + 2;
        iStatement.bindStringOrNull(userNameIndex, newWord.userName);
        int emailIndex = start + 3;
        iStatement.bindStringOrNull(emailIndex, newWord.email);
        // true becomes 1 and false becomes 0, the values loadFromCursor turns back into true and
        // false.
        iStatement.bindLong(start + 4, newWord.verified ? 1L : 0L);
        int avatarIndex = start + 5;
        iStatement.bindStringOrNull(avatarIndex, newWord.avatar);
        int accessTokenIndex = start + 6;
        iStatement.bindStringOrNull(accessTokenIndex, newWord.accessToken);
        int qqIdIndex = start + 7;
        iStatement.bindStringOrNull(qqIdIndex, newWord.qqId);
        iStatement.bindLong(start + 8, newWord.isignoreversion);
        int unionIdIndex = start + 9;
        iStatement.bindStringOrNull(unionIdIndex, newWord.unionId);
        iStatement.bindLong(start + 10, newWord.isAutoConnect ? 1L : 0L);
        int userConfigurationIndex = start + 11;
        iStatement.bindStringOrNull(userConfigurationIndex, newWord.userConfiguration);
        iStatement.bindLong(start + 12, newWord.role);
        int bmacIndex = start + 13;
        iStatement.bindStringOrNull(bmacIndex, newWord.bmac);
        iStatement.bindLong(start + 14, newWord.isMainLogin ? 1L : 0L);
        int lastConnectDeviceIdIndex = start + 15;
        iStatement.bindStringOrNull(lastConnectDeviceIdIndex, newWord.lastConnectDeviceId);
        iStatement.bindLong(start + 16, newWord.noteUsn);
        iStatement.bindLong(start + 17, newWord.notebookUsn);
        // lastUseTime is already a long and is bound without conversion. The int counters on
        // either side are widened.
        iStatement.bindLong(start + 18, newWord.lastUseTime);
        iStatement.bindLong(start + 19, newWord.isshowupdate ? 1L : 0L);
        iStatement.bindStringOrNull(start + 20, newWord.nickname);
        iStatement.bindStringOrNull(start + 21, newWord.UniqueIdentifier);
        iStatement.bindStringOrNull(start + 22, newWord.MulticastSocketAddress);
        iStatement.bindLong(start + 23, newWord.easytalkshortcut ? 1L : 0L);
        iStatement.bindLong(start + 24, newWord.easyvideoshortcut ? 1L : 0L);
        iStatement.bindLong(start + 25, newWord.easyphotoshortcut ? 1L : 0L);
        // The field easydrawshortcut feeds the column spelled easyDrawshortcut at this position.
        iStatement.bindLong(start + 26, newWord.easydrawshortcut ? 1L : 0L);
        iStatement.bindLong(start + 27, newWord.easywriteshortcut ? 1L : 0L);
        iStatement.bindStringOrNull(start + 28, newWord.password);
        iStatement.bindStringOrNull(start + 29, newWord.originPassword);
        iStatement.bindLong(start + 30, newWord.isdebug ? 1L : 0L);
        iStatement.bindLong(start + 31, newWord.issavedpassword ? 1L : 0L);
        iStatement.bindStringOrNull(start + 32, newWord.cloudname);
        // From here to the end, several field names differ from their column names. cloudId goes
        // to cloudid, Cloudnotehost and Cloudaccounthost go to lower-case columns, forbidRegister
        // goes to forbidregister, and plainText goes to plaintext.
        iStatement.bindStringOrNull(start + 33, newWord.cloudId);
        iStatement.bindStringOrNull(start + 34, newWord.schoolId);
        iStatement.bindStringOrNull(start + 35, newWord.schoolJson);
        iStatement.bindStringOrNull(start + 36, newWord.loginData);
        iStatement.bindStringOrNull(start + 37, newWord.Cloudnotehost);
        iStatement.bindStringOrNull(start + 38, newWord.Cloudaccounthost);
        iStatement.bindStringOrNull(start + 39, newWord.forbidRegister);
        iStatement.bindStringOrNull(start + 40, newWord.plainText);
        iStatement.bindStringOrNull(start + 41, newWord.info);
        iStatement.bindStringOrNull(start + 42, newWord.datapath);
        // This is the last value column: lastSyncUsn goes to lastUsn at index start + 43. That is
        // 43 for a plain insert and 44 for the compiled statement.
        iStatement.bindLong(start + 43, newWord.lastSyncUsn);
    }

    /**
     * Puts the same 43 value columns as bindToInsertStatement into ContentValues and leaves id
     * out. Booleans become Integer 1 or 0, int fields are boxed as Integer, and lastUseTime is
     * boxed as Long. Null strings are put as null values. Each key must match the backtick-quoted
     * name in the SQL exactly, including case, as with `easyDrawshortcut`.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, Account newWord) {
        contentValues.put("`userId`", newWord.userId);
        contentValues.put("`userName`", newWord.userName);
        contentValues.put("`email`", newWord.email);
        contentValues.put("`verified`", Integer.valueOf(newWord.verified ? 1 : 0));
        contentValues.put("`avatar`", newWord.avatar);
        contentValues.put("`accessToken`", newWord.accessToken);
        contentValues.put("`qqId`", newWord.qqId);
        contentValues.put("`isignoreversion`", Integer.valueOf(newWord.isignoreversion));
        contentValues.put("`unionId`", newWord.unionId);
        contentValues.put("`isAutoConnect`", Integer.valueOf(newWord.isAutoConnect ? 1 : 0));
        contentValues.put("`userConfiguration`", newWord.userConfiguration);
        contentValues.put("`role`", Integer.valueOf(newWord.role));
        contentValues.put("`bmac`", newWord.bmac);
        contentValues.put("`isMainLogin`", Integer.valueOf(newWord.isMainLogin ? 1 : 0));
        contentValues.put("`lastConnectDeviceId`", newWord.lastConnectDeviceId);
        contentValues.put("`noteUsn`", Integer.valueOf(newWord.noteUsn));
        contentValues.put("`notebookUsn`", Integer.valueOf(newWord.notebookUsn));
        contentValues.put("`lastUseTime`", Long.valueOf(newWord.lastUseTime));
        contentValues.put("`isshowupdate`", Integer.valueOf(newWord.isshowupdate ? 1 : 0));
        contentValues.put("`nickname`", newWord.nickname);
        contentValues.put("`UniqueIdentifier`", newWord.UniqueIdentifier);
        contentValues.put("`MulticastSocketAddress`", newWord.MulticastSocketAddress);
        contentValues.put("`easytalkshortcut`", Integer.valueOf(newWord.easytalkshortcut ? 1 : 0));
        contentValues.put("`easyvideoshortcut`", Integer.valueOf(newWord.easyvideoshortcut ? 1 : 0));
        contentValues.put("`easyphotoshortcut`", Integer.valueOf(newWord.easyphotoshortcut ? 1 : 0));
        contentValues.put("`easyDrawshortcut`", Integer.valueOf(newWord.easydrawshortcut ? 1 : 0));
        contentValues.put("`easywriteshortcut`", Integer.valueOf(newWord.easywriteshortcut ? 1 : 0));
        contentValues.put("`password`", newWord.password);
        contentValues.put("`originPassword`", newWord.originPassword);
        contentValues.put("`isdebug`", Integer.valueOf(newWord.isdebug ? 1 : 0));
        contentValues.put("`issavedpassword`", Integer.valueOf(newWord.issavedpassword ? 1 : 0));
        contentValues.put("`cloudname`", newWord.cloudname);
        // The field cloudId is written under the lower-case column name cloudid.
        contentValues.put("`cloudid`", newWord.cloudId);
        contentValues.put("`schoolId`", newWord.schoolId);
        contentValues.put("`schoolJson`", newWord.schoolJson);
        contentValues.put("`loginData`", newWord.loginData);
        contentValues.put("`cloudnotehost`", newWord.Cloudnotehost);
        contentValues.put("`cloudaccounthost`", newWord.Cloudaccounthost);
        contentValues.put("`forbidregister`", newWord.forbidRegister);
        contentValues.put("`plaintext`", newWord.plainText);
        contentValues.put("`info`", newWord.info);
        contentValues.put("`datapath`", newWord.datapath);
        // lastUsn is written from lastSyncUsn, the same pairing used by the statement binders and
        // loadFromCursor.
        contentValues.put("`lastUsn`", Integer.valueOf(newWord.lastSyncUsn));
    }

    /**
     * Fills the 45 placeholders of getUpdateStatementQuery. The first 44 are SET values in CREATE
     * TABLE order, with id first; the last is id again for the WHERE clause. Both id bindings use
     * the same localUserId, so the key is rewritten to its current value and never changed. The
     * indexes here are fixed numbers, so inserting a column means renumbering every later line.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement iStatement, Account newWord) {
        iStatement.bindLong(1, newWord.localUserId);
        iStatement.bindStringOrNull(2, newWord.userId);
        iStatement.bindStringOrNull(3, newWord.userName);
        iStatement.bindStringOrNull(4, newWord.email);
        iStatement.bindLong(5, newWord.verified ? 1L : 0L);
        iStatement.bindStringOrNull(6, newWord.avatar);
        iStatement.bindStringOrNull(7, newWord.accessToken);
        iStatement.bindStringOrNull(8, newWord.qqId);
        iStatement.bindLong(9, newWord.isignoreversion);
        iStatement.bindStringOrNull(10, newWord.unionId);
        iStatement.bindLong(11, newWord.isAutoConnect ? 1L : 0L);
        iStatement.bindStringOrNull(12, newWord.userConfiguration);
        iStatement.bindLong(13, newWord.role);
        iStatement.bindStringOrNull(14, newWord.bmac);
        iStatement.bindLong(15, newWord.isMainLogin ? 1L : 0L);
        iStatement.bindStringOrNull(16, newWord.lastConnectDeviceId);
        iStatement.bindLong(17, newWord.noteUsn);
        iStatement.bindLong(18, newWord.notebookUsn);
        iStatement.bindLong(19, newWord.lastUseTime);
        iStatement.bindLong(20, newWord.isshowupdate ? 1L : 0L);
        iStatement.bindStringOrNull(21, newWord.nickname);
        iStatement.bindStringOrNull(22, newWord.UniqueIdentifier);
        iStatement.bindStringOrNull(23, newWord.MulticastSocketAddress);
        iStatement.bindLong(24, newWord.easytalkshortcut ? 1L : 0L);
        iStatement.bindLong(25, newWord.easyvideoshortcut ? 1L : 0L);
        iStatement.bindLong(26, newWord.easyphotoshortcut ? 1L : 0L);
        iStatement.bindLong(27, newWord.easydrawshortcut ? 1L : 0L);
        iStatement.bindLong(28, newWord.easywriteshortcut ? 1L : 0L);
        iStatement.bindStringOrNull(29, newWord.password);
        iStatement.bindStringOrNull(30, newWord.originPassword);
        iStatement.bindLong(31, newWord.isdebug ? 1L : 0L);
        iStatement.bindLong(32, newWord.issavedpassword ? 1L : 0L);
        iStatement.bindStringOrNull(33, newWord.cloudname);
        iStatement.bindStringOrNull(34, newWord.cloudId);
        iStatement.bindStringOrNull(35, newWord.schoolId);
        iStatement.bindStringOrNull(36, newWord.schoolJson);
        iStatement.bindStringOrNull(37, newWord.loginData);
        iStatement.bindStringOrNull(38, newWord.Cloudnotehost);
        iStatement.bindStringOrNull(39, newWord.Cloudaccounthost);
        iStatement.bindStringOrNull(40, newWord.forbidRegister);
        iStatement.bindStringOrNull(41, newWord.plainText);
        iStatement.bindStringOrNull(42, newWord.info);
        iStatement.bindStringOrNull(43, newWord.datapath);
        // Index 44 is the last SET value; the WHERE placeholder follows at 45.
        iStatement.bindLong(44, newWord.lastSyncUsn);
        // WHERE `id`=?
        iStatement.bindLong(45, newWord.localUserId);
    }

    /**
     * Returns the shared static array itself. Any change a caller makes to its entries would be
     * seen by every later caller.
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Supplies localUserId as the auto-increment value. It is a primitive long boxed to Long, so
     * the result is never null. exists treats 0 or below as not yet stored.
     */
    @Override
    public final Number getAutoIncrementingId(Account newWord) {
        return newWord.localUserId;
    }

    /**
     * Returns the column name unquoted, unlike getTableName, which wraps its name in backticks.
     */
    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * Insert that writes id explicitly along with the other 43 columns, 44 placeholders in total,
     * bound by bindToStatement. It places the row under the Account's current localUserId instead
     * of letting SQLite choose one.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Account`(`id`,`userId`,`userName`,`email`,`verified`,`avatar`,`accessToken`,`qqId`,`isignoreversion`,`unionId`,`isAutoConnect`,`userConfiguration`,`role`,`bmac`,`isMainLogin`,`lastConnectDeviceId`,`noteUsn`,`notebookUsn`,`lastUseTime`,`isshowupdate`,`nickname`,`UniqueIdentifier`,`MulticastSocketAddress`,`easytalkshortcut`,`easyvideoshortcut`,`easyphotoshortcut`,`easyDrawshortcut`,`easywriteshortcut`,`password`,`originPassword`,`isdebug`,`issavedpassword`,`cloudname`,`cloudid`,`schoolId`,`schoolJson`,`loginData`,`cloudnotehost`,`cloudaccounthost`,`forbidregister`,`plaintext`,`info`,`datapath`,`lastUsn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Schema for the table. IF NOT EXISTS makes it a no-op when the table is already present, so a
     * column added here would not reach an existing table through this query alone. Boolean fields
     * become INTEGER columns. With INTEGER PRIMARY KEY AUTOINCREMENT, SQLite gives each new row an
     * id larger than any used before in this table.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Account`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `userName` TEXT, `email` TEXT, `verified` INTEGER, `avatar` TEXT, `accessToken` TEXT, `qqId` TEXT, `isignoreversion` INTEGER, `unionId` TEXT, `isAutoConnect` INTEGER, `userConfiguration` TEXT, `role` INTEGER, `bmac` TEXT, `isMainLogin` INTEGER, `lastConnectDeviceId` TEXT, `noteUsn` INTEGER, `notebookUsn` INTEGER, `lastUseTime` INTEGER, `isshowupdate` INTEGER, `nickname` TEXT, `UniqueIdentifier` TEXT, `MulticastSocketAddress` TEXT, `easytalkshortcut` INTEGER, `easyvideoshortcut` INTEGER, `easyphotoshortcut` INTEGER, `easyDrawshortcut` INTEGER, `easywriteshortcut` INTEGER, `password` TEXT, `originPassword` TEXT, `isdebug` INTEGER, `issavedpassword` INTEGER, `cloudname` TEXT, `cloudid` TEXT, `schoolId` TEXT, `schoolJson` TEXT, `loginData` TEXT, `cloudnotehost` TEXT, `cloudaccounthost` TEXT, `forbidregister` TEXT, `plaintext` TEXT, `info` TEXT, `datapath` TEXT, `lastUsn` INTEGER)";
    }

    /**
     * Deletes by primary key only; its one placeholder is filled by bindToDeleteStatement.
     */
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Account` WHERE `id`=?";
    }

    /**
     * Insert without id, with 43 placeholders that bindToInsertStatement fills using start 0, so
     * SQLite assigns the id. The new id can then be copied back into the Account through
     * updateAutoIncrement.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Account`(`userId`,`userName`,`email`,`verified`,`avatar`,`accessToken`,`qqId`,`isignoreversion`,`unionId`,`isAutoConnect`,`userConfiguration`,`role`,`bmac`,`isMainLogin`,`lastConnectDeviceId`,`noteUsn`,`notebookUsn`,`lastUseTime`,`isshowupdate`,`nickname`,`UniqueIdentifier`,`MulticastSocketAddress`,`easytalkshortcut`,`easyvideoshortcut`,`easyphotoshortcut`,`easyDrawshortcut`,`easywriteshortcut`,`password`,`originPassword`,`isdebug`,`issavedpassword`,`cloudname`,`cloudid`,`schoolId`,`schoolJson`,`loginData`,`cloudnotehost`,`cloudaccounthost`,`forbidregister`,`plaintext`,`info`,`datapath`,`lastUsn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The Property constants in the static block are created against this same class.
     */
    @Override
    public final Class<Account> getModelClass() {
        return Account.class;
    }

    /**
     * Looks up a column reference by name. quoteIfNeeded wraps an unquoted name in backticks, so
     * "email" and "`email`" both return email. Matching is exact and case-sensitive. "cloudid"
     * resolves, but "cloudId", the field name, falls to the default branch and throws
     * IllegalArgumentException, as does any name outside the 44 columns.
     */
    @Override
    public final Property getProperty(String str) {
        String quotedName = QueryBuilder.quoteIfNeeded(str);
        switch (quotedName) {
            case "`userName`":
                return userName;
            case "`email`":
                return email;
            case "`verified`":
                return verified;
            case "`avatar`":
                return avatar;
            case "`accessToken`":
                return accessToken;
            case "`qqId`":
                return qqId;
            case "`isignoreversion`":
                return isignoreversion;
            case "`unionId`":
                return unionId;
            case "`isAutoConnect`":
                return isAutoConnect;
            case "`userConfiguration`":
                return userConfiguration;
            case "`role`":
                return role;
            case "`bmac`":
                return bmac;
            case "`isMainLogin`":
                return isMainLogin;
            case "`lastConnectDeviceId`":
                return lastConnectDeviceId;
            case "`noteUsn`":
                return noteUsn;
            case "`notebookUsn`":
                return notebookUsn;
            case "`lastUseTime`":
                return lastUseTime;
            case "`isshowupdate`":
                return isshowupdate;
            case "`nickname`":
                return nickname;
            case "`UniqueIdentifier`":
                return UniqueIdentifier;
            case "`MulticastSocketAddress`":
                return MulticastSocketAddress;
            case "`easytalkshortcut`":
                return easytalkshortcut;
            case "`easyvideoshortcut`":
                return easyvideoshortcut;
            case "`easyphotoshortcut`":
                return easyphotoshortcut;
            case "`easyDrawshortcut`":
                return easyDrawshortcut;
            case "`easywriteshortcut`":
                return easywriteshortcut;
            case "`password`":
                return password;
            case "`originPassword`":
                return originPassword;
            case "`isdebug`":
                return isdebug;
            case "`issavedpassword`":
                return issavedpassword;
            case "`cloudname`":
                return cloudname;
            case "`cloudid`":
                return cloudid;
            case "`schoolId`":
                return schoolId;
            case "`schoolJson`":
                return schoolJson;
            case "`loginData`":
                return loginData;
            case "`cloudaccounthost`":
                return cloudaccounthost;
            case "`forbidregister`":
                return forbidregister;
            case "`plaintext`":
                return plaintext;
            case "`info`":
                return info;
            case "`datapath`":
                return datapath;
            case "`lastUsn`":
                return lastUsn;
            // id, userId and cloudnotehost sit at the end of the switch. Case order has no effect
            // on which Property is returned.
            case "`id`":
                return id;
            case "`userId`":
                return userId;
            case "`cloudnotehost`":
                return cloudnotehost;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Backtick-quoted, so the name is used exactly as written in SQL built from it.
     */
    @Override
    public final String getTableName() {
        return "`Account`";
    }

    /**
     * Sets every column, id included, for the row whose id equals the final placeholder.
     * bindToUpdateStatement fills all 45 placeholders.
     */
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Account` SET `id`=?,`userId`=?,`userName`=?,`email`=?,`verified`=?,`avatar`=?,`accessToken`=?,`qqId`=?,`isignoreversion`=?,`unionId`=?,`isAutoConnect`=?,`userConfiguration`=?,`role`=?,`bmac`=?,`isMainLogin`=?,`lastConnectDeviceId`=?,`noteUsn`=?,`notebookUsn`=?,`lastUseTime`=?,`isshowupdate`=?,`nickname`=?,`UniqueIdentifier`=?,`MulticastSocketAddress`=?,`easytalkshortcut`=?,`easyvideoshortcut`=?,`easyphotoshortcut`=?,`easyDrawshortcut`=?,`easywriteshortcut`=?,`password`=?,`originPassword`=?,`isdebug`=?,`issavedpassword`=?,`cloudname`=?,`cloudid`=?,`schoolId`=?,`schoolJson`=?,`loginData`=?,`cloudnotehost`=?,`cloudaccounthost`=?,`forbidregister`=?,`plaintext`=?,`info`=?,`datapath`=?,`lastUsn`=? WHERE `id`=?";
    }

    /**
     * An id of 0 or below returns false at once, without touching the database. Otherwise it runs
     * a SELECT COUNT restricted by getPrimaryConditionClause and returns whether that query
     * reports data. For example, localUserId 0 gives false, while 5 gives true only when a row
     * with id 5 is present.
     */
    @Override
    public final boolean exists(Account newWord, DatabaseWrapper databaseWrapper) {
        return newWord.localUserId > 0 && SQLite.selectCountOf().from(Account.class).where(getPrimaryConditionClause(newWord)).hasData(databaseWrapper);
    }

    /**
     * Builds the condition id = localUserId, used by exists. It contains only the primary key, so
     * two Accounts with the same localUserId refer to the same row whatever their other fields
     * hold.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Account newWord) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(newWord.localUserId));
        return clause;
    }

    /**
     * Copies one cursor row into the given Account, reading each column by name, so the cursor's
     * column order does not matter. Every field is assigned. A column absent from the cursor
     * therefore resets its field to the default rather than keeping the old value: null for
     * strings and 0 for numbers from the OrDefault getters, and false for booleans.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Account newWord) {
        newWord.localUserId = cursor.getLongOrDefault("id");
        newWord.userId = cursor.getStringOrDefault("userId");
        newWord.userName = cursor.getStringOrDefault("userName");
        newWord.email = cursor.getStringOrDefault("email");
        int columnIndex = cursor.getColumnIndex("verified");
        // An index of -1 means the cursor lacks the column. Both that case and a NULL value give
        // false, the same as a stored 0; otherwise getBoolean reads the stored integer.
        newWord.verified = columnIndex == -1 || cursor.isNull(columnIndex) ? false : cursor.getBoolean(columnIndex);
        newWord.avatar = cursor.getStringOrDefault("avatar");
        newWord.accessToken = cursor.getStringOrDefault("accessToken");
        newWord.qqId = cursor.getStringOrDefault("qqId");
        newWord.isignoreversion = cursor.getIntOrDefault("isignoreversion");
        newWord.unionId = cursor.getStringOrDefault("unionId");
        int columnIndex2 = cursor.getColumnIndex("isAutoConnect");
        newWord.isAutoConnect = columnIndex2 == -1 || cursor.isNull(columnIndex2) ? false : cursor.getBoolean(columnIndex2);
        newWord.userConfiguration = cursor.getStringOrDefault("userConfiguration");
        newWord.role = cursor.getIntOrDefault("role");
        newWord.bmac = cursor.getStringOrDefault("bmac");
        int columnIndex3 = cursor.getColumnIndex("isMainLogin");
        newWord.isMainLogin = columnIndex3 == -1 || cursor.isNull(columnIndex3) ? false : cursor.getBoolean(columnIndex3);
        newWord.lastConnectDeviceId = cursor.getStringOrDefault("lastConnectDeviceId");
        newWord.noteUsn = cursor.getIntOrDefault("noteUsn");
        newWord.notebookUsn = cursor.getIntOrDefault("notebookUsn");
        newWord.lastUseTime = cursor.getLongOrDefault("lastUseTime");
        int columnIndex4 = cursor.getColumnIndex("isshowupdate");
        newWord.isshowupdate = columnIndex4 == -1 || cursor.isNull(columnIndex4) ? false : cursor.getBoolean(columnIndex4);
        newWord.nickname = cursor.getStringOrDefault("nickname");
        newWord.UniqueIdentifier = cursor.getStringOrDefault("UniqueIdentifier");
        newWord.MulticastSocketAddress = cursor.getStringOrDefault("MulticastSocketAddress");
        int columnIndex5 = cursor.getColumnIndex("easytalkshortcut");
        newWord.easytalkshortcut = columnIndex5 == -1 || cursor.isNull(columnIndex5) ? false : cursor.getBoolean(columnIndex5);
        int columnIndex6 = cursor.getColumnIndex("easyvideoshortcut");
        newWord.easyvideoshortcut = columnIndex6 == -1 || cursor.isNull(columnIndex6) ? false : cursor.getBoolean(columnIndex6);
        int columnIndex7 = cursor.getColumnIndex("easyphotoshortcut");
        newWord.easyphotoshortcut = columnIndex7 == -1 || cursor.isNull(columnIndex7) ? false : cursor.getBoolean(columnIndex7);
        int columnIndex8 = cursor.getColumnIndex("easyDrawshortcut");
        newWord.easydrawshortcut = columnIndex8 == -1 || cursor.isNull(columnIndex8) ? false : cursor.getBoolean(columnIndex8);
        int columnIndex9 = cursor.getColumnIndex("easywriteshortcut");
        newWord.easywriteshortcut = columnIndex9 == -1 || cursor.isNull(columnIndex9) ? false : cursor.getBoolean(columnIndex9);
        newWord.password = cursor.getStringOrDefault("password");
        newWord.originPassword = cursor.getStringOrDefault("originPassword");
        int columnIndex10 = cursor.getColumnIndex("isdebug");
        newWord.isdebug = columnIndex10 == -1 || cursor.isNull(columnIndex10) ? false : cursor.getBoolean(columnIndex10);
        int columnIndex11 = cursor.getColumnIndex("issavedpassword");
        newWord.issavedpassword = columnIndex11 == -1 || cursor.isNull(columnIndex11) ? false : cursor.getBoolean(columnIndex11);
        newWord.cloudname = cursor.getStringOrDefault("cloudname");
        // Here the cloudid column fills the field cloudId. Below, cloudnotehost, cloudaccounthost,
        // forbidregister, plaintext and lastUsn likewise fill fields spelled differently.
        newWord.cloudId = cursor.getStringOrDefault("cloudid");
        newWord.schoolId = cursor.getStringOrDefault("schoolId");
        newWord.schoolJson = cursor.getStringOrDefault("schoolJson");
        newWord.loginData = cursor.getStringOrDefault("loginData");
        newWord.Cloudnotehost = cursor.getStringOrDefault("cloudnotehost");
        newWord.Cloudaccounthost = cursor.getStringOrDefault("cloudaccounthost");
        newWord.forbidRegister = cursor.getStringOrDefault("forbidregister");
        newWord.plainText = cursor.getStringOrDefault("plaintext");
        newWord.info = cursor.getStringOrDefault("info");
        newWord.datapath = cursor.getStringOrDefault("datapath");
        newWord.lastSyncUsn = cursor.getIntOrDefault("lastUsn");
    }

    /**
     * Supplies a fresh Account for loadFromCursor to fill, which needs Account to have a
     * no-argument constructor.
     */
    @Override
    public final Account newInstance() {
        return new Account();
    }

    /**
     * Uses DBFlow's AutoIncrementModelSaver, which works with getAutoIncrementingId and
     * updateAutoIncrement. This lets inserts leave id to SQLite and write the assigned value back
     * into the model.
     */
    @Override
    public final ModelSaver<Account> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    /**
     * Stores the id SQLite assigned as a long. For example, a Number of 7 sets localUserId to 7,
     * after which exists can find the row by that id.
     */
    @Override
    public final void updateAutoIncrement(Account newWord, Number number) {
        newWord.localUserId = number.longValue();
    }

    static {
        // Builds each Property once, in CREATE TABLE column order, and assigns it to its named
        // constant. The same local variables also fill ALL_COLUMN_PROPERTIES, so adding a column
        // needs a new local here and a new entry in that array.
        Property<Long> property = new Property<>(Account.class, "id");
        id = property;
        Property<String> property2 = new Property<>(Account.class, "userId");
        userId = property2;
        Property<String> property3 = new Property<>(Account.class, "userName");
        userName = property3;
        Property<String> property4 = new Property<>(Account.class, "email");
        email = property4;
        Property<Boolean> property5 = new Property<>(Account.class, "verified");
        verified = property5;
        Property<String> property6 = new Property<>(Account.class, "avatar");
        avatar = property6;
        Property<String> property7 = new Property<>(Account.class, "accessToken");
        accessToken = property7;
        Property<String> property8 = new Property<>(Account.class, "qqId");
        qqId = property8;
        Property<Integer> property9 = new Property<>(Account.class, "isignoreversion");
        isignoreversion = property9;
        Property<String> property10 = new Property<>(Account.class, "unionId");
        unionId = property10;
        Property<Boolean> property11 = new Property<>(Account.class, "isAutoConnect");
        isAutoConnect = property11;
        Property<String> property12 = new Property<>(Account.class, "userConfiguration");
        userConfiguration = property12;
        Property<Integer> property13 = new Property<>(Account.class, "role");
        role = property13;
        Property<String> property14 = new Property<>(Account.class, "bmac");
        bmac = property14;
        Property<Boolean> property15 = new Property<>(Account.class, "isMainLogin");
        isMainLogin = property15;
        Property<String> property16 = new Property<>(Account.class, "lastConnectDeviceId");
        lastConnectDeviceId = property16;
        Property<Integer> property17 = new Property<>(Account.class, "noteUsn");
        noteUsn = property17;
        Property<Integer> property18 = new Property<>(Account.class, "notebookUsn");
        notebookUsn = property18;
        Property<Long> property19 = new Property<>(Account.class, "lastUseTime");
        lastUseTime = property19;
        Property<Boolean> property20 = new Property<>(Account.class, "isshowupdate");
        isshowupdate = property20;
        Property<String> property21 = new Property<>(Account.class, "nickname");
        nickname = property21;
        Property<String> property22 = new Property<>(Account.class, "UniqueIdentifier");
        UniqueIdentifier = property22;
        Property<String> property23 = new Property<>(Account.class, "MulticastSocketAddress");
        MulticastSocketAddress = property23;
        Property<Boolean> property24 = new Property<>(Account.class, "easytalkshortcut");
        easytalkshortcut = property24;
        Property<Boolean> property25 = new Property<>(Account.class, "easyvideoshortcut");
        easyvideoshortcut = property25;
        Property<Boolean> property26 = new Property<>(Account.class, "easyphotoshortcut");
        easyphotoshortcut = property26;
        // Created with the column spelling easyDrawshortcut, the name that both the SQL and
        // getProperty use.
        Property<Boolean> property27 = new Property<>(Account.class, "easyDrawshortcut");
        easyDrawshortcut = property27;
        Property<Boolean> property28 = new Property<>(Account.class, "easywriteshortcut");
        easywriteshortcut = property28;
        Property<String> property29 = new Property<>(Account.class, "password");
        password = property29;
        Property<String> property30 = new Property<>(Account.class, "originPassword");
        originPassword = property30;
        Property<Boolean> property31 = new Property<>(Account.class, "isdebug");
        isdebug = property31;
        Property<Boolean> property32 = new Property<>(Account.class, "issavedpassword");
        issavedpassword = property32;
        Property<String> property33 = new Property<>(Account.class, "cloudname");
        cloudname = property33;
        // The column is named cloudid, all lower case, although the Account field is cloudId.
        Property<String> property34 = new Property<>(Account.class, "cloudid");
        cloudid = property34;
        Property<String> property35 = new Property<>(Account.class, "schoolId");
        schoolId = property35;
        Property<String> property36 = new Property<>(Account.class, "schoolJson");
        schoolJson = property36;
        Property<String> property37 = new Property<>(Account.class, "loginData");
        loginData = property37;
        Property<String> property38 = new Property<>(Account.class, "cloudnotehost");
        cloudnotehost = property38;
        Property<String> property39 = new Property<>(Account.class, "cloudaccounthost");
        cloudaccounthost = property39;
        Property<String> property40 = new Property<>(Account.class, "forbidregister");
        forbidregister = property40;
        Property<String> property41 = new Property<>(Account.class, "plaintext");
        plaintext = property41;
        Property<String> property42 = new Property<>(Account.class, "info");
        info = property42;
        Property<String> property43 = new Property<>(Account.class, "datapath");
        datapath = property43;
        // lastUsn is the 44th and final column, closing both the declaration order and the array
        // below.
        Property<Integer> property44 = new Property<>(Account.class, "lastUsn");
        lastUsn = property44;
        // Lists the 44 properties in the same order as the CREATE TABLE columns, id first and
        // lastUsn last. getAllColumnProperties hands out this array as the table's column list.
        ALL_COLUMN_PROPERTIES = new IProperty[]{property, property2, property3, property4, property5, property6, property7, property8, property9, property10, property11, property12, property13, property14, property15, property16, property17, property18, property19, property20, property21, property22, property23, property24, property25, property26, property27, property28, property29, property30, property31, property32, property33, property34, property35, property36, property37, property38, property39, property40, property41, property42, property43, property44};
    }
}
