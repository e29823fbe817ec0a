/*
 * Static DBFlow queries over the Account table. An account counts as signed in while its access
 * token is not empty. logout() clears the token but keeps the row, so getCurrent() and
 * getAccountListWithToken() skip that account, while getlastCurrent() and getAccountById() still
 * return it. Where several rows match, the one with the latest lastUseTime wins.
 */
package com.torletia.app.database;

import com.torletia.app.model.Account;
import com.torletia.app.model.Account_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class AccountDataStore {

    /**
     * Removes every Account row, whether signed in or not.
     */
    public static void deleteAccount(){
        SQLite.delete().from(Account.class).execute();
    }

    /**
     * Ends the sign-in: the current account's access token is emptied and saved, so getCurrent()
     * finds none until the next sign-in; the row itself stays.
     */
    public static void logout(){
        Account account = getCurrent();
        if (account == null) {
            return;
        }
        account.setAccessToken("");
        account.save();
    }

    public static Account getCurrent(){
        // querySingle takes the first row of the descending lastUseTime order, or returns null
        // when no row has a token.
        return  SQLite.select().from(Account.class)
                .where(Account_Table.accessToken.notEq(""))
                .orderBy(Account_Table.lastUseTime,false)
                .querySingle();
    }
    public static Account getCurrent(String userid,String url){
        // Matches on user id and cloudname together and ignores the token, so a logged-out account
        // is still found; null when no row matches.
        return  SQLite.select().from(Account.class)
                .where(Account_Table.userId.eq(userid))
                .and(Account_Table.cloudname.eq(url))
                .querySingle();
    }
    public static Account getlastCurrent(){
        return  SQLite.select().from(Account.class)
                .orderBy(Account_Table.lastUseTime,false)
                .querySingle();
    }
    /**
     * The signed-in account (getCurrent()), or after logout the most recently used one.
     */
    public static Account getMainAccount(){
        Account account = getCurrent();
        return account != null ? account : getlastCurrent();
    }
    public static List<Account> getAccountListWithToken(){
        return SQLite.select().from(Account.class).where(Account_Table.accessToken.notEq("")).queryList();
    }
    public static Account getAccountById(long id){
        return new Select().from(Account.class).where(Account_Table.id.eq(id)).querySingle();
    }
}
