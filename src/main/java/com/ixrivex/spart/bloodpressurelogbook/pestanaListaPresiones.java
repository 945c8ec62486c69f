package com.ixrivex.spart.bloodpressurelogbook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import db.Contrato;

/**
 * Muestra la pestana que contiene el RecyclerView y la lista de tomas de presion
 */

public class pestanaListaPresiones extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private tomaDePresionAdapter adaptador;
    private RecyclerView listaTomas;
    private LinearLayoutManager layoutManager;

    private AdView mAdView;
    private SharedPreferences sharedPref; //Para las preferencias
    public Boolean muestraPublicidad=false;
    private AdRequest adRequest; //para cargar las peticiones de anuncio

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is built once here and reused by onCreateView, so every view created for
        // this fragment loads its banner with the same request.
        adRequest = new AdRequest.Builder().build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Infla el layout para este fragmento
        View rootView = inflater.inflate(R.layout.fragment_pestana_lista_presiones, container, false);

        mAdView = rootView.findViewById(R.id.adViewLista);
        mAdView.loadAd(adRequest); // cargar banner

        listaTomas = rootView.findViewById(R.id.listatomas); //Referencia a RecyclerView
        listaTomas.setHasFixedSize(true); //guarda el tamaño de cada elemento de RecyclerView como un valor constante para una mayor eficiencia

        adaptador = new tomaDePresionAdapter(getContext());
        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //regitramos el elemento que se ha seleccionado
                Intent i=new Intent(getContext(),detallesTomaPresionActivity.class);
                // getChildAdapterPosition turns the tapped row view into its adapter position.
                // obtenerIDToma returns -1 when the cursor cannot move there, and that -1 is then
                // sent as the "_id" extra.
                i.putExtra("_id", adaptador.obtenerIDToma(listaTomas.getChildAdapterPosition(v)));
                startActivity(i);
            }
        });
        listaTomas.setAdapter(adaptador);

        //Usamos Loader para cargar datos de la base de datos sin bloquear el hilo principal (UI)
        //Ademas no parpadea el cursor al recargar
        //pide que se cree un LoaderManager mediante el inicializador init loader
        //el primero parametro es el ID
        getLoaderManager().initLoader(0, null, this);

        //Reinicia otro loader en el LoaderManager de la actividad
        getActivity().getSupportLoaderManager().restartLoader(1,null,this);

        //Mostrar las tomas mas recientes abajo
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        // onLoadFinished scrolls through this field, so it has to be assigned before the first
        // load result arrives.
        listaTomas.setLayoutManager(layoutManager);

        return rootView;
    }

    //Control del ciclo de vida del adview
    @Override
    public void onResume() {
        super.onResume();
        // mAdView is only assigned in onCreateView, so it can still be null at this point.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAdView != null) {
            mAdView.destroy();
        }


        try {
            // Loader 0 is in this fragment's own LoaderManager, loader 1 in the activity's.
            getLoaderManager().destroyLoader(0);
            getActivity().getSupportLoaderManager().destroyLoader(1);
            if(adaptador!=null) {
            adaptador = null;
        }

    }catch (Throwable t) {
        // Se ignoran los errores al destruir el loader
      }
    }



    // Implementar interfaz loader Callbacks
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        //Si tuviera filtro lo ejecutariamos desde aqui.
        return new CursorLoader(getContext(), Contrato.URI_CONTENIDO_BASE, null, null, null, null);
    }

    // actualizar la info cuando finaliza la carga
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor ignores null, so a null result leaves the previous rows on screen. With 5
        // rows the scroll goes to position 4, which the reversed layout places at the top end of
        // the list. With an empty cursor the position is -1.
        adaptador.swapCursor(data);
        //mostrar ultimo elemento con scroll
        layoutManager.scrollToPosition(adaptador.getItemCount()-1);
    }

    /**
     * Nothing is released here, so the adapter keeps its last cursor after a reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

}
