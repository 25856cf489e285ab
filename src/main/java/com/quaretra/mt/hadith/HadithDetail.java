/*
 * Shows today's hadith. onCreateView looks up a stored record keyed by the date string from
 * getCurrentEntery and shows it; if none exists and a network is up, it starts LoadData to fetch
 * an RSS feed. LoadData parses the feed with SAX through Parser into HItem objects, and
 * onPostExecute stores the first item under today's key and displays it. The favourite button
 * toggles the record's isFav flag and writes it back with HadithDataBase.updateHadith. The share
 * button sends the shown text as plain text.
 */
package com.quaretra.mt.hadith;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.quaretra.utils.HItem;
import com.quaretra.utils.HadithDataBase;
import com.quaretra.utils.Parser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HadithDetail extends Fragment {
    /**
     * Holds the record on screen. It is null until it is found in the database or fetched.
     */
    HItem hItem;
    TextView txtDesc, txtPub, txtAlert, txtError;
    NestedScrollView contentPanel;
    FrameLayout progressBar;
    ImageButton isFavbtn;
    // The feed address; the JVM system property hadith.feed points it elsewhere.
    String url = System.getProperty("hadith.feed", "https://feeds.feedburner.com/DailyHadithRssFeed");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.detail_hadith, container, false);
        txtDesc = (TextView) rootView.findViewById(R.id.txtDesc);
        txtPub = (TextView) rootView.findViewById(R.id.txtPubdate);
        txtAlert = (TextView) rootView.findViewById(R.id.txtAlert);
        txtError = (TextView) rootView.findViewById(R.id.txtNotFound);
        contentPanel = (NestedScrollView) rootView.findViewById(R.id.contentPanel);
        progressBar = (FrameLayout) rootView.findViewById(R.id.contentPanel_Bar);
        // The key has the form short day name, unpadded day of month, short month name, year, all
        // in the US locale.
        hItem = HadithDataBase.getCurrentRecord(getActivity(), getCurrentEntery());
        isFavbtn = (ImageButton) rootView.findViewById(R.id.btnFavorite);

        rootView.findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share via Daily Hadith");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, txtDesc.getText().toString());
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
            }
        });

        isFavbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag toggles: 0 becomes 1 and any other value becomes 0, matching
                // getImageBackground's split.
                if (hItem.getIsFav() == 0) {
                    isFavbtn.setImageResource(getImageBackground(1));
                    hItem.setIsFav(1);
                    long status = HadithDataBase.updateHadith(getActivity(), hItem);
                    // A nonzero update result counts as success and only controls the snackbar.
                    // The icon and the in-memory flag have already changed either way.
                    if (status != 0) {
                        Snackbar.make(rootView, "Added to favorite.", Snackbar.LENGTH_LONG).show();
                    }
                    Log.e("Fav Status", String.valueOf(status));
                } else {
                    isFavbtn.setImageResource(getImageBackground(0));
                    hItem.setIsFav(0);
                    long status = HadithDataBase.updateHadith(getActivity(), hItem);
                    if (status != 0) {
                        Snackbar.make(rootView, "Removed from favorite.", Snackbar.LENGTH_LONG).show();
                    }
                    Log.e("Fav Status", String.valueOf(status));
                }
            }
        });

        // With no stored record, the content is hidden behind the progress bar until LoadData
        // finishes.
        if (hItem == null) {
            contentPanel.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no network, which the first test
            // covers.
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
                new LoadData().execute();
            } else {
                Snackbar.make(rootView, "No Internet Connection.", Snackbar.LENGTH_LONG).show();
            }

        } else {
            isFavbtn.setImageResource(getImageBackground(hItem.getIsFav()));
            txtPub.setText(hItem.getPubDate());
            // The description is HTML from the feed, so it is trimmed and rendered rather than
            // shown raw.
            txtDesc.setText(Html.fromHtml(hItem.getDescription().trim()));

        }
        return rootView;
    }

    public String getCurrentEntery() {
        Calendar cal = Calendar.getInstance();
        String month_name = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
        String day_name = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US);
        // The day is not zero-padded, so the 5th gives "5". onPostExecute stores items under this
        // same string, so both must keep one format.
        return day_name + " " + String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + " " + month_name + " " + String.valueOf(cal.get(Calendar.YEAR));

    }


    private int getImageBackground(int value) {
        // A value of 0 gives the empty icon; any other value gives the filled one.
        return value == 0 ? R.drawable.ic_unfav : R.drawable.ic_fav;
    }

    /**
     * Fetches and parses the feed off the main thread. doInBackground returns null on any
     * exception, which onPostExecute shows as the error text.
     */
    class LoadData extends AsyncTask<Void, Void, Vector<HItem>> {
        @Override
        protected Vector<HItem> doInBackground(Void... voids) {
            Vector<HItem> v = null;
            try {

                URL obj = new URL(url);

                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
                InputStream inputStream = conn.getInputStream();
                SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                // Parsing is namespace-aware so that the handler receives namespace-qualified
                // element names.
                saxParserFactory.setNamespaceAware(true);
                SAXParser saxParser = saxParserFactory.newSAXParser();
                XMLReader xmlReader = saxParser.getXMLReader();
                // Do not resolve external entities from the remote feed
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Parser parser = new Parser();
                xmlReader.setContentHandler(parser);
                InputSource inputSource = new InputSource(inputStream);
                xmlReader.parse(inputSource);
                // Parser collects the parsed items in mParseData while the parse runs.
                v = parser.mParseData;
                inputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return v;
        }

        @Override
        protected void onPostExecute(Vector<HItem> vector) {
            super.onPostExecute(vector);
            // Only the first feed item is used. Its pubDate is replaced with today's key so the
            // next getCurrentRecord finds the cached copy. The views' context still serves when the
            // user has left this screen before the fetch ends.
            if (vector != null && vector.size() > 0) {
                contentPanel.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                vector.get(0).setPubDate(getCurrentEntery());
                HadithDataBase.insertHadith(txtPub.getContext(), vector.get(0));
                hItem = vector.get(0);
                txtPub.setText(hItem.getPubDate());
                txtDesc.setText(Html.fromHtml(hItem.getDescription().trim()));
            } else {
                progressBar.setVisibility(View.GONE);
                txtError.setVisibility(View.VISIBLE);
            }

        }
    }
}
