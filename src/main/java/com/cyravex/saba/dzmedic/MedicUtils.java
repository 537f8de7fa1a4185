/*
 * Static helpers that turn database timestamps into French display dates and trigger a short
 * vibration.
 */
package com.cyravex.saba.dzmedic;

import android.content.Context;
import android.os.Vibrator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class MedicUtils {

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and reformats it as French abbreviated weekday, day,
     * abbreviated month, year and time. Returns null when the text does not match that pattern.
     */
    public static String formatDate(String dateStr) {
        String formattedDate;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("EE dd MMM yyyy HH:mm", Locale.FRENCH);
        Date inputDate = new Date();
        try {
            inputDate = dateParser.parse(dateStr);
            formattedDate = dateFormatter.format(inputDate);
        } catch (ParseException e) {
            return null;
        }
        return formattedDate;
    }

    /**
     * Vibrates once for 50 milliseconds through the system vibrator service.
     */
    public static void vibrate2(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }
}
