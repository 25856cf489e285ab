/*
 * Shows hadith records one per page in a ViewPager, starting at a chosen position. A caller
 * creates JustDetail, calls setData with the records and setArguments with the start index, then
 * adds it. The pager adapter builds a SwipeDetail page for each record. Each page shows the
 * record's text and date, shares the text, and toggles the favorite flag in the database. Both
 * fragments save their data in the state bundle, so a fragment recreated from saved state reads
 * its data from there instead of from the caller.
 */
package com.quaretra.mt.hadith;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.quaretra.utils.HItem;
import com.quaretra.utils.HadithDataBase;

import java.util.Vector;

public class JustDetail extends Fragment {

    private HItem hItem;
    /**
     * The start page, read from the arguments as soon as they are set; 0 when the key is absent.
     */
    private int index;
    /**
     * The bundle key for the start position, written by both list screens.
     */
    public static String Index = "Index";
    Vector<HItem> listhadith;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        index = args.getInt(Index, 0);
    }

    public void setData(Vector<HItem> listhadith) {
        this.listhadith = listhadith;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole record list goes into the bundle; HItem is serializable, as the single-record
        // putSerializable below requires.
        outState.putSerializable("listhadith", listhadith);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A screen built anew from saved state gets its records back from that state.
        if (savedInstanceState != null)
            listhadith = (Vector<HItem>) savedInstanceState.getSerializable("listhadith");
        ViewPager viewPager = (ViewPager) inflater.inflate(R.layout.pager_list, container, false);
        // The child fragment manager makes the pages belong to this fragment, so they are removed
        // along with it.
        ScreenSlidePagerAdapter slidePagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(slidePagerAdapter);
        // Page 0 is the pager's default, so only other positions need to be selected.
        if (index != 0)
            viewPager.setCurrentItem(index);

        return viewPager;
    }

    class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page gets the very HItem object held in listhadith, so a favorite toggled on a
            // page also changes that entry in the caller's list.
            SwipeDetail swipeDetail = new SwipeDetail();
            swipeDetail.setHItem(listhadith.get(i));
            return swipeDetail;
        }

        @Override
        public int getCount() {
            // The page count is the record count, so listhadith must already be set, by setData or
            // from saved state, when the pager first asks.
            return listhadith.size();
        }
    }

    /**
     * Shows one record. setHItem must be called before the view is created, because onCreateView
     * reads hItem at once; a page built anew from saved state reads it from that state.
     */
    public static class SwipeDetail extends Fragment {

        private TextView txtDesc, txtPub, txtAlert;
        private HItem hItem;
        private ImageButton isFavbtn;

        public void setHItem(HItem hItem) {
            this.hItem = hItem;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putSerializable("hItem", hItem);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (savedInstanceState != null)
                hItem = (HItem) savedInstanceState.getSerializable("hItem");
            View view = inflater.inflate(R.layout.detail_hadith, container, false);
            txtDesc = (TextView) view.findViewById(R.id.txtDesc);
            txtPub = (TextView) view.findViewById(R.id.txtPubdate);
            txtAlert = (TextView) view.findViewById(R.id.txtAlert);
            isFavbtn = (ImageButton) view.findViewById(R.id.btnFavorite);
            view.findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share via Daily Hadith");
                    // This shares the text as displayed, that is, the description after HTML
                    // rendering, not its raw markup.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, txtDesc.getText().toString());
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
                }
            });
            isFavbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A flag of 0 means not favorite and any other value means favorite. The icon
                    // and the in-memory flag flip before the database write and are not reverted
                    // afterwards; a result of 0 from updateHadith only skips the Snackbar.
                    if (hItem.getIsFav() == 0) {
                        isFavbtn.setImageResource(getImageBackground(1));
                        hItem.setIsFav(1);
                        long res = HadithDataBase.updateHadith(getActivity(), hItem);
                        if (res != 0)
                            Snackbar.make(view, "Added to favorite.", Snackbar.LENGTH_LONG).show();
                        Log.e("Fav Status", String.valueOf(res));
                    } else {
                        isFavbtn.setImageResource(getImageBackground(0));
                        hItem.setIsFav(0);
                        long res = HadithDataBase.updateHadith(getActivity(), hItem);
                        if (res != 0)
                            Snackbar.make(view, "Removed from favorite.", Snackbar.LENGTH_LONG).show();
                        Log.e("Fav Status", String.valueOf(res));
                    }
                }
            });
            // The icon follows the stored flag: 1 gives the filled icon and any other value gives
            // the empty one.
            isFavbtn.setImageResource(getImageBackground(hItem.getIsFav()));

            txtPub.setText(hItem.getPubDate());
            // Leading and trailing whitespace is trimmed before the HTML is rendered.
            txtDesc.setText(Html.fromHtml(hItem.getDescription().trim()));
            return view;
        }

        private int getImageBackground(int status) {
            int bg;
            switch (status) {
                case 1:
                    bg = R.drawable.ic_fav;
                    break;
                default:
                    bg = R.drawable.ic_unfav;
            }

            return bg;

        }
    }

}
