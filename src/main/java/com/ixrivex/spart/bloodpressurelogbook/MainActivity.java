package com.ixrivex.spart.bloodpressurelogbook;

import android.Manifest;
import android.animation.Animator;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import db.Contrato;
import db.bpDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

// Actividad principal de la aplicación. Se compone de tres pestañas:
//      1. Una lista con los registros guardados (a través de la clase pestanaListaPresiones).
//      2. Estadísticas y gráficos hechos con los mismos datos (a través de las clases pestanaGraficos y pestanaEstadisticas).

public class MainActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult switches on it, and
     * because it is a final int set from a constant it can serve as that case label.
     */
    private final int ALMACENAMIENTO_CONCEDIDO = 4; //Constante para el callback de permiso de almacenamiento
    private ContentResolver resolver; //Utilizado para realizar la consulta al historial de tomas
    private FloatingActionButton fab; //Flotante para agregar nuevas tomas de presión
    private Cursor cursor; //Alberga los datos de la base de datos que se utilizan para generar el reporte
    private TabLayout tabLayout; //Usado para presentar las tabs de vistas
    private ViewPager viewPager; //Usado para paginar las tabs de vistas
    private Calendar calendar; //Instancia de calendario general para la clase Main
    private SimpleDateFormat sdf; //Almacena formato general de fechas para Main
    private SimpleDateFormat sdfSinHoras; //Almacena el formato de fecha sin horas ni minutos
    private String nombreReporte; //Nombre del reporte csv
    private File archivoReporte; //Archivo del reporte csv
    private final String REPORTDIR = "BPLogbookReports"; //Nombre del directorio donde se guardarán los reportes
    private SharedPreferences sharedPref; //Manejador de preferencias
    private ListPreference preferenciaUnidadDePeso; //Manejador de la lista de preferencia de unidad de peso
    private bpDb bd; //Manejador de la base de datos


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.tituloApp));

        resolver = getContentResolver();

        //Floating Action Button que abre la ventana de toma de presión.
            fab = findViewById(R.id.fab);
            // The scale-in runs only from API 21, where the fast_out_slow_in interpolator exists.
            // On older versions the button simply appears at full size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            final Interpolator interpolador = AnimationUtils.loadInterpolator(getBaseContext(), android.R.interpolator.fast_out_slow_in);
            // Starting at scale 0 makes the button grow from nothing. It waits 500 ms, then scales
            // to 1 over another 500 ms, so it is fully shown about one second after creation.
            fab.setScaleX(0);
            fab.setScaleY(0);

            fab.animate().scaleX(1).scaleY(1).setInterpolator(interpolador).setDuration(500).setStartDelay(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

            });
           }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, toma_de_presion.class);
                startActivity(i);
            }
        });
            //Agrega las vistas correspondientes en las tres tabs dentro del Activity Main
            tabLayout = findViewById(R.id.tab_layout);
            viewPager = findViewById(R.id.pager);
            tabLayout.setupWithViewPager(viewPager);

            //Formatos utilizados durante la ejecución
            sdfSinHoras = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH); //Utilizado para generar reportes y poder hacer consultas sin las horas.
            // This pattern uses only digits and hyphens, so the report name never holds a path
            // separator. It is precise only to the minute.
            sdf = new SimpleDateFormat("dd-MM-yyyy-HH-mm"); //Utilizado para el nombre del reporte.

            // The order of these calls fixes each tab's index. The icon calls below use indices 0
            // to 2 and onPageSelected hides the button at index 2, so any reordering must update
            // both.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new pestanaListaPresiones(), getString(R.string.ListaDeTomas));
            adapter.addFragment(new pestanaGraficos(), getString(R.string.estadisticas));
            adapter.addFragment(new pestanaEstadisticas(), getString(R.string.graficas));

            // setupWithViewPager builds the tabs from the adapter's pages, so getTabAt below
            // returns tabs only once the adapter is set here.
            viewPager.setAdapter(adapter);

            //Almacena iconos en las pestañas.
            tabLayout.getTabAt(0).setIcon(R.drawable.todo_list_white);
            // Tab 0 starts selected, so only tabs 1 and 2 begin with the translucent tint. The
            // selection listener then swaps white and translucent as the user moves between tabs.
            tabLayout.getTabAt(1).setIcon(R.drawable.graph_03);
            tabLayout.getTabAt(1).getIcon().setColorFilter(ContextCompat.getColor(this, R.color.blancoTransparencia), PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(2).setIcon(R.drawable.graph_white);
            tabLayout.getTabAt(2).getIcon().setColorFilter(ContextCompat.getColor(this, R.color.blancoTransparencia), PorterDuff.Mode.SRC_IN);

            // Extending ViewPagerOnTabSelectedListener makes the pager follow tab taps. The
            // overrides recolour the icons: white for the selected tab, translucent white for the
            // tab just left.
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
                int color = ContextCompat.getColor(MainActivity.this, R.color.blanco);
                tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                int color = ContextCompat.getColor(MainActivity.this, R.color.blancoTransparencia);
                tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        });
            viewPager.setCurrentItem(0);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                // Index 2 is the third page. The add button is hidden there and shown again on any
                // other page.
                @Override
                public void onPageSelected(int i) {

                    //Si se ha seleccionado la ventana de gráficos ocurre lo siguiente:
                    if (i == 2) {
                        fab.hide(); }
                        else {
                        fab.show();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        esPrimeraEjecucion();

        //FIN DE CREACIÓN ACTIVITY MAIN
    }

    //Clase que crea las vistas que se presentan en cada tipo de fragmento.
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * These two lists stay parallel: the entries at a given index in each belong to the same
         * page. They must only grow together, through addFragment.
         */
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Add pages before the adapter is handed to the pager. getCount reads the list size, and
         * later additions would not be seen unless the adapter is notified.
         */
        public void addFragment(Fragment fragment, String title){
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    //Configura los eventos adecuados según el elemento del menú que el usuario ha seleccionado
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maneja los clics en el Action Bar.
        int id = item.getItemId();
        //Para configuración
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        //Para generar el reporte
        if (id == R.id.action_generateReport)
            generaReporte();

        return super.onOptionsItemSelected(item);
    }

    //Crea la carpeta donde se almacenarán los reportes.
    public File getDocumentsStorageDir(String dirName) {
        //Obtiene acceso al directorio externo
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), dirName);
        // mkdir also returns false when the folder already exists, so this log appears on every
        // report after the first. The File is returned in either case and the report is written
        // into it.
        if (!file.mkdir())
            Log.e("StatusArchivo", "Directorio no creado");
        return file;
    }

    //Determina si el permiso de almacenamiento ha sido concedido, de lo contrario ejecuta las instrucciones adecuadas.
    public void generaReporte(){
        // If the permission is already granted, the period dialog opens at once. Otherwise the
        // system request is made, preceded by an explanation when the user has refused before, and
        // the result arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder dialogBuilder =  new AlertDialog.Builder(this);
                dialogBuilder.setTitle(getString(R.string.debeAutorizar))
                        .setMessage(getString(R.string.mensajeSolicitudPermiso))
                        .setPositiveButton(getString(R.string.entendido), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ALMACENAMIENTO_CONCEDIDO);
                            }
                        });
                dialogBuilder.create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ALMACENAMIENTO_CONCEDIDO);
            }
        }
        else{
            generaDialogoIntervalos();
        }
    }

    //Una vez que el permiso de almacenamiento ha sido concedido, genera un diálogo para especificar el rango de las fechas en el reporte
    public void generaDialogoIntervalos(){
        AlertDialog.Builder dialogIntervalos = new AlertDialog.Builder(this);
        dialogIntervalos.setTitle(getString(R.string.SeleccioneElPeriodo))
                .setItems(R.array.intervalos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // A fresh Calendar on each choice keeps the day and month changes made in
                        // cases 2 and 3 from carrying over into later reports.
                        calendar = Calendar.getInstance();
                        String[] PROJECTION = {"_id", "sistolica", "diastolica", "pulso", "posicion", "extremidad", "nota", "fecha"};
                        // The two entries bind in order to the two placeholders of "fecha BETWEEN
                        // ? AND ?". Case 4 ignores them and queries without a filter.
                        String[] rangoFechas = { null, null };


                        switch (i){
                            case 0: //Última semana
                                // Appending 00:00:00 to the first day and 23:59:59 to the last
                                // makes both end days count in full, whatever the time of a
                                // reading. The bounds are plain text, so this relies on fecha
                                // comparing in the same year-first layout.
                                rangoFechas[0] = pestanaGraficos.getFechasPasadas(7) + " 00:00:00";
                                rangoFechas[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";
                                cursor = resolver.query(Contrato.URI_CONTENIDO_BASE, PROJECTION, "fecha BETWEEN ? AND ?", rangoFechas, null);
                                break;

                            case 1: //Últimos 30 días
                                rangoFechas[0] = pestanaGraficos.getFechasPasadas(30) + " 00:00:00";
                                rangoFechas[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";
                                cursor = resolver.query(Contrato.URI_CONTENIDO_BASE, PROJECTION, "fecha BETWEEN ? AND ?", rangoFechas, null);
                                break;

                            case 2: //El mes actual
                                // Current month runs from the first day at 00:00:00 to the last
                                // day at 23:59:59. In a 30-day month the end date carries day 30.
                                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                                rangoFechas[0] = sdfSinHoras.format(calendar.getTime()) + " 00:00:00";
                                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                                rangoFechas[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";
                                cursor = resolver.query(Contrato.URI_CONTENIDO_BASE, PROJECTION, "fecha BETWEEN ? AND ?", rangoFechas, null);
                                break;

                            case 3: //El mes pasado
                                // The day is set to 1 before stepping back a month, so the shift
                                // never lands past the end of a shorter month. getActualMaximum
                                // then gives that earlier month's length, e.g. 28 or 29 for
                                // February. In January, add rolls back to December of the previous
                                // year.
                                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                                calendar.add(Calendar.MONTH, -1);
                                rangoFechas[0] = sdfSinHoras.format(calendar.getTime()) + " 00:00:00";
                                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                                rangoFechas[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";
                                cursor = resolver.query(Contrato.URI_CONTENIDO_BASE, PROJECTION, "fecha BETWEEN ? AND ?", rangoFechas, null);
                                break;

                            case 4: //Data entera
                                cursor = resolver.query(Contrato.URI_CONTENIDO_BASE, PROJECTION, null, null, null);
                                break;
                            default:
                                Toast.makeText(MainActivity.this, "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
                        }
                        //Ya que se tienen los datos, se procede a la generación del reporte, una vez que el rango de fechas se ha definido
                        createReportTask crt = new createReportTask();
                        // The chosen cursor is passed as the task parameter and read there as
                        // cursors[0].
                        crt.execute(cursor);



                        //----Fin del OnClickListener----//
                    }
                });
        dialogIntervalos.create().show();
    }


    //Si el usuario ha otorgado el permiso, muestra el cuadro de diálogo para los intervalos. De lo contrario le aparece un mensaje notificando el rechazo.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case ALMACENAMIENTO_CONCEDIDO:{
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this, getString(R.string.mensajePermisoCorrecto), Toast.LENGTH_LONG).show();
                    generaDialogoIntervalos();
                }else{
                    Toast.makeText(this, getString(R.string.mensajePermisoIncorrecto), Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    //Tarea asíncrona que genera el reporte csv fuera del hilo principal.
    private class createReportTask extends AsyncTask<Cursor, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Cursor... cursors) {
            //Salida del csv

            String linea = "";
            // Reports are written into a folder of that name inside the public Downloads
            // directory.
            File fileDir = getDocumentsStorageDir(REPORTDIR);
            Calendar calendar = Calendar.getInstance();

            // The name changes only once a minute, and FileOutputStream replaces an existing file.
            // Two reports in the same minute therefore end up as one file holding the later
            // report.
            nombreReporte = "BPReport" + sdf.format(calendar.getTime()) + ".csv";
            archivoReporte = new File(fileDir.getAbsolutePath(), nombreReporte);
            // An empty result writes no file and returns false, as does a failed write, which makes
            // onPostExecute show the dialog that no report was made.
            if (cursors[0].getCount() > 0){
                try {
                // The writer encodes ISO-8859-1. Characters outside that set are written as '?'.
                OutputStreamWriter fout = new OutputStreamWriter(
                        new FileOutputStream(archivoReporte), StandardCharsets.ISO_8859_1);

                String tag_nombre = getString(R.string.Nombre);
                String nombre = sharedPref.getString("nombreDelUsuario", "");
                String tag_edad = getString(R.string.Edad);
                String edad = sharedPref.getString("edadDelUsuario", "");
                String tag_peso = getString(R.string.Peso);
                String peso = sharedPref.getString("pesoDelUsuario", "");
                String unidad_peso = sharedPref.getString("unidadPeso", getString(R.string.kilos));
                String tag_enfermedades = getString(R.string.Enfermedad);
                String enfermedades = sharedPref.getString("enfermedadesDelUsuario", "");

                // Each profile line puts the label and ": " in the first cell and the stored value
                // in the second. A missing preference leaves that cell empty, and the weight unit
                // defaults to the kilos string.
                fout.write(tag_nombre + ": ," + nombre + "\n");
                fout.write(tag_edad + ": ," + edad + "\n");
                // The unit is joined to the weight with no separator, so a weight of 70 becomes 70
                // followed directly by the unit text.
                fout.write(tag_peso + ": ," + peso + unidad_peso + "\n");
                fout.write(tag_enfermedades + ": ," + enfermedades + "\n");
                // This column order must match the order in which each row's fields are written
                // below.
                fout.write(getString(R.string.presionsistolica) + ","
                        + getString(R.string.presiondiastolica) + ","
                        + getString(R.string.pulsotil) + ","
                        + getString(R.string.posiciontil) +  ","
                        + getString(R.string.extremidadtil) + ","
                        + getString(R.string.notatil) + ","
                        + getString(R.string.fechatil) + "\n"
                );

                // The loop runs exactly getCount times and calls moveToNext after each row, so it
                // must start from the first row positioned here.
                if (cursors[0].moveToFirst()){
                    int count = cursors[0].getCount();
                    for (int i = 0 ; i < count  ; i++ ){

                        String sistolica, diastolica, pulso, posicion, extremidad, nota, fecha;
                        sistolica = cursors[0].getString(cursors[0].getColumnIndex("sistolica"));
                        diastolica = cursors[0].getString(cursors[0].getColumnIndex("diastolica"));
                        pulso = cursors[0].getString(cursors[0].getColumnIndex("pulso"));
                        posicion = cursors[0].getString(cursors[0].getColumnIndex("posicion"));
                        extremidad = cursors[0].getString(cursors[0].getColumnIndex("extremidad"));
                        nota = cursors[0].getString(cursors[0].getColumnIndex("nota"));
                        fecha = cursors[0].getString(cursors[0].getColumnIndex("fecha"));
                        Log.v("CSV1", linea);
                        // Every field is wrapped in double quotes, so a comma typed in a note
                        // stays inside one CSV cell; a quote in it is doubled, and a missing note is left empty.
                        linea = "\""+ sistolica +"\""+","+"\""+diastolica+"\"" +"," +"\""+pulso+"\"" +"," +"\""+posicion+"\"" +"," +"\""+extremidad+"\"" +"," +"\""+(nota == null ? "" : nota.replace("\"", "\"\""))+"\"" +"," +"\""+fecha+"\"" +"\n";
                        Log.v("CSV2", linea);

                        fout.write(linea);

                        cursors[0].moveToNext();
                    }
                }

                //Cierre del csv
                fout.close();
                cursor.close();

                } catch (Exception ex){
                    Log.e("Fichero", "Error al escribir fichero a tarjeta SD");
                    cursors[0].close();
                    return false;
                }
                // true here means the file was written. onPostExecute then shares it.
                return true;
            } else {
                cursors[0].close();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccessful) {
            // The file goes to a share chooser as text/csv, with the report name as subject.
            if(isSuccessful){
                Toast.makeText(MainActivity.this, getString(R.string.reporteSatisfactorio), Toast.LENGTH_LONG).show();
                Intent i = new Intent(Intent.ACTION_SEND); //intent de envío
                i.setType("text/csv");
                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.reporteTomasDePresion));
                i.putExtra(Intent.EXTRA_SUBJECT, nombreReporte);
                Log.v("RutaReportes", archivoReporte.getAbsolutePath());
                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MainActivity.this, "com.ixrivex.spart.bloodpressurelogbook.fileprovider", archivoReporte));
                startActivity(Intent.createChooser(i, getString(R.string.compartirReporte)));
            } else{
                generaDialogNoSuficientesTomas();
            }
        }
    }

    //Cuadro de error para cuando no existen suficientes registros para generar el reporte.
    public void generaDialogNoSuficientesTomas(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.entendido), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setTitle(getString(R.string.reporteInsatisfactorio)).setMessage(getString(R.string.reportePocasTomas));
        builder.create().show();
    }

    //Diálogo de bienvenida que ofrece abrir la configuración en la primera ejecución.
    public void generaDialogPrimera(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tituloFRDialog))
                .setMessage(getString(R.string.mensajeFRDialog))
                .setPositiveButton(getString(R.string.PositiveFRDialog),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(MainActivity.this, SettingsActivity.class);
                                startActivity(i);
                            }
                        })
                        .setNegativeButton(getString(R.string.NegativeFRDialog),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
        builder.create().show();
    }

    //Verifica a través de las preferencias si es la primera vez que la aplicación se abre.
    private void esPrimeraEjecucion(){
        // The flag lives in its own "PRIMER" file, separate from the default preferences that hold
        // the profile.
        SharedPreferences preferences = getSharedPreferences("PRIMER", MODE_PRIVATE);
        // A missing key reads as true, so the welcome dialog shows only on a fresh install or
        // after app data is cleared.
        if(preferences.getBoolean("primeraEjecucion", true)){
            generaDialogPrimera();

            // The flag is cleared right after the dialog is shown, so it appears once whichever
            // button the user taps. apply writes in the background.
            preferences.edit().putBoolean("primeraEjecucion", false).apply();
        }
    }

}
