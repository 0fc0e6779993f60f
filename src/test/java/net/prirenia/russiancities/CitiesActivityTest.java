/*
 * Robolectric tests that open CitiesActivity, find both tabs' lists by id and check them against
 * the bundled database: group and city counts, first rows, search filtering, and the screens
 * opened by taps. The last test follows one city from the flat list into CityInfoActivity and then
 * ScaledImageViewer, building each activity from the intent the previous one started.
 */
package net.prirenia.russiancities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The city lists through CitiesActivity, as the main menu opens it, then the city screen and
 * the zoomable image.
 */
@RunWith(RobolectricTestRunner.class)
public class CitiesActivityTest {
    /**
     * Built again before each test, so a search in one test does not carry over into another.
     */
    private CitiesActivity cities;

    @Before
    public void openCities() {
        cities = Robolectric.buildActivity(CitiesActivity.class).setup().get();
        // Running the pending main-looper work lets the pager attach both tabs and fill their
        // lists before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ExpandableListView groups() {
        return cities.findViewById(R.id.signsExpandableListView);
    }

    private ListView allCities() {
        return cities.findViewById(R.id.allSignsListViewWithoutGroups);
    }

    private String rowName(View row) {
        return ((TextView) row.findViewById(R.id.cityNameInListRowDetailsTextView)).getText().toString();
    }

    private void search(String text) {
        ((EditText) cities.findViewById(R.id.searchEditText)).setText(text);
    }

    @Test
    public void groupedListShowsSubjectsWithTheirCitiesAndThumbnails() {
        ExpandableListAdapter adapter = groups().getExpandableListAdapter();
        // The 28 subjects hold 55 cities in all, the same count the flat list shows below.
        assertEquals(28, adapter.getGroupCount());
        // subjects in s_id order: Dagestan (5) first, with Makhachkala and Derbent
        assertEquals("Республика Дагестан", ((Subject) adapter.getGroup(0)).getSubjectName());
        // The Dagestan group has two cities, so child 1 is the second one, and its non-null
        // thumbnail shows that grouped rows get images too.
        assertEquals(2, adapter.getChildrenCount(0));
        View row = adapter.getChildView(0, 1, true, null, groups());
        assertEquals("Дербент", rowName(row));
        assertNotNull(((ImageView) row.findViewById(R.id.cityImageInListRowDetailsImageView)).getDrawable());
        int total = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            total += adapter.getChildrenCount(i);
        }
        assertEquals(55, total);
    }

    @Test
    public void flatListShowsAllCities() {
        ListAdapter adapter = allCities().getAdapter();
        assertEquals(55, adapter.getCount());
        View row = adapter.getView(0, null, allCities());
        // The flat list starts with Владимир, so its order is not the grouped list's s_id order.
        assertEquals("Владимир", rowName(row));
        assertNotNull(((ImageView) row.findViewById(R.id.cityImageInListRowDetailsImageView)).getDrawable());
    }

    @Test
    public void searchNarrowsBothTabs() {
        // Setting the text fires the activity's TextWatcher, which passes the text to both tabs.
        search("Ростов");
        ExpandableListAdapter groupsAdapter = groups().getExpandableListAdapter();
        // "Ростов" matches two cities in different subjects, one per group: Ростов-на-Дону first,
        // then Ростов. The flat list also shows two.
        assertEquals(2, groupsAdapter.getGroupCount());
        assertEquals("Ростов-на-Дону", ((City) groupsAdapter.getChild(0, 0)).getCityName());
        assertEquals("Ростов", ((City) groupsAdapter.getChild(1, 0)).getCityName());
        assertEquals(2, allCities().getAdapter().getCount());

        // A name with no match leaves zero groups rather than groups with no children, and also
        // empties the flat list.
        search("Атлантида");
        assertEquals(0, groups().getExpandableListAdapter().getGroupCount());
        assertEquals(0, allCities().getAdapter().getCount());
    }

    @Test
    public void tapsOpenCityScreenAndItsImage() {
        ListView list = allCities();
        // Position 6 is the seventh row. The extra "7" is that row's city id, which the tab takes
        // from the row.
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 7);
        Intent info = shadowOf(cities).getNextStartedActivity();
        assertEquals(CityInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("7", info.getCharSequenceExtra("c_id").toString());

        ExpandableListView groups = groups();
        groups.expandGroup(0);
        // The first child of group 0 starts the city screen with id 25, again taken from the row
        // and not from the position 1 passed to the click.
        groups.performItemClick(groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups), 1, 0);
        assertEquals("25", shadowOf(cities).getNextStartedActivity().getCharSequenceExtra("c_id").toString());

        // info is the intent for city 7, so the screen must show Ярославль in Ярославская область.
        CityInfoActivity city = Robolectric.buildActivity(CityInfoActivity.class, info).setup().get();
        assertEquals("Ярославль", ((TextView) city.findViewById(R.id.cityNameTextView)).getText().toString());
        assertEquals("Ярославская область", ((TextView) city.findViewById(R.id.subjectNameTextView)).getText().toString());
        ImageView image = city.findViewById(R.id.cityInfoImageView);
        assertNotNull(image.getDrawable());
        // Tapping the image starts ScaledImageViewer, whose title and photo come from the same id.
        image.performClick();
        Intent zoom = shadowOf(city).getNextStartedActivity();
        assertEquals(ScaledImageViewer.class.getName(), zoom.getComponent().getClassName());

        ScaledImageViewer viewer = Robolectric.buildActivity(ScaledImageViewer.class, zoom).setup().get();
        assertEquals("Ярославль", viewer.getTitle().toString());
        assertNotNull(((ImageView) viewer.findViewById(R.id.photoView)).getDrawable());
    }
}
