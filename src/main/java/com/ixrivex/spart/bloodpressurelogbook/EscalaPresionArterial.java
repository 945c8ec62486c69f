package com.ixrivex.spart.bloodpressurelogbook;

// EscalaPresionArterial es una clase encargada de relacionar los valores de la presión arterial con sus niveles correspondientes.
// Existen 6 niveles de presión, siendo el más bajo "baja" y el más alto "hipertensión" de estadio 3.
// Si los valores no encajan en ninguno de ellos se devuelve 7.

public class EscalaPresionArterial {
    private static final int BAJA = 1;
    private static final int HIPERTENSIONS1 = 4;
    private static final int HIPERTENSIONS2 = 5;
    private static final int HIPERTENSIONS3 = 6;
    private static final int IDEAL = 2;
    private static final int PREHIPERTENSION = 3;

    /**
     * When the two values fall in different categories the higher one wins: 150/125 and 200/85
     * give HIPERTENSIONS3, 135/95 gives HIPERTENSIONS2, and 85/70 matches nothing and gives 7.
     */
    public static int Medidor (int sistolica, int diastolica){
        if (sistolica < 90 && diastolica < 60)
            return BAJA;
        if (sistolica >= 90 && sistolica <= 120 && diastolica < 80)
            return IDEAL;
        if (sistolica >= 121 && sistolica <= 129 && diastolica < 80)
            return PREHIPERTENSION;
        if ((sistolica >= 130 && sistolica <= 139 || diastolica >= 80 && diastolica <= 89) && sistolica < 140 && diastolica < 90)
            return HIPERTENSIONS1;
        if ((sistolica >= 140 && sistolica <= 179 || diastolica >= 90) && sistolica < 180 && diastolica < 120)
            return HIPERTENSIONS2;
        else if (sistolica < 180 && diastolica < 120)
            return 7; //No se especifica categoría
        else
            return HIPERTENSIONS3;
    }
}
