/*
 * Backs a ListView with the given list of City objects, held by reference rather than copied. It
 * inflates or reuses one row layout per position and fills in the name, the hint and the
 * thumbnail.
 */
package net.prirenia.russiancities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Адаптер списка всех городов: миниатюра и название, id города в подсказке названия.
 */
public class CustomAdapterForCitiesListView extends BaseAdapter {
    private final ArrayList<City> cities;
    private final LayoutInflater inflater;

    public CustomAdapterForCitiesListView(ArrayList<City> cities, Context context) {
        this.cities = cities;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return cities.size();
    }

    public Object getItem(int position) {
        return cities.get(position);
    }

    public long getItemId(int position) {
        // The row id is the city id rather than the position, so click listeners that read the id
        // argument get the city id.
        return cities.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is. Every field is set again below, so nothing
        // from the city it showed before remains.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listrow_details, parent, false);
        City city = cities.get(position);
        TextView cityName = convertView.findViewById(R.id.cityNameInListRowDetailsTextView);
        cityName.setText(city.getCityName());
        // Tab2 читает id города из подсказки
        cityName.setHint(String.valueOf(city.getId()));
        ImageView image = convertView.findViewById(R.id.cityImageInListRowDetailsImageView);
        // A city built without a drawable passes null here, which clears the image left over in a
        // recycled row.
        image.setImageDrawable(city.getDrawable());
        return convertView;
    }
}
