/*
 * Lists every saved hadith record and opens a tapped one in the swipeable detail screen.
 * onCreateView loads the records, builds the adapter once per view and wires the click handler.
 * onDestroyView clears the adapter, so the next view builds it again from a fresh load, and
 * onViewCreated only loads the banner ad. The click handler passes the whole list and the tapped
 * position to JustDetail, which keeps row positions and pager pages in step.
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
import com.quaretra.utils.HItem;
import com.quaretra.utils.HadithDataBase;

import java.util.Vector;

public class HadithList extends Fragment {

    ListView contentList;
    ListAdapter listAdapter;
    /**
     * Replaced on every onCreateView; the adapter copies its element references into its own
     * vector, and the two match only because the adapter is rebuilt from each new load.
     */
    Vector<HItem> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hadithlist, container, false);
        contentList = (ListView) view.findViewById(R.id.contentList);
        list = HadithDataBase.getAllSavedRecord(getActivity());
        // The adapter is built and filled once per view, from the records just loaded, and dropped
        // with the view. addData appends, so filling it again would duplicate every row.
        if (listAdapter == null) {
            listAdapter = new ListAdapter();
            listAdapter.addData(list);
        }
        contentList.setAdapter(listAdapter);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The row position doubles as the start page in JustDetail, which holds because
                // the adapter shows list in the same order.
                bundle.putInt(JustDetail.Index, i);
                JustDetail justDetail = new JustDetail();
                justDetail.setArguments(bundle);
                justDetail.setData(list);
                ((Home) getActivity()).addedLevel_Two(justDetail);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forces the next onCreateView to build a new adapter from the records it has just read.
        listAdapter = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private class ListAdapter extends BaseAdapter {

        Vector<HItem> localList = new Vector<>();

        /**
         * Adds the given records after any rows already held and tells the ListView to redraw.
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
            // A recycled row carries its Holder in the tag, so the view lookups run only for newly
            // inflated rows.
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
            // A record with a null date or description throws here; the trace is printed and the
            // row is still returned.
            try {
                holder.txtDay.setText(hItem.getPubDate().split(" ")[0]);
                String description = hItem.getDescription();
                // The preview is at most 40 characters of the description, with "<p>" stripped
                // after the cut and the rest rendered as HTML.
                holder.txtTitle.setText(Html.fromHtml(description.substring(0, Math.min(40, description.length())).replace("<p>", "")));
                holder.txtDate.setText(hItem.getPubDate());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return view;
        }

        class Holder {
            TextView txtDay, txtTitle, txtDetail, txtDate;
        }
    }

}
