package com.dalmerel;

import android.app.Application;

/**
 * The flags live in the Application object, so every activity in the process shares them. They
 * start false and stay false until Home checks the card.
 */
public class StatoApplicazione extends Application {
	
	private boolean mExternalStorageAvailable = false;//indica se la sd card è utilizzabile
    private boolean mExternalStorageWriteable = false;//indica se la sd card è scrivibile
    private boolean sufficienteMemoria = false;//indica se lo spazio disponibile sulla sd card è sufficiente
    private final String fileMapName="xylo.map";//nome del file per la mappa da copiare
    private final String sottocartellaName="XYLO";//nome della sottocartella dove sarà copiato il file della mappa
    
    //getter
    public boolean getExternalStorageAvailable(){
		return mExternalStorageAvailable;
	}
    
    //setter
	public void setExternalStorageAvailable(boolean s){
		mExternalStorageAvailable=s;
	}
	
	//getter
	public boolean getExternalStorageWriteable(){
		return mExternalStorageWriteable;
	}
	
	//setter
	public void setExternalStorageWriteable(boolean s){
		mExternalStorageWriteable=s;
	}
	
	//getter
	public boolean getSufficienteMemoria(){
		return sufficienteMemoria;
	}
	
	
	//setter
	public void setSufficienteMemoria(boolean s){
		sufficienteMemoria=s;
	}
	
	//getter restituisce si se mappa e' disponibile oppure no, considerando sia la scrivibilità e la memoria della sd card
	public boolean getMappaDisponibile(){
		// The map counts as available only when the card is mounted, writable and has enough free
		// space. Any false flag blocks it.
		return mExternalStorageAvailable && mExternalStorageWriteable && sufficienteMemoria;
	}
	
	//getter per ottenere il nome del file contente la mappa
	public String getFileMapName(){
		return fileMapName;
	}
	
	//getter per ottenere il percorso interno alla memoria esterna dove si trova la mappa
	public String getSottocartellaName(){
		return sottocartellaName;
	}
}
