/*
 * Shows a splash screen with one of five phrase pairs, then opens Home after three seconds. The
 * Arabic array `dua` and the English array `english` are parallel: the entries at one position are
 * shown together. The position comes from the "index" preference, which advances by one on each
 * launch and wraps back to 0, so the pairs rotate across launches. On the first launch only,
 * guarded by the "insert" preference, `addDummyData` seeds four hadith rows through
 * `HadithDataBase.insertHadith`.
 */
package com.quaretra.mt.hadith;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaretra.utils.HItem;
import com.quaretra.utils.HadithDataBase;

public class Splash extends AppCompatActivity {
    /**
     * Arabic texts for the first TextView. The array must keep exactly as many entries as
     * `english`, because both are read with the same stored index, which ranges from 0 to 4.
     */
    String[] dua = {"\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e \u0631\u064e\u062d\u0652\u0645\u064e\u062a\u064e\u0643\u064e \u0623\u064e\u0631\u0652\u062c\u064f\u0648 \u0641\u064e\u0644\u064e\u0627 \u062a\u064e\u0643\u0650\u0644\u0652\u0646\u0650\u064a \u0625\u0650\u0644\u064e\u0649 \u0646\u064e\u0641\u0652\u0633\u0650\u064a \u0637\u064e\u0631\u0652\u0641\u064e\u0629\u064e \u0639\u064e\u064a\u0652\u0646\u064d \u0648\u064e\u0623\u064e\u0635\u0652\u0644\u0650\u062d\u0652 \u0634\u064e\u0623\u0652\u0646\u0650\u064a \u0643\u064f\u0644\u0651\u064e\u0647\u064f \u0644\u064e\u0627 \u0625\u0650\u0644\u064e\u0647\u064e \u0625\u0650\u0644\u0651\u064e\u0627 \u0623\u064e\u0646\u0652\u062a\u064e",
            "\u062d\u064e\u0633\u0652\u0628\u064f\u0646\u064e\u0627 \u0627\u0644\u0644\u0651\u064e\u0647\u064f \u0648\u064e\u0646\u0650\u0639\u0652\u0645\u064e \u0627\u0644\u0652\u0648\u064e\u0643\u0650\u064a\u0644\u064f", "\u0627\u064e\u0639\u064f\u0648\u0652\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u0651\u064e\u064a\u0652\u0637\u064e\u0627\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062c\u0650\u064a\u0652\u0645\u0650",
            "\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0644\u0644\u0647\u0650 \u0627\u0644\u0651\u064e\u0630\u0650\u0649\u0652 \u0627\u064e\u0637\u0652\u0639\u064e\u0645\u064e\u0646\u064e\u0627 \u0648\u064e\u0633\u064e\u0642\u064e\u0627\u0646\u0627\u064e \u0648\u064e\u062c\u064e\u0639\u064e\u0644\u064e\u0646\u0627\u064e \u0645\u0650\u0646\u064e \u0627\u0644\u0652\u0645\u064f\u0633\u0652\u0644\u0650\u0645\u0650\u064a\u0652\u0646\u064e",
            "\u0647\u064f\u0648\u064e \u0627\u0644\u0644\u064e\u0651\u0647\u064f \u0627\u0644\u064e\u0651\u0630\u0650\u064a \u0644\u0627 \u0625\u0644\u064e\u0647\u064e \u0625\u0644\u064e\u0651\u0627 \u0647\u064f\u0648\u064e"};
    /**
     * English texts for the second TextView, in the same order as `dua`.
     */
    String[] english = {"O Allah, I hope for Your mercy, do not leave me for even the duration of an eye blink (duration) and correct my total condition. Besides You there is none worthy of worship",
            "Allah is sufficient for us and He is the Best Guardian", "I seek refuge in Al\u2019laah from Shaitaan the cursed", "All Praise is due to Al\u2019laah, who has blessed us with food and drink and made us from amongst the Believers (Muslims)",
            "He is Allah, there is none worthy of worship except for Him"};
    TextView txt1, txt2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Splash.this);
        // The key is absent on the first run, so the default of 0 shows the first pair.
        int index = sp.getInt("index", 0);
        // The flag defaults to true, so seeding happens only while the key is absent.
        if (sp.getBoolean("insert", true)) {
            // The flag is cleared with a synchronous commit before seeding. Because `insertHadith`
            // swallows its own errors and returns -1, a failed seed is not retried on a later
            // launch.
            sp.edit().putBoolean("insert", false).commit();
            addDummyData();
        }
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        // After 3000 ms, open Home and finish this activity so Back does not return to the splash;
        // not when the user has left the splash with Back before then.
        findViewById(R.id.ll_layout).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                startActivity(new Intent(Splash.this, Home.class));
                finish();
            }
        }, 3000);

        Log.e("Index", String.valueOf(index));
        // An out-of-range stored index would throw here, so the wrap rule below must keep it
        // within the array bounds.
        txt1.setText(dua[index]);
        txt2.setText(english[index]);
        // This advances the index for the next launch, so the pair shown next time differs. For
        // example, a stored 3 becomes 4, and a stored 4 becomes 0. Over five launches this cycles
        // through 0 to 4, one step per array entry.
        if (index > 3) index = 0;
        else index = index + 1;
        // The new index is committed synchronously, so it is stored before the splash hands off to
        // Home.
        sp.edit().putInt("index", index).commit();

    }

    /**
     * Seeds four hadith rows by reusing a single `HItem` and overwriting all five fields before
     * each insert. This is workable because `insertHadith` copies the values into ContentValues
     * before it returns. Each row gets a distinct pubDate, which is the table's primary key. The
     * currentTime values 339, 369, 370 and 409 set their order in the descending lists, so the row
     * inserted last is listed first.
     */
    public void addDummyData() {
        HItem item = new HItem();
        item.setTitle("Umar ibn Al-Khattab");
        item.setCurrentTime(339);
        item.setIsFav(0);
        item.setPubDate("Tue 19 Sep 2017");
        item.setDescription("Islam is to witness that there is no God but Allah and Muhammad is the Messenger of Allah, to establish prayer, to give the alms, the fast the month of Ramadan, and to perform pilgrimage to the House if he is capable of travel.");
        HadithDataBase.insertHadith(this, item);

        item.setTitle("Sahih Bukhari 2550, Grade: Muttafaqun Alayhi");
        item.setCurrentTime(369);
        item.setIsFav(0);
        item.setPubDate("Wed 20 Sep 2017");
        item.setDescription("Whoever innovates something into this matter of ours which does not belong to it will have it rejected.");
        HadithDataBase.insertHadith(this, item);

        item.setTitle("Sahih Bukhari 8, Grade: Muttafaqun Alayhi");
        item.setCurrentTime(370);
        item.setIsFav(0);
        item.setPubDate("Thu 21 Sep 2017");
        item.setDescription("Islam is built upon five: to worship Allah and to disbelieve in what is worshiped besides him, to establish prayer, to give charity, to perform Hajj pilgrimage to the House, and to fast the month of Ramadan.");
        HadithDataBase.insertHadith(this, item);

        item.setTitle("Sahih Bukhari 8, Narrated by Al-Walid bin 'Aizar");
        item.setCurrentTime(409);
        item.setIsFav(0);
        item.setPubDate("Fri 22 Sep 2017");
        item.setDescription("I heard Abi Amr 'Ash-Shaibani saying, \"The owner of this house.\" he pointed to 'Abdullah's house, \"said, 'I asked the Prophet 'Which deed is loved most by Allah?\" He replied, 'To offer prayers at their early (very first) stated times.' \" 'Abdullah asked, \"What is the next (in goodness)?\" The Prophet said, \"To be good and dutiful to one's parents,\" 'Abdullah asked, \"What is the next (in goodness)?\" The Prophet said, To participate in Jihad for Allah's Cause.\" 'Abdullah added, \"The Prophet narrated to me these three things, and if I had asked more, he would have told me more.\"");

        HadithDataBase.insertHadith(this, item);


    }

}
