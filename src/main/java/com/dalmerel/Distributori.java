/*
 * Constants naming the DISTRIBUTORI table and its columns. The five fuel columns also act as
 * filters in getDistributori, which keeps only the rows where the chosen fuel column equals 1.
 */
package com.dalmerel;

import android.provider.BaseColumns;

public interface Distributori extends BaseColumns {

	public final static String NOME_TABELLA 	= "DISTRIBUTORI";
	public final static String PROVINCIA 		= "PROVINCIA";
	public final static String COMUNE 			= "COMUNE";
	public final static String INDIRIZZO 		= "INDIRIZZO";
	public final static String LATITUDINE		= "LATITUDINE";
	public final static String LONGITUDINE 		= "LONGITUDINE";
	public final static String BANDIERA			= "BANDIERA";
	public final static String	BENZINA			= "BENZINA";
	public final static String GASOLIO			= "GASOLIO";
	public final static String	GPL				= "GPL";
	public final static String METANO			= "METANO";
	public final static String ELETTRICITA 		= "ELETTRICITA";
	/**
	 * This order fixes the cursor indexes: 1 PROVINCIA, 2 COMUNE, 3 INDIRIZZO, 4–5 coordinates, 6
	 * BANDIERA. ElencoCarburanti reads the columns by these numbers.
	 */
	public final static String[] COLONNE 		= new String[] {_ID, PROVINCIA, COMUNE, INDIRIZZO,
													LATITUDINE, LONGITUDINE, BANDIERA,
													BENZINA, GASOLIO, GPL, METANO, ELETTRICITA};
}
