/*
 * Holds one city row as a fixed id, name and thumbnail. The thumbnail is null when the city is
 * built with the two-argument constructor.
 */
package net.prirenia.russiancities;

import android.graphics.drawable.Drawable;

/**
 * Город из таблицы City: id, название и, для списка всех городов, миниатюра.
 */
public class City {
    private final int id;
    private final String cityName;
    private final Drawable drawable;

    public City(int id, String cityName) {
        this(id, cityName, null);
    }

    public City(int id, String cityName, Drawable drawable) {
        this.id = id;
        this.cityName = cityName;
        this.drawable = drawable;
    }

    public int getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
