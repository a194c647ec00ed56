/*
 * Shows two bundled drawable images in a zoomable image view and switches between them with
 * previous and next buttons. Both bitmaps are decoded once in onCreate and kept in fields, so a
 * button press only changes which bitmap the view shows. onResume applies the saved language the
 * same way the record screens do.
 */
package com.evtetia.simaad.TTR_App;

import CustomViews.ZoomableImageView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

public class ImageSite extends AppCompatActivity {

    ZoomableImageView touch;
    /**
     * bImage is shown at start and by Prev. bImage2 is shown by Next.
     */
    Bitmap bImage, bImage2;

    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        String languageToLoad = sharedPref.getString("sLanguage", "Fa"); // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_site);

        //load touch image view
        touch = (ZoomableImageView) findViewById(R.id.imgtp);
        //load actual bit maps
        bImage = BitmapFactory.decodeResource(getResources(), R.drawable.tptag);
        // Both images are decoded up front and stay in memory while the activity lives, so
        // switching never decodes again.
        bImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.tptag2);

        //set drawables to images
        touch.setImageBitmap(bImage);

        Button btnMPrev = (Button) findViewById(R.id.btnMPrev);
        btnMPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Prev always selects the first image, whatever is showing now. With two images,
                // Prev and Next act as fixed selectors, and pressing one twice changes nothing.
                touch.setImageBitmap(bImage);
            }
        });

        Button btnMNext = (Button) findViewById(R.id.btnMNext);
        btnMNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                touch.setImageBitmap(bImage2);
            }
        });
    }
}
