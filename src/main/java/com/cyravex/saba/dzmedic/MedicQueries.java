/*
 * Reads medics from the main database and records recents and favorites in the user database,
 * reaching both through static fields on MainActivity. findMedic runs a single-row query and hands
 * the cursor to readMedics, which turns each row into a Medic; each Medic constructor runs further
 * lookups on the main database. The insert methods and timestamp getters call
 * MainActivity.openDatabases before using userDatabase. The getters return a local-time string in
 * the shape MedicUtils.formatDate parses.
 */
package com.cyravex.saba.dzmedic;

import android.database.Cursor;

import com.cyravex.saba.dzmedic.model.Medic;

import java.util.ArrayList;
import java.util.List;

/**
 * Various commonly used database queries
 */
public final class MedicQueries {

    /**
     * Returns null when no medic has that _id. The LEFT JOIN on FORME supplies the LIBELLE and
     * FORME_ABREV columns that readMedics reads, and leaves them null when no form row matches.
     */
    public static Medic findMedic(int medicId) {
        String query = "SELECT * FROM medics LEFT JOIN FORME ON FORME=FORME_ID WHERE _id = ? LIMIT 1";
        String[] params = {Integer.toString(medicId)};
        Cursor cursor = MainActivity.mainDatabase.rawQuery(query, params);
        List<Medic> medics = MedicQueries.readMedics(cursor);
        Medic selectedMedic = null;
        if (medics.size() == 1) {
            selectedMedic = medics.get(0);
        }
        // The cursor is closed here, not in readMedics, so the caller keeps ownership of it.
        cursor.close();
        return selectedMedic;
    }

    /**
     * Reads from the cursor's current position to its end, so a fresh cursor yields every row and
     * an empty cursor yields an empty list. The cursor must expose every column named below, and
     * the caller closes it.
     */
    public static List<Medic> readMedics(Cursor cursor) {
        List<Medic> recordSet = new ArrayList<>();
        while (cursor.moveToNext()) {
            Medic medic;
            int medicId = cursor.getInt(cursor.getColumnIndex("_id"));
            String registrationNumber = cursor.getString(cursor.getColumnIndex("N_ENREG"));
            String medicCode = cursor.getString(cursor.getColumnIndex("CODE_MEDIC"));
            String medicOrg = cursor.getString(cursor.getColumnIndex("ORG"));
            String commercialName = cursor.getString(cursor.getColumnIndex("NOM_COMMERCIAL"));
            String dci = cursor.getString(cursor.getColumnIndex("NOM_DCI"));
            String dciCode = cursor.getString(cursor.getColumnIndex("CODE_DCI"));
            String dosage = cursor.getString(cursor.getColumnIndex("DOSAGE"));
            String unit = cursor.getString(cursor.getColumnIndex("UNITE"));
            String formLabel = cursor.getString(cursor.getColumnIndex("LIBELLE"));
            String form = cursor.getString(cursor.getColumnIndex("FORME_ABREV"));
            String packaging = cursor.getString(cursor.getColumnIndex("CONDITIONNEMENT"));
            String list = cursor.getString(cursor.getColumnIndex("LISTE"));
            String generic = cursor.getString(cursor.getColumnIndex("GENERIC"));
            String laboratory = cursor.getString(cursor.getColumnIndex("LABO"));
            String country = cursor.getString(cursor.getColumnIndex("PAYS_E"));
            String withdrawalDate = cursor.getString(cursor.getColumnIndex("DATE_RETRAIT"));
            String withdrawalReason = cursor.getString(cursor.getColumnIndex("MOTIF_RETRAIT"));
            String reimbursement = cursor.getString(cursor.getColumnIndex("REMBOURSEMENT"));
            double price = cursor.getDouble(cursor.getColumnIndex("TARIF_DE_REFERENCE"));
            String observation = cursor.getString(cursor.getColumnIndex("OBSERVATION"));

            // Argument order follows the Medic constructor: form label comes before its
            // abbreviation, and dosage before unit.
            medic = new Medic(medicId, registrationNumber, medicCode, medicOrg, commercialName, dci, dciCode, formLabel,
                    form, dosage, unit, packaging, list, generic, laboratory, country, withdrawalDate, withdrawalReason,
                    reimbursement, price, observation);
            recordSet.add(medic);
        }
        return recordSet;
    }

    /**
     * @return The row id of the new row in the 'recents' table, or -1 if the insert failed.
     */
    public static int insertRecent(int medicId, String registrationNumber, String medicCode) {
        // REC_ID is given NULL so the database picks the id, which is then read back below.
        String sql = "INSERT INTO recents(REC_ID, REC_MEDIC_ID, REC_N_ENREG, REC_CODE_MEDIC) VALUES (NULL, ?, ?, ?)";
        String[] params = {Integer.toString(medicId), registrationNumber, medicCode};
        MainActivity.openDatabases(MyApplication.getContext());
        int recId = -1;
        try {
            MainActivity.userDatabase.execSQL(sql, params);
            // last_insert_rowid() reports the last insert on this same connection, so it must run
            // on userDatabase right after execSQL.
            Cursor lastInsertIdCursor = MainActivity.userDatabase.rawQuery("SELECT last_insert_rowid() AS ID", null);
            lastInsertIdCursor.moveToNext();
            recId = lastInsertIdCursor.getInt(lastInsertIdCursor.getColumnIndex("ID"));
            lastInsertIdCursor.close();
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        return recId;
    }

    /**
     * @return The row id of the new row in the 'favoris' table, or -1 if the insert failed.
     */
    public static int insertFavorite(int medicId, String registrationNumber, String medicCode) {
        // Same steps as insertRecent, on the favoris table; returns -1 when any step fails.
        String sql = "INSERT INTO favoris (FAV_ID, FAV_MEDIC_ID, FAV_N_ENREG, FAV_CODE_MEDIC) VALUES (NULL, ?, ?, ?)";
        String[] params = {Integer.toString(medicId), registrationNumber, medicCode};
        MainActivity.openDatabases(MyApplication.getContext());
        int favId = -1;
        try {
            MainActivity.userDatabase.execSQL(sql, params);
            Cursor lastInsertIdCursor = MainActivity.userDatabase.rawQuery("SELECT last_insert_rowid() AS ID", null);
            lastInsertIdCursor.moveToNext();
            favId = lastInsertIdCursor.getInt(lastInsertIdCursor.getColumnIndex("ID"));
            lastInsertIdCursor.close();
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        return favId;
    }

    /**
     * Returns the local timestamp of the medic's entry in the 'recents' table. Null if not found.
     */
    public static String getRecentTimestamp(int medicId) {
        // datetime(REC_TS, 'localtime') treats the stored value as UTC and converts it to local
        // time as "YYYY-MM-DD HH:MM:SS", the pattern MedicUtils.formatDate parses.
        String sql = "SELECT *, datetime(REC_TS, 'localtime') AS local_ts FROM recents WHERE REC_MEDIC_ID = ? LIMIT 1";
        String[] params = {Integer.toString(medicId)};
        MainActivity.openDatabases(MyApplication.getContext());
        Cursor recentCursor = MainActivity.userDatabase.rawQuery(sql, params);
        String recTimestamp = null;
        // With LIMIT 1 the count is 0 or 1, and 0 returns null. If the row exists but REC_TS is
        // NULL, datetime yields NULL and null is returned too.
        if (recentCursor.getCount() == 1) {
            recentCursor.moveToNext();
            int recId = recentCursor.getInt(recentCursor.getColumnIndex("REC_ID"));
            recTimestamp = recentCursor.getString(recentCursor.getColumnIndex("local_ts"));
            String msg = String.format("Medic %d is already in recent with ID = %d", medicId, recId);
        } else {
            String msg = String.format("Medic %d is NOT in recent", medicId);
        }
        recentCursor.close();
        return recTimestamp;
    }

    /**
     * Returns the local timestamp of the medic's entry in the 'favoris' table. Null if not found.
     */
    public static String getFavoriteTimestamp(int medicId) {
        // Same query shape as getRecentTimestamp, run against favoris and FAV_TS.
        String sql = "SELECT *, datetime(FAV_TS, 'localtime') AS local_ts FROM favoris WHERE FAV_MEDIC_ID = ? LIMIT 1";
        String[] params = {Integer.toString(medicId)};
        MainActivity.openDatabases(MyApplication.getContext());
        Cursor favoriteCursor = MainActivity.userDatabase.rawQuery(sql, params);
        String favTimestamp = null;
        if (favoriteCursor.getCount() == 1) {
            favoriteCursor.moveToNext();
            int favId = favoriteCursor.getInt(favoriteCursor.getColumnIndex("FAV_ID"));
            favTimestamp = favoriteCursor.getString(favoriteCursor.getColumnIndex("local_ts"));
            String msg = String.format("Medic %s is already in favoris with ID = %d", medicId, favId);
        } else {
            String msg = String.format("Medic %s is NOT in recent", medicId);
        }
        favoriteCursor.close();
        return favTimestamp;
    }


}
