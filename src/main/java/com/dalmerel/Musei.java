/*
 * Names the MUSEI table and its columns, with the same layout as the pharmacy table and _ID from
 * BaseColumns.
 */
package com.dalmerel;

import android.provider.BaseColumns;

public interface Musei extends BaseColumns{
	public static final String NOME_TABELLA="MUSEI";
    public static final String NOME = "NOME";
    public static final String INDIRIZZO = "INDIRIZZO";
    public static final String COMUNE = "COMUNE";
    public static final String PROVINCIA = "PROVINCIA";
    public static final String LATITUDINE = "LATITUDINE";
    public static final String LONGITUDINE = "LONGITUDINE";
	/**
	 * Order matches the cursor indexes ElencoMusei reads: NOME at 1, COMUNE 3, LATITUDINE 5,
	 * LONGITUDINE 6.
	 */
	public static final String[] COLONNE = {
        _ID,
        NOME,
        INDIRIZZO,
        COMUNE,
        PROVINCIA,
        LATITUDINE,
        LONGITUDINE
	};
	
	
}
