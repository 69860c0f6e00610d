/*
 * Opens the bundled "POI" SQLite database through SQLiteAssetHelper and exposes one read query per
 * table. Each query returns a cursor over that table's COLONNE, sorted by COMUNE. The list
 * activities call one of these queries, copy the rows into arrays, then close both the cursor and
 * this helper.
 */
package com.dalmerel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class AssetDatabaseHelper extends SQLiteAssetHelper {

    public static final String NOME_DB = "POI";

    public static final int VERSIONE_DB = 1;

	public AssetDatabaseHelper(Context context) {
		super(context, NOME_DB, null, VERSIONE_DB);
	}

	/**
	 * Maps code 1–5 to the BENZINA, GASOLIO, GPL, METANO or ELETTRICITA column and keeps only the
	 * rows where that column equals 1. Any other code falls back to BENZINA. For example, 3 gives
	 * the selection "GPL=1", and 0 or 9 give "BENZINA=1".
	 */
	public Cursor getDistributori(final int tipo_carburante) {
		final SQLiteDatabase db = getReadableDatabase();
		String carburante = Distributori.BENZINA;
		switch (tipo_carburante) {
			case 1:
				carburante = Distributori.BENZINA;
				break;
			case 2:
				carburante = Distributori.GASOLIO;
				break;
			case 3:
				carburante = Distributori.GPL;
				break;
			case 4:
				carburante = Distributori.METANO;
				break;
			case 5:
				carburante = Distributori.ELETTRICITA;
				break;
			default:
				carburante = Distributori.BENZINA;
				break;
		}
		return db.query(Distributori.NOME_TABELLA,
					Distributori.COLONNE, carburante + "=1",
					null, null, null, Distributori.COMUNE
				);
	}
	
	public Cursor getMusei() {
		final SQLiteDatabase db = getReadableDatabase();
		return db.query(Musei.NOME_TABELLA, Musei.COLONNE, null, null, null, null, Musei.COMUNE);
	}
	
	public Cursor getBiblioteche() {
		final SQLiteDatabase db = getReadableDatabase();
		return db.query(Biblioteche.NOME_TABELLA, Biblioteche.COLONNE, null, null, null, null, Biblioteche.COMUNE);
	}
	
	public Cursor getFarmacie() {
		final SQLiteDatabase db = getReadableDatabase();
		return db.query(Farmacie.NOME_TABELLA, Farmacie.COLONNE, null, null, null, null, Farmacie.COMUNE);
	}
	
	public Cursor getArchitetture() {
		final SQLiteDatabase db = getReadableDatabase();
		return db.query(Architetture.NOME_TABELLA, Architetture.COLONNE, null, null, null, null, Architetture.COMUNE);
	}
	
}
