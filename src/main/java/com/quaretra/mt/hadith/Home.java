package com.quaretra.mt.hadith;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen: a bottom bar that switches between the four first-level screens, and a
 * container that shows them and, on the back stack, their second-level screens.
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.nav_all) {
                    addedLevel_One(new HadithList());
                } else if (id == R.id.nav_fav) {
                    addedLevel_One(new HadithFavList());
                } else if (id == R.id.nav_salah) {
                    addedLevel_One(new SalahTime());
                } else {
                    addedLevel_One(new HadithDetail());
                }
                return true;
            }
        });
        if (savedInstanceState == null) {
            addedLevel_One(new HadithDetail());
        }
    }

    /**
     * Shows a first-level screen in place of whatever was shown, dropping the back stack.
     */
    private void addedLevel_One(Fragment fragment) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Shows a second-level screen on top of the current one; Back returns to it.
     */
    public void addedLevel_Two(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }

    public void pressBackButton() {
        onBackPressed();
    }
}
