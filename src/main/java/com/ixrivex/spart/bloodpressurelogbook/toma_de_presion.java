/*
 * Form screen for entering a new blood pressure reading or editing an existing one, stored through
 * the content resolver at Contrato.URI_CONTENIDO_BASE. onCreate wires the fields, a banner ad, the
 * date and time pickers that change calendario and its label, the limb and position spinners, and
 * the save button. onResume reads the _id extra: -1 means a new reading, and any other value makes
 * updateView fill the form once from the other extras. The save button checks the required fields
 * and the pressure range, then calls saveData to insert or updateData to update the row with that
 * id, and closes the screen.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import android.animation.Animator;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import db.Contrato;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class toma_de_presion extends AppCompatActivity {

    public EditText sistolicaET;
    public EditText diastolicaET;
    public EditText pulsoET;
    public EditText notaET;
    public TextView etiquetaFechaTV;

    public Spinner spinnerExtremidad;
    public Spinner spinnerPosicion;
    /**
     * Last text chosen in each spinner. It stays null until the spinner reports a selection and is
     * saved exactly as chosen.
     */
    public String extremidad;
    public String posicion;

    private AdView mAdView;
    private AdRequest adRequest;

    private Button botonCambiarFecha;

    /**
     * Date and time of the reading. It starts at the current moment and is changed by the pickers
     * or by updateView; saveData stores it directly.
     */
    public Calendar calendario;
    /**
     * Pattern of the date label, in the default locale. updateView and updateData parse the label
     * back with it, so a reading saved through updateData keeps hours and minutes but its seconds
     * become 0.
     */
    public final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy, h:mm a");

    /**
     * Row id from the _id extra, set in onResume. -1 means a new reading; any other value selects
     * the row to update.
     */
    private long id;
    /**
     * Set once updateView has filled the fields, so a later resume keeps the user's edits.
     */
    private boolean camposLlenos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toma_de_presion);
        setTitle(R.string.nuevaToma);

        //fecha y hora actuales
        calendario = Calendar.getInstance();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sistolicaET = findViewById(R.id.campo_systolica);
        diastolicaET = findViewById(R.id.campo_diastolica);
        pulsoET = findViewById(R.id.campo_pulso);
        notaET = findViewById(R.id.campo_nota);
        etiquetaFechaTV = findViewById(R.id.fechaLabel);
        botonCambiarFecha = findViewById(R.id.btnCambiarFecha);

        //Anadir AdView
        mAdView = findViewById(R.id.adViewAnadirToma);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest); // cargar banner

        //DEFAULT VALUE: Ponemos por defecto la fecha actual
        etiquetaFechaTV.setText(sdf.format(calendario.getTime()));

        //Setup de boton para cambiar fecha de presion
        botonCambiarFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers a choice between changing the date and changing the time. The item index
                // follows the order of R.array.cambiohorafecha.
                AlertDialog.Builder builder = new AlertDialog.Builder(toma_de_presion.this);
                builder.setTitle(getString(R.string.cambiarFechaHoraDialog))
                        .setItems(R.array.cambiohorafecha, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Index 0 opens a date picker that starts at calendario's
                                    // current date.
                                    case 0:
                                        //Fecha
                                        new DatePickerDialog(toma_de_presion.this, new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                                // The picker gives the month from 0, as Calendar
                                                // also counts it, so it is stored without
                                                // adjustment. Hour and minute stay as they were.
                                                calendario.set(Calendar.YEAR, year);
                                                calendario.set(Calendar.MONTH, month);
                                                calendario.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                                etiquetaFechaTV.setText(sdf.format(calendario.getTime()));
                                            }
                                        }, calendario
                                                .get(Calendar.YEAR), calendario.get(Calendar.MONTH),
                                                calendario.get(Calendar.DAY_OF_MONTH)).show();
                                        break;

                                    // Index 1 opens a time picker at calendario's hour and minute,
                                    // using 24-hour display when the device is set to it.
                                    case 1:
                                        // Hora
                                        new TimePickerDialog(toma_de_presion.this, new TimePickerDialog.OnTimeSetListener() {
                                            @Override
                                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                // HOUR_OF_DAY takes 0 to 23, so a picked 9 PM is
                                                // stored as 21. The date part stays as it was.
                                                calendario.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                                calendario.set(Calendar.MINUTE, minute);
                                                etiquetaFechaTV.setText(sdf.format(calendario.getTime()));
                                            }
                                        }, calendario.get(Calendar.HOUR_OF_DAY), calendario.get(Calendar.MINUTE), DateFormat.is24HourFormat(toma_de_presion.this)).show();
                                        break;
                                }
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


        /*** OPCIONES DEL SPINNER DE EXTREMIDAD ***/
        //selector de extremidad
        spinnerExtremidad = findViewById(R.id.spinnerExtremidad);
        //crear adaptador usando array de string y un spinner layout por defecto
        ArrayAdapter<CharSequence> adapterExtremidad = ArrayAdapter.createFromResource(this, R.array.extremidades, android.R.layout.simple_spinner_dropdown_item);
        spinnerExtremidad.setAdapter(adapterExtremidad); //establecer adaptador
        spinnerExtremidad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen text, which saveData and updateData write to the limb column.
                extremidad = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        /*** OPCIONES DEL SPINNER DE POSICION ***/
        //selector de posicion
        spinnerPosicion = findViewById(R.id.spinnerPosicion);
        //crear adaptador posicion usando array de string y un spinner layout por defecto
        ArrayAdapter<CharSequence> adapterPosicion = ArrayAdapter.createFromResource(this, R.array.posiciones, android.R.layout.simple_spinner_dropdown_item);
        spinnerPosicion.setAdapter(adapterPosicion); //establecer adaptador
        spinnerPosicion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same as the limb spinner, for the position column.
                posicion = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Setup Animated FAB
        final FloatingActionButton fab = findViewById(R.id.botonGuardaToma);

        //Animate the FAB
        //To check the Current Android Version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Create Animation Interpolator
            Interpolator interpolator = AnimationUtils.loadInterpolator(getBaseContext(),
                    android.R.interpolator.fast_out_slow_in);
            //set initial scale values to zero
            fab.setScaleX(0f);
            // Both scales start at 0, so after a 500 ms delay the button grows to full size over
            // 500 ms. Below Lollipop this block is skipped and the button appears at full size at
            // once.
            fab.setScaleY(0f);

            //create animation
            fab.animate().scaleX(1f).scaleY(1f).setInterpolator(interpolator).setDuration(500).setStartDelay(500)
                    .setListener(new Animator.AnimatorListener() {
                        // The animation listener's methods are empty; nothing follows the
                        // animation.
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });

        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("FABPrecionado", "Precionando FAB en Kitkat");

                // mostrar un mensaje si alguno de los campos obligatorios esta vacio:
                if (sistolicaET.getText().toString().equals("") || diastolicaET.getText().toString().equals("") || pulsoET.getText().toString().equals("")) {
                    // Systolic, diastolic and pulse are required; if one is empty, a message is
                    // shown and nothing is saved. The note may be empty.
                    Snackbar.make(v, getResources().getString(R.string.datosFaltantes), Snackbar.LENGTH_LONG).show();
                } else {
                    // Comprobar que estan dentro del rango (entre 70/40 y 190/120)
                    int sistolica = Integer.parseInt(sistolicaET.getText().toString());
                    // Only the two pressures are range-checked, not the pulse, and the bounds
                    // themselves pass. For example, 200/90 exceeds 190 systolic and asks for
                    // confirmation, while 120/80 or 190/120 save at once.
                    int diastolica = Integer.parseInt(diastolicaET.getText().toString());
                    // Que no sea muy alta ni muy baja la presion para salvar nuestro latin
                    if (sistolica > 190 || sistolica < 70 || diastolica > 120 || diastolica < 40) {
                        // Mostrar dialogo de confirmar porque hay datos potencialmente erroneos
                        AlertDialog.Builder builder = new AlertDialog.Builder(toma_de_presion.this);
                        builder.setTitle(R.string.tomaErronea);
                        builder.setMessage(R.string.mensajeTomaErronea);
                        // The guardar button saves despite the range warning, using the same
                        // insert-or-update choice as the direct path.
                        builder.setPositiveButton(getString(R.string.guardar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(toma_de_presion.this, getResources().getString(R.string.tomaGuardada), Toast.LENGTH_SHORT).show();
                                // GUARDA LOS DATOS EN LA DB
                                if(id!=-1) {
                                    updateData();
                                }
                                else {
                                    saveData();
                                }

                                // Closes the form right after the save call returns.
                                finish();
                            }
                        });
                        // The revisar button only closes the dialog, leaving the form open for
                        // correction.
                        builder.setNegativeButton(getString(R.string.revisar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //no hacer nada
                            }
                        });
                        // Create the AlertDialog object and show it
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else { // mostrar mensaje simple y guardar datos si esta entre 70/40 y 190/120
                        // guardar datos y mostrar mensaje.
                        Toast.makeText(toma_de_presion.this, getResources().getString(R.string.tomaGuardada), Toast.LENGTH_SHORT).show();

                        // GUARDA LA INSERCION
                        if(id!=-1) {
                            updateData();
                        }
                        else {
                            saveData();
                        }
                        finish();
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume. Without the extra the value is -1 and the form stays empty
        // for a new reading.
        id = getIntent().getLongExtra("_id", -1);
        if (id != -1 && !camposLlenos) {
            // Only the first resume fills the fields from the extras.
            updateView();
            camposLlenos = true;
        }
    }


    /**
     * Inserts a new row built from the form. The date comes from calendario, which the pickers
     * keep in step with the label.
     */
    private void saveData() {
        // Crear la toma con los datos introducidos
        tomaPresion nuevaToma = new tomaPresion(Integer.parseInt(sistolicaET.getText().toString()), Integer.parseInt(diastolicaET.getText().toString())
                , Integer.parseInt(pulsoET.getText().toString()), calendario.getTime(), posicion, extremidad, notaET.getText().toString());
        // Insertar usando el content resolver
        //  URI_CONTENIDO_BASE es para acceder db, pasamos los datos con la Uri y el ContentValues.
        getContentResolver().insert(Contrato.URI_CONTENIDO_BASE, nuevaToma.toContentValues());
    }

    private void updateData() {

        // The row to change is addressed by appending id to the base URI.
        Uri uri = ContentUris.withAppendedId(Contrato.URI_CONTENIDO_BASE, id);
        Calendar nuevoCalendar= Calendar.getInstance();
        try {
            // The date is taken from the label text here, not from calendario. If the text does
            // not parse, nuevoCalendar keeps the current moment and that moment is saved.
            nuevoCalendar.setTime(sdf.parse(etiquetaFechaTV.getText().toString()));
        }catch (ParseException e) {
            e.printStackTrace();
        }

        tomaPresion nuevaToma = new tomaPresion(Integer.parseInt(sistolicaET.getText().toString()), Integer.parseInt(diastolicaET.getText().toString())
                , Integer.parseInt(pulsoET.getText().toString()), nuevoCalendar.getTime(), posicion, extremidad, notaET.getText().toString());


        // No selection arguments are passed; the id in the URI picks the row.
        getContentResolver().update(uri, nuevaToma.toContentValues(), null, null);
    }


    /**
     * Copies the reading passed as string extras into the form. fecha must follow the sdf pattern
     * for the date to carry over into calendario.
     */
    private void updateView() {
        Intent intent = getIntent();
        String sistolica = intent.getStringExtra("sistolica");
        String diastolica = intent.getStringExtra("diastolica");
        String pulso = intent.getStringExtra("pulso");
        String nota = intent.getStringExtra("nota");
        String fecha = intent.getStringExtra("fecha");

        sistolicaET.setText(sistolica);
        diastolicaET.setText(diastolica);
        pulsoET.setText(pulso);
        // Only the item text is passed, so each spinner is set by matching that text against its
        // items.
        spinnerExtremidad.setSelection(getIndex(spinnerExtremidad, intent.getStringExtra("extremidad")));
        spinnerPosicion.setSelection(getIndex(spinnerPosicion, intent.getStringExtra("posicion")));
        notaET.setText(nota);
        etiquetaFechaTV.setText(fecha);

        try {
            // If fecha does not parse, the label still shows it but calendario keeps its current
            // value.
            calendario.setTime(sdf.parse(fecha));
        }catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the first position whose item text equals name, ignoring case. It returns 0, the
     * first item, when nothing matches, including when name is null.
     */
    private int getIndex(Spinner spinner, String name) {

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(name)) {
                return i;
            }
        }

        return 0;
    }

}
