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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Вкладка "Список всех городов" с простым списком в ListView
 */
public class Tab2 extends Fragment implements IConst {

    private ListView allSignsListViewWithoutGroups;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.tab2, container, false);
        allSignsListViewWithoutGroups = rootView.findViewById(R.id.allSignsListViewWithoutGroups);
        // An empty condition becomes LIKE '%%', which matches every non-null name, so the tab
        // opens with the full list. This has to run after the list view is found, because loadData
        // sets its adapter.
        loadData("");

        allSignsListViewWithoutGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = view.findViewById(R.id.cityNameInListRowDetailsTextView);

                Intent intent = new Intent(getContext(), CityInfoActivity.class);
                // The city id travels as the hint of the row's text view, so it arrives as a
                // CharSequence extra under "c_id".
                intent.putExtra("c_id", tv.getHint());//передача в активность идентификатора города
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * Загружает нужные данные из БД в listview, при параметре "" в listview попадут все, при не пустом - только подходящие под условие LIKE %"condition"%
     */
    public void loadData(String condition) {
        ArrayList<City> allCitiesArrayList = new ArrayList<>();
        AssetManager am = getActivity().getAssets();

        ExternalDbOpenHelper edoh = new ExternalDbOpenHelper(getContext(), "russian_cities5.db");//создаем помощника открытия БД
        SQLiteDatabase db = edoh.openDataBase();//открываем БД для чтения

        // The condition is bound as a parameter, so quotes in it are harmless, but any % or _ it
        // contains still acts as a wildcard. Column 0 is c_id and column 1 is c_name, and the
        // reads below depend on that order.
        Cursor c = db.query("City", //таблица
                new String[]{"c_id, c_name"}, //можно использовать * (в этом случае всё равно придётся передать его внутрь строкового массива). А так  - можно указать только нужный нам набор столбцов
                "c_name LIKE ?", //условие выборки
                new String[]{"%" + condition + "%"},//параметры для условия выборки
                null, //groupby - нужно только при конструкции group by
                null, //предикат have - нужен только при конструкции group by
                "c_id"); //то же, что и сортировка. Можно например сортировать в обратном порядке: c_id DESC

        c.moveToFirst();
        Drawable d;
        // With no matching rows the cursor is already past the end. The empty list still gets an
        // adapter, which clears the old results.
        if (c.isAfterLast() == false) { //обработка открытой таблицы
            do {
                // Reset for each row so a city without a picture doesn't get the previous city's
                // icon.
                d = null;
                try (InputStream stream = am.open("small_cities/" + c.getString(0) + ".png")) {
                    // The icon file is named by the id, for example id 42 loads
                    // small_cities/42.png. If the asset is missing, the city is still added with a
                    // null drawable.
                    d = Drawable.createFromStream(stream, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                allCitiesArrayList.add(new City(c.getInt(0), c.getString(1).trim(), d));
            }
            while (c.moveToNext());//прыгаем на следующую строку (из-за условия внутри цикла и do-while не надо дважды писать курсор внутри)
        }
        c.close();
        edoh.close();

        CustomAdapterForCitiesListView caa = new CustomAdapterForCitiesListView(allCitiesArrayList, getContext());//конструктор адаптера
        allSignsListViewWithoutGroups.setAdapter(caa);//установка адаптера в listview
    }
}
