/*
 * Shows the hadith records marked as favorite and opens a tapped one in the swipeable detail
 * screen. onCreateView inflates the layout and wires the click handler. onViewCreated then loads
 * the banner ad, reads the favorites into list and fills a fresh adapter, or shows a Snackbar when
 * there are none. The click handler passes that same list and the tapped position to JustDetail,
 * so row positions and pager pages line up one to one.
 */
package com.quaretra.mt.hadith;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.quaretra.utils.HItem;
import com.quaretra.utils.HadithDataBase;

import java.util.Vector;

public class HadithFavList extends Fragment {

    private ListView contentList;
    /**
     * Filled in onViewCreated and read by the click handler; rows exist only when it is non-empty,
     * so a tap always finds it loaded.
     */
    private Vector<HItem> list;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hadithlist, container, false);
        contentList = (ListView) view.findViewById(R.id.contentList);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                bundle.putInt(JustDetail.Index, i);
                JustDetail justDetail = new JustDetail();
                justDetail.setData(list);
                justDetail.setArguments(bundle);
                ((Home) getActivity()).addedLevel_Two(justDetail);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Read anew every time the view is created, so the rows reflect the favorites stored at
        // that moment.
        list = HadithDataBase.getFavoriteRecord(getActivity());
        if (list.size() != 0) {
            ListAdapter listAdapter = new ListAdapter();
            contentList.setAdapter(listAdapter);
            listAdapter.addData(list);
        } else {
            Snackbar snackbar = Snackbar.make(view, "No Hadith found. Add few Hadith to favorite", Snackbar.LENGTH_LONG);
            snackbar.show();
        }

    }

    private class ListAdapter extends BaseAdapter {

        Vector<HItem> localList = new Vector();

        /**
         * Appends rather than replaces, then asks the ListView to redraw; here it runs once on a
         * new adapter, so rows are not doubled.
         */
        public void addData(Vector data) {
            localList.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return localList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // A recycled row carries its Holder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem, viewGroup, false);
                holder.txtDay = (TextView) view.findViewById(R.id.txtDay);
                holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                holder.txtDate = (TextView) view.findViewById(R.id.txtPubdate);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            HItem hItem = localList.get(i);
            // The day column is the publication date up to its first space, e.g. "x y z" gives
            // "x".
            holder.txtDay.setText(hItem.getPubDate().split(" ")[0]);
            String description = hItem.getDescription();
            // The title preview is at most the first 40 characters of the description (all 25 of a
            // 25-character one), with "<p>" removed after the cut and the rest rendered as HTML.
            holder.txtTitle.setText(Html.fromHtml(description.substring(0, Math.min(40, description.length())).replace("<p>", "")));
            holder.txtDate.setText(hItem.getPubDate());
            return view;
        }

        class Holder {
            TextView txtDay, txtTitle, txtDetail, txtDate;
        }
    }

}
