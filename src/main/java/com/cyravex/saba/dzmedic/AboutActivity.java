/*
 * Shows a scrollable about text and a button that opens the user's mail app with the recipient and
 * subject already filled in. The action bar's up arrow behaves like the back button.
 */
package com.cyravex.saba.dzmedic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {
    private static String TAG = "DZMEDIC_ABOUT";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("À-propos");
        // getSupportActionBar() would return null if the theme had no action bar, so this call
        // depends on the layout theme providing one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView about = (TextView) findViewById(R.id.tv_about);
        // Without a movement method the TextView would cut off text taller than the view instead
        // of letting it scroll.
        about.setMovementMethod(new ScrollingMovementMethod());
        about.setText( "Cette application vous permet de trouver les médicaments disponible ou qui ont été commercialisés en Algérie" + "\nVersion 4.2" + "\nRéalisée par : Jean Dupont - @jdupont");

        ImageButton imgBtEmail = (ImageButton)findViewById(R.id.img_bt_email);
        imgBtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] TO = {"devteam@mail.example"};
                // ACTION_SENDTO with a bare mailto: URI narrows the handlers to email apps, and
                // the recipients go in EXTRA_EMAIL.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "À-propos de l'application Médicaments en Algérie (4.2)");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                // resolveActivity returns null when no installed app can handle the intent.
                // Skipping startActivity then avoids ActivityNotFoundException, so the tap does
                // nothing.
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(emailIntent);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate. Routing it to onBackPressed
        // resumes the previous screen instead of starting a new one.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
