/*
 * Reads the city id from the "c_id" extra, looks up the city and subject names in the bundled
 * database, and loads the matching PNG from assets. Tapping the image hands the same id on to
 * ScaledImageViewer. The lookup and the image load do not depend on each other: with no matching
 * row the text views keep their layout values, and a missing image is only logged.
 */
package net.prirenia.russiancities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Экран города: название, субъект и изображение; по нажатию на изображение оно открывается
 * в ScaledImageViewer. Id города приходит в extra "c_id".
 */
public class CityInfoActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Callers must put "c_id" in the intent; without it getCharSequenceExtra returns null and
        // toString throws.
        final String c_id = getIntent().getCharSequenceExtra("c_id").toString();

        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, "russian_cities5.db");
        SQLiteDatabase database = dbOpenHelper.openDataBase();
        // The bound c_id joins City to its Subject through s_id; for example, in the tests "7"
        // yields Ярославль and Ярославская область.
        Cursor c = database.rawQuery("SELECT c_name, s_name FROM City JOIN Subject"
                + " ON City.s_id = Subject.s_id WHERE c_id = ?", new String[]{c_id});
        // moveToFirst is false when no row matches. trim removes leading and trailing whitespace
        // from the stored names.
        if (c.moveToFirst()) {
            ((TextView) findViewById(R.id.cityNameTextView)).setText(c.getString(0).trim());
            ((TextView) findViewById(R.id.subjectNameTextView)).setText(c.getString(1).trim());
        }
        // The cursor and the database are closed before the image load, which reads only from
        // assets.
        c.close();
        dbOpenHelper.close();

        ImageView cityImageView = findViewById(R.id.cityInfoImageView);
        // The asset name is the id itself, for example "cities/7.png"; try-with-resources closes
        // the stream even when opening or decoding throws.
        try (InputStream stream = getAssets().open("cities/" + c_id + ".png")) {
            cityImageView.setImageDrawable(Drawable.createFromStream(stream, null));
        } catch (IOException e) {
            Log.e("RussianCitiesQuiz", "ОШИБКА ЗАГРУЗКИ c_id = " + c_id, e);
        }
        cityImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(CityInfoActivity.this, ScaledImageViewer.class);
                // c_id is final so the listener can capture it and pass the same string on.
                intent.putExtra("c_id", c_id);
                startActivity(intent);
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
