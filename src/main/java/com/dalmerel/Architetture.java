/*
 * Constants naming the ARCHITETTURE table and its columns, used to build queries against it.
 */
package com.dalmerel;

import android.provider.BaseColumns;

public interface Architetture extends BaseColumns {

	public final static String NOME_TABELLA = "ARCHITETTURE";
	public final static String NOME = "NOME";
	public final static String INDIRIZZO = "INDIRIZZO";
	public final static String COMUNE = "COMUNE";
	public final static String PROVINCIA = "PROVINCIA";
	public final static String LATITUDINE = "LATITUDINE";
	public final static String LONGITUDINE = "LONGITUDINE";
	public final static String TIPO = "TIPO";
	/**
	 * The projection order fixes the cursor indexes: 0 _ID, 1 NOME, 2 INDIRIZZO, 3 COMUNE, 4
	 * PROVINCIA, 5 LATITUDINE, 6 LONGITUDINE, 7 TIPO. ElencoArchitetture reads these columns by
	 * number.
	 */
	public final static String[] COLONNE = new String[]{
										_ID, NOME,
										INDIRIZZO, COMUNE,
										PROVINCIA, LATITUDINE,
										LONGITUDINE, TIPO
									};
}
