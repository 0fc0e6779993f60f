/*
 * Builds the city list tab, reading subjects and their cities from the bundled database into
 * memory and handing them to MyExpandableListAdapter. loadData can be called again with part of a
 * city name to rebuild the list filtered by that text. Subjects left without matching cities are
 * dropped. Tapping a city opens CityInfoActivity with that city's id taken from the row's hint.
 */
package net.prirenia.russiancities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Displays the list of Russian cities grouped by subject.
 */
public class Tab1 extends Fragment implements IConst{

    private ExpandableListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab1, container, false);
        listView = view.findViewById(R.id.signsExpandableListView);

        // An empty search gives the LIKE pattern "%%", which matches every city name, so the tab
        // first shows all subjects.
        loadData("");

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                TextView c_idTextView = v.findViewById(R.id.cityNameInListRowDetailsTextView);
                Intent intent = new Intent(getContext(), CityInfoActivity.class);
                // The visible text is the city name; the hint set by the adapter holds the id, so
                // the hint is what goes out as c_id.
                intent.putExtra("c_id", c_idTextView.getHint());
                startActivity(intent);
                // Returning false tells the list the click was not handled.
                return false;
            }
        });

        return view;
    }

    /**
     * Each call rebuilds everything from scratch: subjects in s_id order, each filled in c_id
     * order with cities whose name contains the search text, for example "mos" becomes "%mos%". A
     * new adapter then replaces the old one.
     */
    public void loadData(String searchedCityName) {
        ArrayList<Subject> subjectsList = new ArrayList<>();
        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(getContext(), "russian_cities5.db");
        SQLiteDatabase database = dbOpenHelper.openDataBase();

        Cursor subjectsCursor = database.query("Subject", new String[]{"s_id, s_name"}, null, null, null, null, "s_id");
        subjectsCursor.moveToFirst();
        if (!subjectsCursor.isAfterLast()) { // если есть хотя бы одно совпадение в запросе
            do {
                Subject s = new Subject(subjectsCursor.getInt(0), subjectsCursor.getString(1));
                subjectsList.add(s);
            } while (subjectsCursor.moveToNext()); // переходим к следующей строке
        }
        subjectsCursor.close();

        AssetManager assets = getActivity().getAssets();
        for (int i = 0; i < subjectsList.size(); i++) {
            Cursor citiesCursor = database.query("City", new String[]{"c_id, c_name"},
                    "s_id = ? AND c_name LIKE ?",
                    new String[]{String.valueOf(subjectsList.get(i).getSubjectID()), "%" + searchedCityName + "%"}, null, null, "c_id");
            citiesCursor.moveToFirst();
            if (!citiesCursor.isAfterLast()) { // если есть хотя бы одно совпадение в запросе
                do {
                    City city = new City(citiesCursor.getInt(0), citiesCursor.getString(1).trim());
                    // Thumbnails come from small_cities/<id>.png and are decoded here, before the
                    // adapter is built.
                    try (InputStream stream = assets.open("small_cities/" + city.getId() + ".png")) {
                        Drawable drb = Drawable.createFromStream(stream, null);
                        subjectsList.get(i).childrenDrawable.add(drb);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    subjectsList.get(i).children.add(city);
                } while (citiesCursor.moveToNext()); // переходим к следующей строке

            }
            citiesCursor.close();
        }
        // Walking backwards keeps the indexes of subjects not yet checked unchanged when one is
        // removed.
        for (int i = subjectsList.size() - 1; i >= 0; i--) {
            if (subjectsList.get(i).children.size() == 0) {
                subjectsList.remove(i);
            }
        }
        // Names and thumbnails are already held by the Subject lists, so the database can be
        // closed before the adapter is set.
        dbOpenHelper.close();
        MyExpandableListAdapter adapter = new MyExpandableListAdapter(getActivity(), subjectsList);
        listView.setAdapter(adapter);
    }

}
