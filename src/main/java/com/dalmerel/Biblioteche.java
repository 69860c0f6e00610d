/*
 * Constants naming the BIBLIOTECHE table and its columns for queries.
 */
package com.dalmerel;

import android.provider.BaseColumns;

public interface Biblioteche extends BaseColumns {

	public final static String NOME_TABELLA = "BIBLIOTECHE";
	public final static String NOME = "NOME";
	public final static String INDIRIZZO = "INDIRIZZO";
	public final static String COMUNE = "COMUNE";
	public final static String PROVINCIA = "PROVINCIA";
	public final static String LATITUDINE = "LATITUDINE";
	public final static String LONGITUDINE = "LONGITUDINE";
	/**
	 * Cursor indexes follow this order: 0 _ID, 1 NOME, 2 INDIRIZZO, 3 COMUNE, 4 PROVINCIA, 5
	 * LATITUDINE, 6 LONGITUDINE. ElencoBiblioteche reads these columns by number.
	 */
	public final static String[] COLONNE = new String[]{
									_ID, NOME,
									INDIRIZZO, COMUNE,
									PROVINCIA, LATITUDINE,
									LONGITUDINE
								};
}
