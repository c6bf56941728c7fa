/*
 * Shows a preview whose whole layout background is either an image or a solid color, chosen by the
 * "from" intent extra. "gallary" loads the image at the "imgpath" URL; any other value applies the
 * int "color" extra. The done button leaves through onBackPressed.
 */
package com.velvetix.bigkeyboard.ts.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velvetix.bigkeyboard.ts.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DonePreviewAcitivity extends AppCompatActivity {

    LinearLayout layout;
    ImageButton donebtn;
    String CropImage;
    int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done_preview_acitivity);

        layout=findViewById(R.id.plainLayout);
        donebtn=findViewById(R.id.donebtn);

        // The "from" extra must be present, since equals is called on it directly.
        if(getIntent().getStringExtra("from").equals("gallary")){

            CropImage=getIntent().getStringExtra("imgpath");
            Bitmap bitmap = null;
            try {
                // Reads and decodes the image synchronously inside onCreate; on IOException, or
                // when decodeStream cannot decode the data, bitmap stays null.
                InputStream in = new URL(CropImage).openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            layout.setBackgroundDrawable(drawable);

        }else{

            // Defaults to 0 when the extra is absent, which as an ARGB int is fully transparent.
            color=getIntent().getIntExtra("color",0);
            layout.setBackgroundColor(color);
        }

        donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

    }
}
