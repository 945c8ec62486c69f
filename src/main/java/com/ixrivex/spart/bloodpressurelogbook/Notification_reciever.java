/*
 * Posts a notification when this receiver gets a broadcast. Tapping the notification opens
 * toma_de_presion through a PendingIntent, and setAutoCancel(true) removes the notification once
 * it has been tapped.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class 	Notification_reciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //Intent para iniciar la actividad toma_de_presion
        Intent intentMain = new Intent(context, toma_de_presion.class);
        //flags para controlar el orden de las ventanas
        intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //Pending intent para sostener el intent de toma_de_presion
        PendingIntent pendingIntentMain = PendingIntent.getActivity(context,24,intentMain,PendingIntent.FLAG_UPDATE_CURRENT);


        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_alerta_blanca).setContentTitle(context.getString(R.string.tituloNotificacion))
                .setContentText(context.getString(R.string.mensajeNotificacion)).setContentIntent(pendingIntentMain)
                .setAutoCancel(true).build();
        // Posts under id 24, so a later broadcast replaces a notification that is still showing
        // instead of adding a second one. The PendingIntent also uses request code 24 with
        // FLAG_UPDATE_CURRENT, so one PendingIntent is reused and refreshed each time.
        manager.notify(24,notification);
    }
}
