/*
 * Binds each row of the readings cursor to a list item. Each item shows the systolic, diastolic
 * and pulse values and the stored date reformatted for display. It also tints a heart icon and
 * sets a range label from the value EscalaPresionArterial.Medidor returns for the systolic and
 * diastolic pair. The cursor arrives through swapCursor, and the ConsultaTomas constants give its
 * column positions. Every item view sends its clicks to the adapter, which forwards them to the
 * listener set with setOnClickListener; that listener can turn the view's position into a row id
 * with obtenerIDToma.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

//Adaptador de recyclerview y view holder
//La interfaz view.OnClickListener es para registrar los elementos individuales de RecyclerView que se seleccionan
public class tomaDePresionAdapter extends RecyclerView.Adapter<tomaDePresionAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Current cursor. It is null until the first swapCursor, and while null getItemCount reports 0
     * and obtenerIDToma returns -1.
     */
    private Cursor items;
    private final Context context;
    private View.OnClickListener listener;
    /**
     * Range labels from R.array.rangospresion. onBindViewHolder reads indexes 0 to 6, so the array
     * needs at least seven entries.
     */
    private String[] rangoDePresion;

    //Para obtener el ID de una toma seleccionada
    public int obtenerIDToma(int posicion) {
        // moveToPosition returns false for a position outside the cursor, such as -1 when the
        // clicked view has no adapter position, so those cases fall through to -1.
        if(items!=null && items.moveToPosition(posicion)) {
            return items.getInt(ConsultaTomas.ID_TOMA);
        }
        return -1;
    }

    public tomaDePresionAdapter(Context context) {
        this.context=context;
        rangoDePresion = context.getResources().getStringArray(R.array.rangospresion); // obtener el array de strings con los rangos
    }

    @Override
    public tomaDePresionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toma_listitem, parent, false);
        // Every item view shares this adapter as its click listener, so one forwarding point
        // serves all rows.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if(listener!=null) {
            listener.onClick(v);
        }

    }

    // Crear el contructor de ViewHolder que acceda a cada uno de los TextView de RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView systolica;
        private TextView diastolica;
        private TextView pulso;
        private TextView fecha;
        private TextView estadoPresion;

        private ImageView corazon;

        public ViewHolder(View itemView) {
            super(itemView);

            systolica = itemView.findViewById(R.id.systolicalabel);
            diastolica = itemView.findViewById(R.id.diastolicalabel);
            pulso = itemView.findViewById(R.id.pulsolabel);
            fecha = itemView.findViewById(R.id.fechaText);
            estadoPresion = itemView.findViewById(R.id.rangoTextView);

            corazon = itemView.findViewById(R.id.imageView2);
        }
    }

     // Associar the views to the data
    @Override
    public void onBindViewHolder(tomaDePresionAdapter.ViewHolder viewHolder, int position) {
        // Moves the shared cursor to this row before any column is read from it.
        items.moveToPosition(position);

        String systValue = items.getString(ConsultaTomas.SISTOLICA);
        viewHolder.systolica.setText(systValue);
        String dastValue = items.getString(ConsultaTomas.DIASTOLICA);
        viewHolder.diastolica.setText(dastValue);
        String pulseValue = items.getString(ConsultaTomas.PULSO);
        viewHolder.pulso.setText(pulseValue);

        String rawDate = items.getString(ConsultaTomas.FECHA);
        // The display pattern uses the default locale, so the AM/PM marker follows it. The parse
        // pattern fixes English to match how tomaPresion.toContentValues writes the column. For
        // example, a stored time of 14:07:00 shows as 2:07 with the afternoon marker.
        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy h:mm a");
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            // convierte la fecha guardada al formato a mostrar
            viewHolder.fecha.setText(newFormat.format(oldFormat.parse(rawDate)));
        } catch (ParseException e) {
            // If the stored text does not parse, the date field keeps whatever text it already
            // had.
            e.printStackTrace();
        }

        int valor = EscalaPresionArterial.Medidor(Integer.parseInt(systValue), Integer.parseInt(dastValue)); // Asigna rango de presion usando helper class

        // usa switch para cambiar icono y texto segun rango
        switch (valor){
            // Case k tints the heart with that range's color and shows entry k-1 of
            // rangoDePresion; for example, 3 selects the prehipertension color and the third
            // label. Any other value leaves the tint and the text as they were.
            case 1:
                viewHolder.corazon.setColorFilter(ContextCompat.getColor(context, R.color.presionbaja));
                viewHolder.estadoPresion.setText(rangoDePresion[0]);
                break;
            case 2:
                viewHolder.corazon.setColorFilter(ContextCompat.getColor(context, R.color.presionideal));
                viewHolder.estadoPresion.setText(rangoDePresion[1]);
                break;
            case 3:
                viewHolder.corazon.setColorFilter(ContextCompat.getColor(context, R.color.prehipertension));
                viewHolder.estadoPresion.setText(rangoDePresion[2]);
                break;
            case 4:
                viewHolder.corazon.setColorFilter(ContextCompat.getColor(context, R.color.hipertensionS1));
                viewHolder.estadoPresion.setText(rangoDePresion[3]);
                break;
            case 5:
                viewHolder.corazon.setColorFilter(ContextCompat.getColor(context, R.color.hipertensionS2));
                viewHolder.estadoPresion.setText(rangoDePresion[4]);
                break;
            case 6:
                viewHolder.corazon.setColorFilter(ContextCompat.getColor(context, R.color.hipertensionS3));
                viewHolder.estadoPresion.setText(rangoDePresion[5]);
                break;
            case 7:
                viewHolder.corazon.setColorFilter(ContextCompat.getColor(context, R.color.fueraDeEscala));
                viewHolder.estadoPresion.setText(rangoDePresion[6]);
                break;

        }

    }

    @Override
    public int getItemCount() {
        if(items!=null) {
            return items.getCount();
        }
        else {
            return 0;
        }

    }

    //Tengo que declarar las variables estaticas con los numeros de columna
    // de la tabla con las tomas de presion
    interface ConsultaTomas {
        /**
         * Positions of the columns in the cursor. The fragment queries Contrato.URI_CONTENIDO_BASE
         * with a null projection, so these must follow the column order that query returns.
         */
        int ID_TOMA=0;
        int SISTOLICA=1;
        int DIASTOLICA=2;
        int PULSO=3;
        int FECHA=4;
        int POSICION=5;
        int EXTREMIDAD=6;
        int NOTA=7;
    }

    public void swapCursor(Cursor newCursor) {
        // A null cursor is ignored, so the list keeps showing the previous rows; otherwise the
        // whole list is rebound.
        if(newCursor!=null) {
            items=newCursor;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the current cursor, which is null before the first non-null swapCursor.
     */
    public Cursor getCursor() {
        return items;
    }
}
