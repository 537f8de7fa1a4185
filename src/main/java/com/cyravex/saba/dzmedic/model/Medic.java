/*
 * Holds one medication row and derives display and classification fields when it is built. The
 * constructor replaces null generic, dosage and unit with "" and builds the dosage and form text
 * shown in lists. It also looks up therapeutic and pharmacological class names in the main
 * database, using prefixes of the DCI code. recentTimestamp and favoriteTimestamp start null and
 * are filled in by callers such as MedicListAdapter.
 */
package com.cyravex.saba.dzmedic.model;

import android.database.Cursor;

import com.cyravex.saba.dzmedic.MainActivity;

import java.io.Serializable;

public final class Medic implements Serializable {
    public int medicId;
    public String registrationNumber;
    public String medicCode;
    public String organization;
    public String tradeName;
    public String dciName;
    public String dciCode;
    private String label;
    private String formAbbrev;
    private String dosage;
    public String unit;
    public String packaging;
    public String list;
    public String generic;
    public String laboratory;
    public String country;
    public String withdrawalDate;
    public String withdrawalReason;
    public String reimbursement;
    public double referenceTariff;
    public String observation;
    public String dosageDisplay;
    public String formDisplay;
    public String therapeuticClass;
    public String pharmacologicalClass;

    // If in Recents or Favoris tables, these fields contain creation timestamp
    public String recentTimestamp;
    public String favoriteTimestamp;

    public Medic(int medicId,
                 String registrationNumber,
                 String medicCode,
                 String organization,
                 String tradeName,
                 String dciName,
                 String dciCode,
                 String label,
                 String formAbbrev,
                 String dosage,
                 String unit,
                 String packaging,
                 String list,
                 String generic,
                 String laboratory,
                 String country,
                 String withdrawalDate,
                 String withdrawalReason,
                 String reimbursement,
                 double referenceTariff,
                 String observation) {
        this.medicId = medicId;
        this.registrationNumber = registrationNumber;
        this.medicCode = medicCode;
        this.organization = organization;
        this.tradeName = tradeName;
        this.dciName = dciName;
        this.dciCode = dciCode;
        this.label = label;
        this.formAbbrev = formAbbrev;
        this.dosage = dosage;
        this.unit = unit;
        this.packaging = packaging;
        this.list = list;
        this.generic = generic;
        this.laboratory = laboratory;
        this.country = country;
        this.withdrawalDate = withdrawalDate;
        this.withdrawalReason = withdrawalReason;
        this.reimbursement = reimbursement;
        this.referenceTariff = referenceTariff;
        this.observation = observation;

        // These defaults keep the contains test and concatenation below from meeting null.
        if (this.generic == null) {
            this.generic = "";
        }

        if (this.dosage == null) {
            this.dosage = "";
        }

        if (this.unit == null) {
            this.unit = "";
        }

        // Appends the unit only when the dosage text does not already contain it. "500" with "mg"
        // gives "500mg", and "500mg" with "mg" stays "500mg". An empty unit leaves the dosage
        // unchanged, since every string contains "".
        this.dosageDisplay = this.dosage.contains(this.unit) ? this.dosage : this.dosage + this.unit;
        // Falls back to the form abbreviation when the joined form label is null.
        this.formDisplay = this.label != null ? this.label : this.formAbbrev;


        // get the therapeutic category name of this medication
        String dciCode2 = this.dciCode.substring(0, 2);
        // Stays "" when no c_therap row has CODE equal to the first two characters of dciCode; a
        // code "ABC12" looks up "AB" here and "ABC" below. MainActivity.mainDatabase must already
        // be open.
        String therapeuticName = "";
        String query = "SELECT * FROM c_therap WHERE CODE = ? LIMIT 1";
        String[] params = {dciCode2};
        Cursor cursor = MainActivity.mainDatabase.rawQuery(query, params);
        if (cursor.getCount() == 1) {
            cursor.moveToNext();
            therapeuticName = cursor.getString(cursor.getColumnIndex("NAME"));
        }
        cursor.close();
        this.therapeuticClass = therapeuticName;

        // get the pharmaco name of this medication
        String dciCode3 = this.dciCode.substring(0, 3);
        // Likewise stays "" when c_pharmaco has no match. The three-character prefix above
        // requires dciCode to be non-null and at least three characters long, or substring throws.
        String pharmacoName = "";
        query = "SELECT * FROM c_pharmaco WHERE CODE = ? LIMIT 1";
        String[] params1 = {dciCode3};
        cursor = MainActivity.mainDatabase.rawQuery(query, params1);
        if (cursor.getCount() == 1) {
            cursor.moveToNext();
            pharmacoName = cursor.getString(cursor.getColumnIndex("NAME"));
        }
        cursor.close();
        this.pharmacologicalClass = pharmacoName;

        // Both timestamps start null on every new Medic; MedicListAdapter.getView fills them from
        // the user database when the row is drawn.
        this.recentTimestamp = null;
        this.favoriteTimestamp = null;
    }

    @Override
    public final String toString() {
        // Prints the raw dosage and label rather than the display fields, so a medic with no
        // joined form label shows "null" here.
        return String.format("%s, %s, %s, %s, %d", this.tradeName, this.dciName, this.dosage,
        this.label, this.medicId);
    }
}
