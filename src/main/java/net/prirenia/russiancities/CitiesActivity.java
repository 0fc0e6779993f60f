/*
 * Shows two pages in a ViewPager, the list grouped by subject and the flat list of all cities, and
 * forwards each edit of the search field to the tab fragments the fragment manager currently
 * holds. Each tab reloads its own list from the search text, and the activity keeps no list state
 * itself.
 */
package net.prirenia.russiancities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Списки городов: по субъектам (Tab1) и все (Tab2), с поиском по названию.
 */
public class CitiesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cities);

        ViewPager viewPager = findViewById(R.id.citiesViewPager);
        // FragmentPagerAdapter asks getItem for a page only when it needs a new fragment: position
        // 0 gives Tab1 and any other position gives Tab2.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new Tab1() : new Tab2();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the same split as getItem, so position 0 is the subject tab and
                // position 1 the all-cities tab.
                return getString(position == 0 ? R.string.tab_by_subjects : R.string.tab_all_cities);
            }
        });

        EditText searchEditText = findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs once the text has changed, so typing "Ростов" letter by letter reloads the tabs
            // six times. Only fragments already attached to the manager are reached, so a page the
            // pager has not created yet does not get the text.
            public void afterTextChanged(Editable s) {
                // ищем в обеих вкладках
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof Tab1) {
                        ((Tab1) fragment).loadData(s.toString());
                    } else if (fragment instanceof Tab2) {
                        ((Tab2) fragment).loadData(s.toString());
                    }
                }
            }
        });
    }
}
