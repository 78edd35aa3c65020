package com.welralio.itrainer.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welralio.itrainer.utils.CfgUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DatabaseTool {
    private SQLiteDatabase currentDataBase = null;
    private SimpleDateFormat dateFormat = null;
    private CfgUtil cfgTool = null;

    /**
     * Loads every swing of the current user recorded on the given day, newest first, copying each
     * column into a Swing. Returns null when there is no database, no cursor or no rows.
     */
    public ArrayList<Swing> getAllSwingRecordByDay(String swingRecordDate) {

        ArrayList<Swing> resultSwings = null;
        if (this.currentDataBase == null) {
            Log.e("DatabaseTool", "getAllSwingRecordByDay Failed! No current database object found!");
            return resultSwings;
        } else {
            // Whole-day range for the current user, newest first
            Cursor resultCursor = currentDataBase.query("SWING", null, "datetime between ? and ? and userkey = ?", new String[]{swingRecordDate + " 00:00:00", swingRecordDate+" 23:59:59",cfgTool.getCurrentUser().getKey()+""}, null, null, "datetime desc");
            // A null cursor and an empty result both return null rather than an empty list, so
            // every caller has to null-check the result.
            if (resultCursor == null || resultCursor.getCount() <= 0) {
                Log.w("DatabaseTool", "getAllSwingRecordByDay Failed! Don't get any swing record");
                return resultSwings;
            } else {
                resultSwings = new ArrayList<>();
                while (resultCursor.moveToNext()) {
                    Swing swing = new Swing();
                    swing.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
                    swing.setAddrLie(resultCursor.getFloat(resultCursor.getColumnIndex("addrLie")));
                    swing.setAddrm11(resultCursor.getFloat(resultCursor.getColumnIndex("addrm11")));
                    swing.setAddrm12(resultCursor.getFloat(resultCursor.getColumnIndex("addrm12")));
                    swing.setAddrm13(resultCursor.getFloat(resultCursor.getColumnIndex("addrm13")));
                    swing.setAddrm21(resultCursor.getFloat(resultCursor.getColumnIndex("addrm21")));
                    swing.setAddrm22(resultCursor.getFloat(resultCursor.getColumnIndex("addrm22")));
                    swing.setAddrm23(resultCursor.getFloat(resultCursor.getColumnIndex("addrm23")));
                    swing.setAddrm31(resultCursor.getFloat(resultCursor.getColumnIndex("addrm31")));
                    swing.setAddrm32(resultCursor.getFloat(resultCursor.getColumnIndex("addrm32")));
                    swing.setAddrm33(resultCursor.getFloat(resultCursor.getColumnIndex("addrm33")));
                    swing.setAddrpress(resultCursor.getFloat(resultCursor.getColumnIndex("addrpress")));
                    swing.setAttack(resultCursor.getFloat(resultCursor.getColumnIndex("attack")));
                    swing.setBackms(resultCursor.getInt(resultCursor.getColumnIndex("backms")));
                    swing.setBallmph(resultCursor.getFloat(resultCursor.getColumnIndex("ballmph")));
                    swing.setBearing(resultCursor.getFloat(resultCursor.getColumnIndex("bearing")));
                    swing.setCarry(resultCursor.getFloat(resultCursor.getColumnIndex("carry")));
                    swing.setClubkey(resultCursor.getInt(resultCursor.getColumnIndex("clubkey")));
                    swing.setMasterswingkey(resultCursor.getInt(resultCursor.getColumnIndex("masterswingkey")));
                    swing.setCorrtwist(resultCursor.getFloat(resultCursor.getColumnIndex("corrtwist")));
                    swing.setDeviation(resultCursor.getFloat(resultCursor.getColumnIndex("deviation")));
                    swing.setDownms(resultCursor.getInt(resultCursor.getColumnIndex("downms")));
                    swing.setImp(resultCursor.getInt(resultCursor.getColumnIndex("imp")));
                    swing.setImpface(resultCursor.getFloat(resultCursor.getColumnIndex("impface")));
                    swing.setImplie(resultCursor.getFloat(resultCursor.getColumnIndex("implie")));
                    swing.setImpmph(resultCursor.getFloat(resultCursor.getColumnIndex("impmph")));
                    swing.setImppath(resultCursor.getFloat(resultCursor.getColumnIndex("imppath")));
                    swing.setImpshaft(resultCursor.getFloat(resultCursor.getColumnIndex("impshaft")));
                    swing.setImptype(resultCursor.getFloat(resultCursor.getColumnIndex("imptype")));
                    swing.setLaunchh(resultCursor.getFloat(resultCursor.getColumnIndex("launchh")));
                    swing.setLaunchv(resultCursor.getFloat(resultCursor.getColumnIndex("launchv")));
                    swing.setMaxarc(resultCursor.getFloat(resultCursor.getColumnIndex("maxarc")));
                    swing.setMaxmph(resultCursor.getFloat(resultCursor.getColumnIndex("maxmph")));
                    swing.setSos(resultCursor.getInt(resultCursor.getColumnIndex("sos")));
                    swing.setSpinh(resultCursor.getFloat(resultCursor.getColumnIndex("spinh")));
                    swing.setSpinv(resultCursor.getFloat(resultCursor.getColumnIndex("spinv")));
                    swing.setTos(resultCursor.getInt(resultCursor.getColumnIndex("tos")));
                    swing.setUserkey(resultCursor.getInt(resultCursor.getColumnIndex("userkey")));
                    try {
                        // A datetime that fails to parse only prints a stack trace; the swing is
                        // still added with its datetime left unset, so later fields keep loading.
                        String myDate = resultCursor.getString(resultCursor.getColumnIndex("datetime"));
                        // dateFormat is a shared SimpleDateFormat, which is not thread-safe;
                        // concurrent calls into this method can corrupt parsed dates.
                        swing.setDatetime(dateFormat.parse(myDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    swing.setScores(resultCursor.getInt(resultCursor.getColumnIndex("scores")));
                    swing.setImplean(resultCursor.getFloat(resultCursor.getColumnIndex("implean")));

                    swing.setSensordata(resultCursor.getBlob(resultCursor.getColumnIndex("sensordata")));

                    resultSwings.add(swing);
                }

            }

        }
        return resultSwings;
    }

    /**
     * Removes one swing from both the cached swing list and the SWING table inside one
     * transaction. Returns false when there is no database or any step throws.
     */
    public boolean deleteSwingsByKey(int swingKey) {
        boolean result = false;
        if (currentDataBase == null) {
            Log.e("DatabaseTool", "deleteSwingsByKey Failed! No current database object found!");
            return result;
        }
        currentDataBase.beginTransaction();
        try {
            // The swing is looked up first so the cache entry can be matched by key; when no row
            // exists the database delete is skipped but the cache clear and change flag below
            // still run and the method returns true.
            Swing targetSwing = getSwingByKey(swingKey);
            if (null != targetSwing) {
                // This loop walks the live cached list directly; that is only workable because it
                // breaks right after the single removal, before the iterator advances again.
                ArrayList<Swing> allSwingsInCache = cfgTool.getAllSwingRecord();
                for (Swing swingInCache : allSwingsInCache) {
                    if (targetSwing.getKey() == swingInCache.getKey()) {
                        cfgTool.getAllSwingRecord().remove(swingInCache);
                        break;
                    }
                }
                currentDataBase.delete("SWING", "key = ?", new String[]{"" + swingKey});
            } else {
                Log.w("DatabaseTool", "deleteSwingsByKey Failed! Don't find any swing with given key");
            }
            // These run whether or not a row was found, so callers see the swing data flagged as
            // changed even for a key that did not exist.
            cfgTool.clearDataCache();
            cfgTool.setbSwingDBChanged(true);
            result = true;
            currentDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            // The log tag names deleteSwingsByClubKey although this is deleteSwingsByKey; search
            // logs under that text when tracing failures here.
            Log.e("DatabaseTool", "deleteSwingsByClubKey Failed! " + e.getMessage());
            result = false;
        } finally {
            currentDataBase.endTransaction();
        }
        return result;
    }

    /**
     * Deletes one MASTERSWING row by key. A key with no row still commits and returns true, since
     * the delete count is not checked.
     */
    public boolean deleteMasterSwing(int masterSwingKey) {
        boolean result = false;
        if (currentDataBase == null) {
            Log.e("DatabaseTool", "deleteMasterSwing Failed! No current database object found!");
            return result;
        }

        currentDataBase.beginTransaction();
        try {
            currentDataBase.delete("MASTERSWING", "key = ?", new String[]{"" + masterSwingKey});
            result = true;
            currentDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DatabaseTool", "deleteMasterSwing Failed! " + e.getMessage());
            result = false;
        } finally {
            currentDataBase.endTransaction();
        }
        return result;
    }

    /**
     * Inserts every entry of the built-in master swing list. One failed insert does not stop the
     * rest; the result is false if any insert failed.
     */
    public boolean initAllMasterSwingToDB() {
        boolean bResult = true;
        for (int i = 0; i < DatabaseConstrant.MasterSwingList.length; i++) {
            if (false == addNewMasterSwing(DatabaseConstrant.MasterSwingList[i])) {
                bResult = false;
            }
        }
        return bResult;
    }

    /**
     * Master swings are stored with the master's key in the userkey column, so this filters on
     * userkey. Returns null on no database or no rows.
     */
    public ArrayList<MasterSwing> getMasterSwingsByMasterKey(int masterkey) {
        ArrayList<MasterSwing> resultSwings = null;
        if (this.currentDataBase == null) {
            Log.e("DatabaseTool", "getMasterSwingsByMasterkey Failed! No current database object found!");
            return resultSwings;
        } else {
            // Unlike the day query, no ordering is given, so rows come back in whatever order
            // SQLite returns them.
            Cursor resultCursor = currentDataBase.query("MASTERSWING", null, "userkey = ?", new String[]{masterkey + ""}, null, null, null);
            if (resultCursor == null || resultCursor.getCount() <= 0) {
                Log.w("DatabaseTool", "getMasterSwingsByMasterkey Failed! Don't get any swing record");
                return resultSwings;
            } else {
                resultSwings = new ArrayList<>();
                while (resultCursor.moveToNext()) {
                    MasterSwing swing = new MasterSwing();
                    swing.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
                    swing.setAddrLie(resultCursor.getFloat(resultCursor.getColumnIndex("addrLie")));
                    swing.setAddrm11(resultCursor.getFloat(resultCursor.getColumnIndex("addrm11")));
                    swing.setAddrm12(resultCursor.getFloat(resultCursor.getColumnIndex("addrm12")));
                    swing.setAddrm13(resultCursor.getFloat(resultCursor.getColumnIndex("addrm13")));
                    swing.setAddrm21(resultCursor.getFloat(resultCursor.getColumnIndex("addrm21")));
                    swing.setAddrm22(resultCursor.getFloat(resultCursor.getColumnIndex("addrm22")));
                    swing.setAddrm23(resultCursor.getFloat(resultCursor.getColumnIndex("addrm23")));
                    swing.setAddrm31(resultCursor.getFloat(resultCursor.getColumnIndex("addrm31")));
                    swing.setAddrm32(resultCursor.getFloat(resultCursor.getColumnIndex("addrm32")));
                    swing.setAddrm33(resultCursor.getFloat(resultCursor.getColumnIndex("addrm33")));
                    swing.setAddrpress(resultCursor.getFloat(resultCursor.getColumnIndex("addrpress")));
                    swing.setAttack(resultCursor.getFloat(resultCursor.getColumnIndex("attack")));
                    swing.setBackms(resultCursor.getInt(resultCursor.getColumnIndex("backms")));
                    swing.setBallmph(resultCursor.getFloat(resultCursor.getColumnIndex("ballmph")));
                    swing.setBearing(resultCursor.getFloat(resultCursor.getColumnIndex("bearing")));
                    swing.setCarry(resultCursor.getFloat(resultCursor.getColumnIndex("carry")));
                    swing.setClubkey(resultCursor.getInt(resultCursor.getColumnIndex("clubkey")));
                    swing.setCorrtwist(resultCursor.getFloat(resultCursor.getColumnIndex("corrtwist")));
                    swing.setDeviation(resultCursor.getFloat(resultCursor.getColumnIndex("deviation")));
                    swing.setDownms(resultCursor.getInt(resultCursor.getColumnIndex("downms")));
                    swing.setImp(resultCursor.getInt(resultCursor.getColumnIndex("imp")));
                    swing.setImpface(resultCursor.getFloat(resultCursor.getColumnIndex("impface")));
                    swing.setImplie(resultCursor.getFloat(resultCursor.getColumnIndex("implie")));
                    swing.setImpmph(resultCursor.getFloat(resultCursor.getColumnIndex("impmph")));
                    swing.setImppath(resultCursor.getFloat(resultCursor.getColumnIndex("imppath")));
                    swing.setImpshaft(resultCursor.getFloat(resultCursor.getColumnIndex("impshaft")));
                    swing.setImptype(resultCursor.getFloat(resultCursor.getColumnIndex("imptype")));
                    swing.setLaunchh(resultCursor.getFloat(resultCursor.getColumnIndex("launchh")));
                    swing.setLaunchv(resultCursor.getFloat(resultCursor.getColumnIndex("launchv")));
                    swing.setMaxarc(resultCursor.getFloat(resultCursor.getColumnIndex("maxarc")));
                    swing.setMaxmph(resultCursor.getFloat(resultCursor.getColumnIndex("maxmph")));
                    swing.setSos(resultCursor.getInt(resultCursor.getColumnIndex("sos")));
                    swing.setSpinh(resultCursor.getFloat(resultCursor.getColumnIndex("spinh")));
                    swing.setSpinv(resultCursor.getFloat(resultCursor.getColumnIndex("spinv")));
                    swing.setTos(resultCursor.getInt(resultCursor.getColumnIndex("tos")));
                    swing.setUserkey(resultCursor.getInt(resultCursor.getColumnIndex("userkey")));
                    swing.setSensordata(resultCursor.getBlob(resultCursor.getColumnIndex("sensordata")));

                    resultSwings.add(swing);
                }

            }

        }
        return resultSwings;
    }

    /**
     * Same column mapping as getMasterSwingsByMasterKey, filtered by club instead. Returns null on
     * no database or no rows.
     */
    public ArrayList<MasterSwing> getMasterSwingsByClubKey(int clubKey) {
        ArrayList<MasterSwing> resultSwings = null;
        if (this.currentDataBase == null) {
            Log.e("DatabaseTool", "getMasterSwingsByClubKey Failed! No current database object found!");
            return resultSwings;
        } else {
            Cursor resultCursor = currentDataBase.query("MASTERSWING", null, "clubkey = ?", new String[]{clubKey + ""}, null, null, null);
            if (resultCursor == null || resultCursor.getCount() <= 0) {
                Log.w("DatabaseTool", "getMasterSwingsByClubKey Failed! Don't get any swing record");
                return resultSwings;
            } else {
                resultSwings = new ArrayList<>();
                while (resultCursor.moveToNext()) {
                    MasterSwing swing = new MasterSwing();
                    swing.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
                    swing.setAddrLie(resultCursor.getFloat(resultCursor.getColumnIndex("addrLie")));
                    swing.setAddrm11(resultCursor.getFloat(resultCursor.getColumnIndex("addrm11")));
                    swing.setAddrm12(resultCursor.getFloat(resultCursor.getColumnIndex("addrm12")));
                    swing.setAddrm13(resultCursor.getFloat(resultCursor.getColumnIndex("addrm13")));
                    swing.setAddrm21(resultCursor.getFloat(resultCursor.getColumnIndex("addrm21")));
                    swing.setAddrm22(resultCursor.getFloat(resultCursor.getColumnIndex("addrm22")));
                    swing.setAddrm23(resultCursor.getFloat(resultCursor.getColumnIndex("addrm23")));
                    swing.setAddrm31(resultCursor.getFloat(resultCursor.getColumnIndex("addrm31")));
                    swing.setAddrm32(resultCursor.getFloat(resultCursor.getColumnIndex("addrm32")));
                    swing.setAddrm33(resultCursor.getFloat(resultCursor.getColumnIndex("addrm33")));
                    swing.setAddrpress(resultCursor.getFloat(resultCursor.getColumnIndex("addrpress")));
                    swing.setAttack(resultCursor.getFloat(resultCursor.getColumnIndex("attack")));
                    swing.setBackms(resultCursor.getInt(resultCursor.getColumnIndex("backms")));
                    swing.setBallmph(resultCursor.getFloat(resultCursor.getColumnIndex("ballmph")));
                    swing.setBearing(resultCursor.getFloat(resultCursor.getColumnIndex("bearing")));
                    swing.setCarry(resultCursor.getFloat(resultCursor.getColumnIndex("carry")));
                    swing.setClubkey(resultCursor.getInt(resultCursor.getColumnIndex("clubkey")));
                    swing.setCorrtwist(resultCursor.getFloat(resultCursor.getColumnIndex("corrtwist")));
                    swing.setDeviation(resultCursor.getFloat(resultCursor.getColumnIndex("deviation")));
                    swing.setDownms(resultCursor.getInt(resultCursor.getColumnIndex("downms")));
                    swing.setImp(resultCursor.getInt(resultCursor.getColumnIndex("imp")));
                    swing.setImpface(resultCursor.getFloat(resultCursor.getColumnIndex("impface")));
                    swing.setImplie(resultCursor.getFloat(resultCursor.getColumnIndex("implie")));
                    swing.setImpmph(resultCursor.getFloat(resultCursor.getColumnIndex("impmph")));
                    swing.setImppath(resultCursor.getFloat(resultCursor.getColumnIndex("imppath")));
                    swing.setImpshaft(resultCursor.getFloat(resultCursor.getColumnIndex("impshaft")));
                    swing.setImptype(resultCursor.getFloat(resultCursor.getColumnIndex("imptype")));
                    swing.setLaunchh(resultCursor.getFloat(resultCursor.getColumnIndex("launchh")));
                    swing.setLaunchv(resultCursor.getFloat(resultCursor.getColumnIndex("launchv")));
                    swing.setMaxarc(resultCursor.getFloat(resultCursor.getColumnIndex("maxarc")));
                    swing.setMaxmph(resultCursor.getFloat(resultCursor.getColumnIndex("maxmph")));
                    swing.setSos(resultCursor.getInt(resultCursor.getColumnIndex("sos")));
                    swing.setSpinh(resultCursor.getFloat(resultCursor.getColumnIndex("spinh")));
                    swing.setSpinv(resultCursor.getFloat(resultCursor.getColumnIndex("spinv")));
                    swing.setTos(resultCursor.getInt(resultCursor.getColumnIndex("tos")));
                    swing.setUserkey(resultCursor.getInt(resultCursor.getColumnIndex("userkey")));
                    swing.setSensordata(resultCursor.getBlob(resultCursor.getColumnIndex("sensordata")));

                    resultSwings.add(swing);
                }

            }

        }
        return resultSwings;
    }

    /**
     * True only when at least one master swing matches both the club and the master key; a missing
     * database also yields false, so false does not prove absence.
     */
    public boolean checkMasterSwingsExsit(int clubKey, int masterKey) {
        boolean result = false;
        if (this.currentDataBase == null) {
            Log.e("DatabaseTool", "checkMasterSwingsExsit Failed! No current database object found!");
            return result;
        } else {
            Cursor resultCursor = currentDataBase.query("MASTERSWING", null, "clubkey = ? AND userkey = ?", new String[]{clubKey + "", masterKey+""}, null, null, null);
            if (resultCursor != null && resultCursor.getCount() > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Removes every swing of a club from the cache and the SWING table inside one transaction.
     * Returns false when there is no database or any step throws.
     */
    public boolean deleteSwingsByClubKey(int clubkey) {
        boolean result = false;
        if (currentDataBase == null) {
            Log.e("DatabaseTool", "deleteSwingsByClubKey Failed! No current database object found!");
            return result;
        }
        currentDataBase.beginTransaction();
        try {
            // The matching swings are read before any cache or database change, because the cache
            // removal below compares swing keys against this list; deleting the rows first would
            // leave nothing to match.
            ArrayList<Swing> swings= getAllSwingRecordByClubKey(clubkey);
            // An empty or null result skips the cache and the delete entirely, yet the method
            // still commits and returns true, so "nothing to delete" is reported as success.
            if (null != swings && !swings.isEmpty()){
                // Iterate over a copy so removing from the cached list is safe
                @SuppressWarnings("unchecked")
                ArrayList<Swing> allSwingsInCache = (ArrayList<Swing>) cfgTool.getAllSwingRecord().clone();
                for (Swing swing : swings) {
                	// Unlike deleteSwingsByKey, there is no break here, so every cached entry
                	// whose key matches is removed, including duplicates of the same key.
                	for (Swing swingInCache : allSwingsInCache) {
                        if (swing.getKey() == swingInCache.getKey()) {
                            // Removal goes through the live cached list while the loop walks the
                            // cloned copy; iterating the live list here would throw
                            // ConcurrentModificationException after the first removal.
                            cfgTool.getAllSwingRecord().remove(swingInCache);
                            Log.i("DatabaseTool", "Remove one in CACHE!");
                        }
                    }
                }
                // The cache is cleared before the database delete, so if the delete throws, the
                // transaction rolls back the database but the in-memory cache changes made above
                // stay in place.
                cfgTool.clearDataCache();
                currentDataBase.delete("SWING", "clubkey = ?", new String[]{"" + clubkey});
            }
            result = true;
            currentDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DatabaseTool", "deleteSwingsByClubKey Failed! " + e.getMessage());
            result = false;
        } finally {
            currentDataBase.endTransaction();
        }
        return result;
    }

    /**
     * Counts rows by selecting only the key column, so the table must have a column named key.
     * tableName goes straight into the query and must be a known table name, never user text.
     */
    public int getTableCount(String tableName) {
        int result = 0;

        if (currentDataBase == null) {
            Log.e("DatabaseTool", "getTableCount Failed! No current database object found!");
            return result;
        } else {
            Cursor resultCursor = currentDataBase.query(tableName, new String[]{"key"}, null, null, null, null, null);
            if (resultCursor != null) {
                // A null cursor leaves the count at 0, the same value as an empty table or a
                // missing database.
                result = resultCursor.getCount();
            }
        }
        return result;
    }

}
