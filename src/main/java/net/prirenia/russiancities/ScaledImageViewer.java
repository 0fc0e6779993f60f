/*
 * Shows a single city image full screen in a zoomable PhotoView and sets the title to that city's
 * name. The city id arrives as the "c_id" string extra, selects the asset cities/<c_id>.png and
 * keys a lookup in the City table of the bundled database. The database helper is opened and
 * closed inside onCreate, and the Up arrow finishes the activity.
 */
package net.prirenia.russiancities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.IOException;
import java.io.InputStream;

public class ScaledImageViewer extends AppCompatActivity implements IConst {
    PhotoView photoView;
    private String c_id;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scaled_image_viewer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        c_id = intent.getStringExtra("c_id");
        photoView = findViewById(R.id.photoView);
        AssetManager assets = getAssets();
        // A missing or unreadable image is only logged, and the title lookup below still runs.
        try (InputStream stream = assets.open("cities/" + c_id + ".png")) {
            Drawable drb = Drawable.createFromStream(stream, null);
            photoView.setImageDrawable(drb);
        } catch (IOException e) {
            Log.e("RussianCitiesQuiz", "ОШИБКА ЗАГРУЗКИ ", e);
        }

        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, "russian_cities5.db");
        SQLiteDatabase database = dbOpenHelper.openDataBase();
        String name = "";
        // LIKE with the id as its pattern and no wildcards matches rows whose c_id equals it; the
        // loop keeps the last matching name, and the title stays empty when no row matches.
        Cursor c = database.query("City", new String[]{"c_name"}, "c_id LIKE ?", new String[]{c_id}, null, null, null);
        c.moveToFirst();
        if (!c.isAfterLast()) { // если есть хотя бы одно совпадение в запросе
            do {
                name = c.getString(0).trim();
            } while (c.moveToNext()); // переходим к следующей строке
        }
        c.close();

        setTitle(name);
        // Only the name is read from the database, so the helper can be closed as soon as the
        // title is set.
        dbOpenHelper.close();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
