/*
 * Throttles interstitial ads with a counter kept in private shared preferences. Each call to
 * showInterstitialIfDue either increments the counter or, once it is above maxAttempts, starts
 * loading an ad, hands display to an InterstitialListener and resets the counter to zero. With the
 * limit of 10 and a counter starting at zero, calls 1 to 11 only increment it, and the 12th loads
 * an ad.
 */
package com.elrimex.ciber.quehoraesen;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialManager {

    int maxAttempts = 10;
    Context context;

    public InterstitialManager(Context context) {
        this.context = context;
    }

    /**
     * Maps the ad SDK's numeric load error codes to text; any code other than 0 to 3 gives an
     * empty string.
     */
    String errorMessage(int errorCode) {
        String message = "";
        switch (errorCode) {
            case 1:
                message = "Invalid request";
                break;
            case 2:
                message = "Network Error";
                break;
            case 3:
                message = "No fill";
                break;
            case 0:
                message = "Internal error";
                break;
        }
        return message;
    }

    private int getAttempts() {
        int res = 0;
        // Any failure reading the preferences is swallowed, so the count falls back to 0.
        try {
            SharedPreferences sp = this.context.getSharedPreferences("COMPARTIDAS", Context.MODE_PRIVATE);
            res = sp.getInt("intentospubli", 0);
        } catch (Exception e) {
        }
        return res;
    }

    private void incrementAttempts() {
        int numero = this.getAttempts();
        SharedPreferences.Editor spe = this.context.getSharedPreferences("COMPARTIDAS", Context.MODE_PRIVATE).edit();
        spe.putInt("intentospubli", numero + 1);
        // commit writes synchronously, so the new count is stored before the method returns.
        spe.commit();
    }

    private void resetAttempts() {
        SharedPreferences.Editor spe = this.context.getSharedPreferences("COMPARTIDAS", Context.MODE_PRIVATE).edit();
        spe.putInt("intentospubli", 0);
        spe.commit();
    }

    public void loadInterstitial() {
        InterstitialAd fullAd = new InterstitialAd(context);
        this.showInterstitialIfDue(fullAd);
    }

    // Loads an interstitial only once the stored attempt counter exceeds the limit
    public void showInterstitialIfDue(InterstitialAd fullAd) {
        int num_intentos = this.getAttempts();
        if (num_intentos > maxAttempts) {

            fullAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            fullAd.loadAd(new AdRequest.Builder().setGender(AdRequest.GENDER_MALE).addKeyword("coche").addKeyword("car").addKeyword("parking").addKeyword("maps").build());

            // The listener shows the ad once it has loaded, so this method itself never displays
            // anything.
            fullAd.setAdListener(new InterstitialListener(this,fullAd));
            // The counter resets as soon as loading starts, not on success, so a failed load still
            // restarts the count.
            this.resetAttempts();
        } else {
            this.incrementAttempts();
        }
    }
}
