/*
 * Shows one stored blood-pressure reading in detail and lets the user edit, delete or share it.
 * onCreate binds the views, loads the limb, position and range arrays, and starts a banner ad.
 * Each onResume reads the record id from the launching intent and calls updateView. updateView
 * queries the content provider for that row, fills the fields, picks a range label from
 * EscalaPresionArterial.Medidor, sets the limb and position icons, and installs the share
 * listener. The menu either sends the displayed text to toma_de_presion for editing or deletes the
 * row after confirmation.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import db.Contrato;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class detallesTomaPresionActivity extends AppCompatActivity {

    private TextView fechaTextView;
    private TextView sistolicaTextView;
    private TextView diastolicaTextView;
    private TextView pulsoTextView;
    private TextView extremidadTextView;
    private TextView posicionTextView;
    private TextView notaTextView;
    private TextView evaluacionBP;
    private ImageView iconoExtremidad;
    private ImageView iconoPosicion;
    /**
     * The order of these arrays matters. updateView maps limb indexes 0 to 7 and position indexes
     * 0 to 3 to fixed icons, so reordering the resource arrays changes which icon appears.
     */
    private String[] extremidades;
    private String[] posiciones;
    /**
     * Row id of the shown record, or -1 when the intent carries none. It builds the content URI
     * for both query and delete and is passed on for editing.
     */
    private long id;
    /**
     * Indexed by Medidor's result minus one, so cases 1 to 7 need at least seven entries.
     */
    private String[] rangoDePresion;
    private AdView mAdView;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalles_toma_presion);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fechaTextView = findViewById(R.id.fechaLabel);
        sistolicaTextView = findViewById(R.id.sistolicaLabel);
        diastolicaTextView = findViewById(R.id.diastolicaLabel);
        pulsoTextView = findViewById(R.id.pulsoLabel);
        extremidadTextView = findViewById(R.id.extremidadLabel);
        posicionTextView = findViewById(R.id.posicionLabel);
        notaTextView = findViewById(R.id.notaLabel);
        iconoExtremidad = findViewById(R.id.IMExtremidad);
        iconoPosicion = findViewById(R.id.IMPosicion);
        extremidades = getResources().getStringArray(R.array.extremidades);
        posiciones = getResources().getStringArray(R.array.posiciones);
        evaluacionBP = findViewById(R.id.estatusPresionTextView);
        rangoDePresion = getResources().getStringArray(R.array.rangospresion);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is requested once per creation. The resume, pause and destroy overrides below
        // forward the activity lifecycle to the banner.
        mAdView.loadAd(adRequest);

        fab = findViewById(R.id.FAB_Share);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Read on every resume rather than in onCreate, so returning from the edit screen
        // re-queries the row and shows the saved values.
        id = intent.getIntExtra("_id", -1);
        updateView(id);

        if (mAdView != null) {
            // Forwards the resume to the banner so it runs only while the screen is in front,
            // matching the pause and destroy calls below.
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_editdelete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                deleteData();
                return true;
            case R.id.menu_edit:
                beginUpdate();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void beginUpdate() {
        Intent intent = new Intent(this, toma_de_presion.class);
        // Passes the displayed strings rather than the stored ones. The editor therefore receives
        // the date in the dd/MM/yyyy, h:mm a display format, and the range label is not sent.
        intent.putExtra("_id", id)
                .putExtra("sistolica", sistolicaTextView.getText())
                .putExtra("diastolica", diastolicaTextView.getText())
                .putExtra("pulso", pulsoTextView.getText())
                .putExtra("extremidad", extremidadTextView.getText())
                .putExtra("posicion", posicionTextView.getText())
                .putExtra("fecha", fechaTextView.getText())
                .putExtra("nota", notaTextView.getText());
        startActivity(intent);
    }

    private void deleteData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.EstaSeguroDeEliminar)).setMessage(getString(R.string.MensajeEliminarToma))
                .setPositiveButton(getString(R.string.borrar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Appends the id to the base URI so that only this row is deleted. The
                        // screen then finishes because there is nothing left to show.
                        Uri uri = ContentUris.withAppendedId(Contrato.URI_CONTENIDO_BASE, id);
                        getContentResolver().delete(uri, null, null);
                        finish();
                    }
                }).setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    private void updateView(long id) {
        // An id of -1 means no record was given, so every text field and the range label are
        // cleared and no query runs. The two icons keep whatever they showed before.
        if (id == -1) {
            sistolicaTextView.setText("");
            diastolicaTextView.setText("");
            pulsoTextView.setText("");
            extremidadTextView.setText("");
            posicionTextView.setText("");
            fechaTextView.setText("");
            notaTextView.setText("");
            evaluacionBP.setText("");
            return;
        }

        Uri uri = ContentUris.withAppendedId(Contrato.URI_CONTENIDO_BASE, id);
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);

        // When no row matches the id, the views keep their previous content. No share listener is
        // installed on this path, so the button keeps its earlier listener or none on the first
        // load.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }

        // All columns are read as strings. sistolica and diastolica must hold integer text because
        // they are parsed for the range check below.
        final String sistolica = cursor.getString(cursor.getColumnIndex("sistolica"));
        final String diastolica = cursor.getString(cursor.getColumnIndex("diastolica"));
        final String pulso = cursor.getString(cursor.getColumnIndex("pulso"));
        final String extremidad = cursor.getString(cursor.getColumnIndex("extremidad"));
        final String posicion = cursor.getString(cursor.getColumnIndex("posicion"));
        final String fecha = cursor.getString(cursor.getColumnIndex("fecha"));
        String nota = cursor.getString(cursor.getColumnIndex("nota"));

        // Stored dates use yyyy-MM-dd HH:mm:ss, parsed with an English locale, and are shown day
        // first with a 12-hour clock. For example, a stored time of 14:30:00 displays as 2:30 PM
        // after the dd/MM/yyyy part.
        SimpleDateFormat sdfSalida = new SimpleDateFormat("dd/MM/yyyy, h:mm a");

        SimpleDateFormat sdfEntrada = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        try {
            fechaTextView.setText(sdfSalida.format(sdfEntrada.parse(fecha)));
        } catch (ParseException e) {
            // An unparseable date is only logged, and the date field keeps its previous text.
            e.printStackTrace();
        }

        sistolicaTextView.setText(sistolica);
        diastolicaTextView.setText(diastolica);
        pulsoTextView.setText(pulso);

        // Cases 1 to 7 each select rangoDePresion at one index lower, so 3 shows
        // rangoDePresion[2]. Any other result leaves the label unchanged. A value that is not
        // integer text throws NumberFormatException before any case is reached.
        switch (EscalaPresionArterial.Medidor(Integer.parseInt(sistolica), Integer.parseInt(diastolica))) {
            case 1:
                evaluacionBP.setText(rangoDePresion[0]);
                break;
            case 2:
                evaluacionBP.setText(rangoDePresion[1]);
                break;
            case 3:
                evaluacionBP.setText(rangoDePresion[2]);
                break;
            case 4:
                evaluacionBP.setText(rangoDePresion[3]);
                break;
            case 5:
                evaluacionBP.setText(rangoDePresion[4]);
                break;
            case 6:
                evaluacionBP.setText(rangoDePresion[5]);
                break;
            case 7:
                evaluacionBP.setText(rangoDePresion[6]);
                break;
        }

        // The limb is matched by exact string equality against the first eight array entries. Any
        // other value, including text saved in a different wording, leaves the icon unchanged.
        extremidadTextView.setText(extremidad);
        if (extremidad.equals(extremidades[0])) {
            // On API 21 and above, the theme-aware getDrawable overload is used. Older versions
            // fall back to the one-argument form. Every branch below follows this same pattern.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_left_arm, getTheme()));
            } else {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_left_arm));
            }
        } else if (extremidad.equals(extremidades[1])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_right_arm, getTheme()));
            } else {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_right_arm));
            }
        } else if (extremidad.equals(extremidades[2])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_left_wrist, getTheme()));
            } else {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_left_wrist));
            }
        } else if (extremidad.equals(extremidades[3])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_right_wrist, getTheme()));
            } else {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_right_wrist));
            }
        } else if (extremidad.equals(extremidades[4])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_left_ankle, getTheme()));
            } else {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_left_ankle));
            }
        } else if (extremidad.equals(extremidades[5])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_right_ankle, getTheme()));
            } else {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_right_ankle));
            }
        } else if (extremidad.equals(extremidades[6])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_left_leg, getTheme()));
            } else {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_left_leg));
            }
        } else if (extremidad.equals(extremidades[7])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_right_leg, getTheme()));
            } else {
                iconoExtremidad.setImageDrawable(getResources().getDrawable(R.drawable.ic_body_right_leg));
            }
        }

        // Matched the same way against the first four position entries. An unmatched position
        // leaves its icon as it was.
        posicionTextView.setText(posicion);
        if (posicion.equals(posiciones[0])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoPosicion.setImageDrawable(getResources().getDrawable(R.drawable.sitting, getTheme()));
            } else {
                iconoPosicion.setImageDrawable(getResources().getDrawable(R.drawable.sitting));
            }
        } else if (posicion.equals(posiciones[1])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoPosicion.setImageDrawable(getResources().getDrawable(R.drawable.bed, getTheme()));
            } else {
                iconoPosicion.setImageDrawable(getResources().getDrawable(R.drawable.bed));
            }
        } else if (posicion.equals(posiciones[2])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoPosicion.setImageDrawable(getResources().getDrawable(R.drawable.rest, getTheme()));
            } else {
                iconoPosicion.setImageDrawable(getResources().getDrawable(R.drawable.rest));
            }
        } else if (posicion.equals(posiciones[3])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconoPosicion.setImageDrawable(getResources().getDrawable(R.drawable.stand_up, getTheme()));
            } else {
                iconoPosicion.setImageDrawable(getResources().getDrawable(R.drawable.stand_up));
            }
        }

        notaTextView.setText(nota);

        // A new listener is set on every refresh. It captures this query's final locals, so a
        // share always carries the most recently loaded row.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Each value follows its label resource separated by spaces. The raw stored fecha
                // is used here, not the formatted date shown on screen.
                String share = getString(R.string.presionsistolica) + sistolica + " " +
                        getString(R.string.presiondiastolica) + diastolica + " " +
                        getString(R.string.pulsotil) + pulso + " " +
                        getString(R.string.posiciontil) + posicion + " " +
                        getString(R.string.extremidadtil) + extremidad + " " +
                        getString(R.string.fechatil) + fecha;
                shareIntent.putExtra(Intent.EXTRA_TEXT, share);
                shareIntent.setType("text/plain");
                // Starts ACTION_SEND directly without a chooser, leaving the system to resolve a
                // text/plain handler.
                startActivity(shareIntent);
            }
        });

        // Closed here only after every column has been read. The early return above closes the
        // cursor on its own path.
        cursor.close();
    }
}
