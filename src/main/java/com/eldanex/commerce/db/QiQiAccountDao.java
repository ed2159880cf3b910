/*
 * Keeps the signed-in account in the account table of the app database. saveUser empties the table
 * before inserting, which keeps it to one row, so getUserID can take the first row's uid and the
 * other reads and updates key on that uid. Signing out blanks token columns instead of deleting
 * the row, and isLogin decides the login state from those columns. Each method catches its own SQL
 * errors, so callers get null, an empty string, false or simply no change.
 */
package com.eldanex.commerce.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.lib.utils.ProtocolParser;

import org.json.JSONObject;

public class QiQiAccountDao extends QiQiDao {
    public QiQiAccountDao(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
    }

    /**
     * Does nothing for a null user or a guagua_id of zero or less. Otherwise it deletes every row
     * and inserts one, so the table holds only this account. The password is stored empty and
     * updatetime is epoch milliseconds.
     */
    public void saveUser(AppLiveUserInfo register) {
        if (register == null || register.guagua_id <= 0)
            return;
        try {
            String sql = "delete from account";
            execute(sql, new Object[0]);
            sql = "insert into account (uid, password, nickname, authtoken, meck, guagua_authtoken, updatetime) values (?, ?, ?, ?, ?, ?, ?)";
            execute(sql, new Object[]{register.guagua_id, "",
                    register.guagua_name, register.authtoken, register.meck,
                    register.guagua_authtoken, System.currentTimeMillis()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blanks authtoken but keeps meck and refreshes the nickname on the current uid's row.
     * Afterwards isLogin returns false while getUser still returns the row.
     */
    public void saveUserForPeriod(AppLiveUserInfo register) {
        if (register != null) {
            try {
                String sql = "update account set authtoken = ?, meck = ?, nickname = ?, updatetime = ? where uid = ?";
                execute(sql, new Object[]{"", register.meck,
                        register.guagua_name, System.currentTimeMillis(),getUserID()});
            } catch (Exception e) {
            }
        }

    }
    public void deleteUser(String uid) {
        try {
            String sql = "delete from account where uid = ?";
            execute(sql, new Object[]{uid});
        } catch (Exception ignored) {
        }
    }

    /**
     * Blanks all tokens and the password on the current row but keeps uid, nickname and face.
     * getUser then still returns a user whose token fields are empty.
     */
    public void clearUser() {
        try {
            String sql = "update account set authtoken = '', meck = '', guagua_authtoken = '', password = '', updatetime = ? where uid = ?";
            execute(sql, new Object[]{System.currentTimeMillis(),getUserID()});
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null when there is no row or when reading fails. Password, province and updatetime
     * are not copied into the result.
     */
    public AppLiveUserInfo getUser() {
        Cursor cu = null;
        AppLiveUserInfo register = null;
        try {
            String sql = "select * from account where uid = ?";
            cu = query(sql, new String[]{getUserID()});
            if (cu.moveToFirst()) {
                register = new AppLiveUserInfo();
                register.guagua_id = cu.getLong(cu.getColumnIndex("uid"));
                register.meck = cu.getString(cu.getColumnIndex("meck"));
                register.guagua_name = cu.getString(cu.getColumnIndex("nickname"));
                register.authtoken = cu.getString(cu.getColumnIndex("authtoken"));
                register.guagua_authtoken = cu.getString(cu.getColumnIndex("guagua_authtoken"));
                register.face = cu.getString(cu.getColumnIndex("face"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cu != null)
                cu.close();
        }
        return register;
    }

    /**
     * Returns the first row's uid as a string, with no ordering applied, or "" when the table is
     * empty or the query fails. With "", the "uid = ?" statements in this class match no row, so
     * they change nothing.
     */
    public String getUserID() {
        Cursor cu = null;
        try {
            String sql = "select uid from account";
            cu = query(sql, null);
            if (cu.moveToFirst())
                return cu.getString(0);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            if (cu != null)
                cu.close();
        }
        return "";
    }

    /**
     * Malformed JSON throws inside the try and is dropped, leaving the row unchanged.
     */
    public void updateUser(String json, long uid) {
        try {
            JSONObject obj = new JSONObject(json);
            String sql = "update account set nickname = ?, province = ?, face = ? where uid = ?";
            execute(sql, new Object[]{ProtocolParser.getJsonStr(obj, "nickname"),
                    ProtocolParser.getJsonStr(obj, "province"), ProtocolParser.getJsonStr(obj, "face"), uid});
        } catch (Exception e) {
        }
    }

    public void updateUserFace(String face, long uid) {
        try {
            String sql = "update account set face = ? where uid = ?";
            execute(sql, new Object[]{face, uid});
        } catch (Exception e) {
        }
    }

    /**
     * Reads the face column of the first account row, or returns "" when there is none or the
     * query fails.
     */
    public String getUserFace(long uid) {
        Cursor cu = null;
        try {
            String sql = "select face from account";
            cu = query(sql, null);
            if (cu.moveToFirst())
                return cu.getString(cu.getColumnIndex("face"));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            if (cu != null)
                cu.close();
        }
        return "";
    }

    /**
     * Returns true only when authtoken, meck and guagua_authtoken are all non-empty. For example,
     * after saveUserForPeriod blanks authtoken, the first check fails and the method falls through
     * to false.
     */
    public boolean isLogin() {
        Cursor cu = null;
        try {
            String sql = "select * from account where uid = ?";
            cu = query(sql, new String[]{getUserID()});
            if (cu.moveToFirst()) {
                String authtoken = cu.getString(cu
                        .getColumnIndex("authtoken"));
                String guagua_authtoken = cu.getString(cu.getColumnIndex("guagua_authtoken"));
                String meck = cu.getString(cu.getColumnIndex("meck"));

                if (!TextUtils.isEmpty(authtoken) && !TextUtils.isEmpty(meck)) {
                    if(!TextUtils.isEmpty(guagua_authtoken))
                        return true;
                    else
                        return false;
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cu != null)
                cu.close();
        }
        return false;
    }

}
