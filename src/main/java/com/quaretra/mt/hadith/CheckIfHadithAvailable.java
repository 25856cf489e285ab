/*
 * An IntentService named CheckIfHadithAvailable whose onHandleIntent takes each intent and does no
 * work.
 */
package com.quaretra.mt.hadith;

import android.app.IntentService;
import android.content.Intent;

public class CheckIfHadithAvailable extends IntentService {

    public CheckIfHadithAvailable() {
        super("CheckIfHadithAvailable");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
