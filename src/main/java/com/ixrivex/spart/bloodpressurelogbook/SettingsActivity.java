package com.ixrivex.spart.bloodpressurelogbook;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class SettingsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracion);
        Toolbar toolbar = findViewById(R.id.toolbarS);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SettingsFragment settingsFragment = new SettingsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frameLayoutSettings, settingsFragment).commit();
    }

    // Registered once the fragment has stored the weight unit's default, so only a change made by
    // the user shows the toast.
    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (!key.equals("unidadPeso")) return;
        Toast.makeText(this, "Estás precionando la preferencias RMP", Toast.LENGTH_SHORT).show();
    }

    //*********************************************
    //            : : : : START METODOS ESTÁTICOS
    //*********************************************

    /**
     * Este Metodo Toma la información de la aplicación como nombre de dispositivo, marca etc
     * Toma estos datos y los agrega a un mensaje de correo electronico
     * El usuario elige el correo electrónico con el que enbiará el mensaje
     * Se envia por un Intent implicito
     */
    public static void enviarFeedback(Context context) {
        String mensajecuerpo = null;
        try {
            mensajecuerpo = context.getPackageManager().getPackageInfo
                    (context.getPackageName(), 0).versionName;
            mensajecuerpo = "\n\n..............\n " + context.getString(R.string.mensajeFeedback) + "\n" +
                    " Device OS: Android\n Devices OS version: " +
                    Build.VERSION.RELEASE + "\n App Version: " + mensajecuerpo +
                    "\n Device Brand: " + Build.BRAND + "\n Device Model:" +
                    Build.MODEL + "\n Device Manufacturer: " +
                    Build.MANUFACTURER;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"soporte@example.com"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback sobre BP Logbook");
        intent.putExtra(Intent.EXTRA_TEXT, mensajecuerpo);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_email_client)));
    }

    //*********************************************
    //            : : : : END METODOS ESTÁTICOS
    //*********************************************
}
