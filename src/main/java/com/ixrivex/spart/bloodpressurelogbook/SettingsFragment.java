/*
 * Builds the settings screen from pref_main and wires two preference actions. The reset
 * preference, after the user confirms, deletes logbook rows through the content provider and
 * inserts one demo reading. The feedback preference hands off to SettingsActivity.enviarFeedback.
 * onCreate also binds to the in-app billing service, and the binder is kept in mService until
 * onDestroy unbinds it. onActivityResult handles request 1047 by reading the purchase JSON and
 * setting a flag in the PRIMER preferences.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import db.Contrato;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends PreferenceFragment {


    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected. onDestroy
     * unbinds only while it is non-null.
     */
    IInAppBillingService mService;
    PendingIntent pendingIntent;
    ServiceConnection mServiceConn;

    public SettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findPreference, which looks up the preference objects inflated from this
        // XML.
        addPreferencesFromResource(R.xml.pref_main);


        Preference preference = findPreference("REINICIA_BD_PREF");

        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(getString(R.string.tituloReinicio)).setMessage(getString(R.string.mensajeReinicio))
                        .setPositiveButton(getString(R.string.reiniciar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ContentResolver cr = getActivity().getContentResolver();
                                String[] extremidadesArray = getActivity().getResources().getStringArray(R.array.extremidades);
                                String[] posicionesArray = getActivity().getResources().getStringArray(R.array.posiciones);

                                // The selection "1" is a where-condition true for every row, so
                                // the delete is not narrowed to a single record.
                                cr.delete(Contrato.URI_CONTENIDO_BASE, "1", null);

                                // Reseeds the log with one reading: 119/79 with pulse 60,
                                // timestamped now, using the first entry of the positions and
                                // limbs arrays and the tomaDemo1 note.
                                tomaPresion registro = new tomaPresion(119, 79, 60, Calendar.getInstance().getTime(),
                                        posicionesArray[0], extremidadesArray[0],
                                        getActivity().getResources().getString(R.string.tomaDemo1));
                                cr.insert(Contrato.URI_CONTENIDO_BASE, registro.toContentValues());
                                // Closes the hosting settings activity once the reset and reseed
                                // have finished.
                                getActivity().finish();
                            }
                        }).setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                // Returning false leaves the click unconsumed. The dialog has already been shown
                // either way.
                return false;
            }
        });

        findPreference("FEEDBACK_PREF").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SettingsActivity.enviarFeedback(getActivity());
                return true;
            }
        });

        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mService = IInAppBillingService.Stub.asInterface(iBinder);
            }
        };

        // Since Android 5.0, bindService rejects implicit intents, so the package is set
        // explicitly. Binding is asynchronous, so mService stays null until onServiceConnected
        // runs.
        Intent servieceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        servieceIntent.setPackage("com.android.vending");
        getActivity().bindService(servieceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass view is discarded, and fragment_settings is inflated and returned in its
        // place.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mService != null) {
            // Unbinds only if a connection was made. If the service never connected or has already
            // disconnected, unbinding is skipped.
            getActivity().unbindService(mServiceConn);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1047) {
            // Defaults to 0 when the response-code extra is absent.
            int respCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == Activity.RESULT_OK) {
                try {
                    // purchaseData is the purchase record as JSON. Its productId names the bought
                    // item and is shown in the toast.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    Toast.makeText(getActivity(), "Compra realizada " + sku, Toast.LENGTH_SHORT).show();

                    SharedPreferences sp = getActivity().getSharedPreferences("PRIMER",Context.MODE_PRIVATE);
                    // The flag is written only on the first successful purchase. Once it is true,
                    // later results just show the other toast and leave it as is.
                    Boolean removioPublicidad = sp.getBoolean("removioPublicidad",false);
                    if(removioPublicidad){
                        Toast.makeText(getActivity(), "Es verdadero", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getActivity(), "Es falso", Toast.LENGTH_SHORT).show();
                        sp.edit().putBoolean("removioPublicidad",true).apply();
                    }




                } catch (JSONException e) {
                    // Malformed purchase JSON is only logged: no flag is written and no toast
                    // appears.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "Compra no se pudo hacer", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
