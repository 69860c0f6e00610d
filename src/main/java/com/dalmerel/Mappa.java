/*
 * Shows a map file from external storage and places markers on it. The markers are either one
 * point passed in by the launching intent or the device's GPS position, optionally with database
 * points that fall inside a chosen radius. onCreate picks the layout from the application state,
 * wires the three buttons and reads the "chi" extra to decide what to draw; the GPS paths register
 * a MyLocationListener and show a cancellable wait dialog. The chiamante field, set before updates
 * start, tells the listener which kind of request asked for the fix. The search radius is stored
 * in shared preferences as a String of metres and is read by the button label, the radius dialog,
 * isIntornoAMe and the drawn circle. Every marker goes into the single itemizedOverlay, which
 * aggiungoPoiSuMappa and the listener clear before refilling.
 */
package com.dalmerel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalmerel.xylo.R;

import java.io.File;

import org.mapsforge.android.maps.MapActivity;
import org.mapsforge.android.maps.MapView;
import org.mapsforge.android.maps.overlay.ArrayCircleOverlay;
import org.mapsforge.android.maps.overlay.ArrayItemizedOverlay;
import org.mapsforge.android.maps.overlay.ItemizedOverlay;
import org.mapsforge.android.maps.overlay.OverlayCircle;
import org.mapsforge.android.maps.overlay.OverlayItem;
import org.mapsforge.core.GeoPoint;

/**
 * A MapActivity hosts the mapsforge MapView from the layout; the fields hold the views and GPS
 * objects shared by the click handlers, the listener and the lifecycle methods.
 */
public class Mappa extends MapActivity{
	MapView mapView;
	Button button_mia_posizione, button_intorno_a_me, button_raggio_intorno_a_me;
	ArrayItemizedOverlay itemizedOverlay;
	/**
	 * Must be set before requestLocationUpdates, because the listener reads it on each fix; a
	 * value other than 1 or 2 makes the listener do nothing.
	 */
	private int chiamante = 1; //1: bottone "Mia Posizione", 2: bottone "Intorno A Me"
	/**
	 * Category number read from the "categoria" extra. Values 1 to 5 query distributori filtered
	 * by that number, and 6 to 9 query getMusei, getBiblioteche, getArchitetture and getFarmacie
	 * in that order; 0 or other values add no database points.
	 */
	private int categoria_intorno_a_me = 0;
	/**
	 * A new listener is created for each GPS request. It is removed from mLocationManager on a
	 * fix, on cancel or in onDestroy, and it is nulled on cancel so onDestroy skips the removal.
	 */
	LocationListener mLocationListener;
    LocationManager mLocationManager;
    StatoApplicazione statoApp;
    
    /**
     * Both names come from the application state and, with the external storage root, form the map
     * path root/sottocartellaName/fileMapName.
     */
    String fileMapName;
    String sottocartellaName;
    
    ProgressDialog progressDialog;
    
    /**
     * The radius is stored under this key as a String of metres, not an int, so every reader
     * parses it with Integer.parseInt and falls back to "5000" when the key is absent.
     */
    private static final String MY_PREFERENCES = "MyPref";
    private static final String RAGGIO_IN_CUI_CERCARE = "raggio_in_cui_cercare";
    
    /**
     * Parallel arrays: index i gives the label shown in the radius dialog and its radius in
     * metres, so "5 km" is index 2 and 5000; the last entry uses 1000000 m for the whole region.
     */
    final CharSequence[] listaRaggioIntornoAMe = {"1 km", "2 km", "5 km", "10 km", "50 km", "Lombardia"};
    final int raggio[] = {1000, 2000, 5000, 10000, 50000, 1000000};
    /**
     * Index checked in the radius dialog. It starts from the stored radius in onCreate and follows
     * each new choice through setRaggioInCuiCercare.
     */
    int elemento_selezionato;
    /**
     * Kept in a field so the choice callback, which runs after create() has returned, can dismiss
     * the dialog it belongs to.
     */
    AlertDialog alertRaggio;
    
    
    /**
     * Builds the screen in one of two layouts. With a map available it wires the buttons, loads
     * the map file and dispatches on "chi": 1 to 5 and 9 to 12 show one point with a category
     * icon, 7 starts a GPS search around the user, and other values leave the map without markers.
     * Without a map it shows the fallback layout and a toast, and no button or mapView is looked
     * up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The cast requires the running Application to be a StatoApplicazione, or it throws
        // ClassCastException; the map names and the availability flag are read from it.
        statoApp = (StatoApplicazione) getApplication();
        if(statoApp == null)
        	Log.i("Tizio","statoApp è null");
        else
        	Log.i("Tizio","statoApp non è null");
        fileMapName = statoApp.getFileMapName();
        sottocartellaName = statoApp.getSottocartellaName();
        
        // The buttons and mapView are looked up only in this branch, so with the fallback layout
        // they stay null for the rest of the activity.
        if(statoApp.getMappaDisponibile()){
        	
        	setContentView(R.layout.mappa);
        
        	mapView = (MapView) findViewById(R.id.mapView);
        	
        	//leggere il bottone "La mia posizione" se premuto
		    button_mia_posizione = (Button) findViewById(R.id.button_mia_posizione);
		    // Captured so the anonymous listeners below can pass the activity as the Context for
		    // dialogs, because inside them 'this' is the listener object.
		    final Mappa mappa = this;
		    
		    button_mia_posizione.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
			    	// Fetched on every click and stored in the field shared with the cancel
			    	// handler, the listener and onDestroy.
			    	mLocationManager = (LocationManager)
		            getSystemService(Context.LOCATION_SERVICE);
			    	
			    	 // Only the GPS provider is checked; there is no fallback to another provider.
			    	 // Both buttons are disabled while waiting so a second click cannot start a
			    	 // second listener, and the listener, the cancel handler and onResume turn
			    	 // them back on.
			    	 if ( mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
			    		    //gps is enabled
			    		 	button_mia_posizione.setEnabled(false);
				    	    button_intorno_a_me.setEnabled(false);
				    	    
				    	    chiamante = 1; //il chiamante è il bottone "mia posizione"
				    	    
				    	    mLocationListener = new MyLocationListener();
				    	    // Zero minimum time and zero minimum distance request every update;
				    	    // the listener removes itself after the first fix it handles.
				    	    mLocationManager.requestLocationUpdates(
				    	    	    LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
				    	    
				    	    // The wait dialog is indeterminate and cancelable, so pressing back
				    	    // runs onCancel below.
				    	    progressDialog = ProgressDialog.show(mappa, "",
				    	    		"Usare il GPS all'esterno\nAttendere: ricerca di un segnale GPS valido...", true, true,
				    	    		 new OnCancelListener() {
				    	                // Rimetto abilitato il bottone mia posizione
				    	                public void onCancel(DialogInterface dialogInterface) {
				    	                	// Cancelling stops GPS and nulls the listener and
				    	                	// manager fields, so onDestroy has nothing left to
				    	                	// remove, then closes the whole activity with
				    	                	// finish().
				    	                	button_mia_posizione.setEnabled(true);
									    	button_intorno_a_me.setEnabled(true);
				    	                	mLocationManager.removeUpdates(mLocationListener);
				            				mLocationListener = null;
				            				mLocationManager = null;
				            				finish();
				    	                }
				    	            });
				     }
				     else {
				    	    // No GPS request was made on this path; clearing the field makes
				    	    // onDestroy skip the removal.
				    	    mLocationManager = null;
			    		 	//Se il GPS non è abilitato
				     		//Abilitiamolo invitando l'utente a farlo
				     		showGPSDisabledAlertToUser();
				     }
				}
			});
		    
		    button_intorno_a_me = (Button) findViewById(R.id.button_intorno_a_me);
		    button_intorno_a_me.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// This click only records the caller and opens ListaCategorie. The nearby
					// search itself runs when this activity is started with "chi" 7, which the
					// switch below handles.
					button_intorno_a_me.setEnabled(false);
					button_mia_posizione.setEnabled(false);
					
					chiamante = 2;
					
					//Effettuo il cambio della pagina di view
					Intent listaCategorieIntent = new Intent(getApplicationContext(), ListaCategorie.class); 
		        	startActivity(listaCategorieIntent);
				}
			});
		    
		    button_raggio_intorno_a_me = (Button) findViewById(R.id.button_raggio_intorno_a_me);
		    
		 // Access the Shared Preferences
            final SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
            // The default index 2 matches the fallback "5000". Each test compares the stored
            // radius with one raggio entry, and a stored value that matches none, such as "3000",
            // keeps index 2. Example: a stored "10000" equals raggio[3], so the dialog opens with
            // "10 km" checked.
            elemento_selezionato = 2;
		    if(Integer.parseInt(prefs.getString(RAGGIO_IN_CUI_CERCARE, "5000"))== raggio[0])
		    	elemento_selezionato = 0;
		    if(Integer.parseInt(prefs.getString(RAGGIO_IN_CUI_CERCARE, "5000"))== raggio[1])
		    	elemento_selezionato = 1;
		    if(Integer.parseInt(prefs.getString(RAGGIO_IN_CUI_CERCARE, "5000"))== raggio[2])
		    	elemento_selezionato = 2;
		    if(Integer.parseInt(prefs.getString(RAGGIO_IN_CUI_CERCARE, "5000"))== raggio[3])
		    	elemento_selezionato = 3;
		    if(Integer.parseInt(prefs.getString(RAGGIO_IN_CUI_CERCARE, "5000"))== raggio[4])
		    	elemento_selezionato = 4;
		    if(Integer.parseInt(prefs.getString(RAGGIO_IN_CUI_CERCARE, "5000"))== raggio[5])
		    	elemento_selezionato = 5;
		    
		    // The label is the region name for the largest radius; otherwise it is the metres
		    // divided by 1000 with integer division, so "2000" gives "2 km".
		    if(Integer.parseInt(prefs.getString(RAGGIO_IN_CUI_CERCARE, "5000")) == raggio[5])
		    	button_raggio_intorno_a_me.setText("Lombardia");
		    else
		    	button_raggio_intorno_a_me.setText(String.valueOf(Integer.parseInt(prefs.getString(RAGGIO_IN_CUI_CERCARE, "5000"))/1000)+" km");
		    
		    button_raggio_intorno_a_me.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
			    	AlertDialog.Builder builder = new AlertDialog.Builder(mappa);
			    	// The title reads the stored value again, so it shows the last saved choice;
			    	// for the region entry it shows 1000 km.
			    	builder.setTitle("Raggio settato: " + Integer.parseInt(prefs.getString(RAGGIO_IN_CUI_CERCARE, "5000"))/1000+" km");
                    // The dialog opens with elemento_selezionato checked. Picking an item saves
                    // raggio[item], updates the field, the label and a toast, then dismisses at
                    // once, so there is no confirm step.
                    builder.setSingleChoiceItems(listaRaggioIntornoAMe, elemento_selezionato, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int item) {
                        		setRaggioInCuiCercare(raggio[item], item);
                        		Log.i("TIZIO", "Raggio in cui cercare settato a: " + raggio[item]);
                        		Toast.makeText(getApplicationContext(),"Raggio settato a: "+listaRaggioIntornoAMe[item], Toast.LENGTH_SHORT).show();
                        		button_raggio_intorno_a_me.setText(listaRaggioIntornoAMe[item]);
                        		
                        		// alertRaggio is assigned by create() before show(), so it is set
                        		// when an item is clicked. Each press of the button builds and
                        		// stores a new dialog.
                        		Log.i("TIZIO", "posizione 1: "+ alertRaggio.getListView().getCheckedItemPosition());
                        		alertRaggio.dismiss();
                        		alertRaggio = null;
                        }
                    });
                    alertRaggio = builder.create();
                    alertRaggio.show();
				}
			});
		    
			
			//Area della mapView
			mapView.setClickable(true);		  	
			mapView.setBuiltInZoomControls(true);		
			// Example: subfolder "maps" and file "x.map" give the external storage root followed
			// by /maps/x.map.
			File mapFile = new File(Environment.getExternalStorageDirectory() + "/" + sottocartellaName + "/" + fileMapName);
			mapView.setMapFile(mapFile);
			Drawable defaultMarker = getResources().getDrawable(R.drawable.icona_mia_posizione);
			// One overlay instance holds every marker this activity draws; aggiungoPoiSuMappa and
			// the listener both clear and refill it.
			itemizedOverlay = new MyArrayItemizedOverlay(defaultMarker, Mappa.this);
			
			Intent intent = getIntent();
			String latitudine, longitudine, bandiera, indirizzo, nome;
			
			// Precondition: the intent carries "chi" as a numeric String, otherwise
			// Integer.valueOf throws and onCreate fails. Cases 1 to 5 and 9 to 12 read coordinates
			// and a label and differ only in title and icon; 6 and 8 fall to default.
			switch(Integer.valueOf(intent.getStringExtra("chi"))){
			case 1:
					latitudine = intent.getStringExtra("latitudine"); 
					longitudine = intent.getStringExtra("longitudine");
					bandiera = intent.getStringExtra("bandiera");
					indirizzo = intent.getStringExtra("indirizzo");
					// The fuel cases build the title by prefixing the "bandiera" extra with
					// "Distributore ", and the address becomes the description.
					aggiungoPoiSuMappa(latitudine, longitudine, "Distributore " + bandiera, indirizzo, getResources().getDrawable(R.drawable.icona_benzina));
					mapView.getOverlays().add(itemizedOverlay);
					// The guard is needed because Double.valueOf fails on null or empty text. When
					// it fails, aggiungoPoiSuMappa has already shown a toast and the map is not
					// recentred.
					if(coordinateVisualizzabili(latitudine, longitudine))
						mapView.setCenter(new GeoPoint(Double.valueOf(latitudine.replace(",", ".")), Double.valueOf(longitudine.replace(",", "."))));
					break;
			case 2:
					latitudine = intent.getStringExtra("latitudine"); 
					longitudine = intent.getStringExtra("longitudine");
					bandiera = intent.getStringExtra("bandiera");
					indirizzo = intent.getStringExtra("indirizzo");
					aggiungoPoiSuMappa(latitudine, longitudine, "Distributore " + bandiera, indirizzo, getResources().getDrawable(R.drawable.icona_gasolio));
					mapView.getOverlays().add(itemizedOverlay);
					if(coordinateVisualizzabili(latitudine, longitudine))
						mapView.setCenter(new GeoPoint(Double.valueOf(latitudine.replace(",", ".")), Double.valueOf(longitudine.replace(",", "."))));
					break;
			case 3:
					latitudine = intent.getStringExtra("latitudine"); 
					longitudine = intent.getStringExtra("longitudine");
					bandiera = intent.getStringExtra("bandiera");
					indirizzo = intent.getStringExtra("indirizzo");
					aggiungoPoiSuMappa(latitudine, longitudine, "Distributore " + bandiera, indirizzo, getResources().getDrawable(R.drawable.icona_gpl));
					mapView.getOverlays().add(itemizedOverlay);
					if(coordinateVisualizzabili(latitudine, longitudine))
						mapView.setCenter(new GeoPoint(Double.valueOf(latitudine.replace(",", ".")), Double.valueOf(longitudine.replace(",", "."))));
					break;
			case 4:
					latitudine = intent.getStringExtra("latitudine"); 
					longitudine = intent.getStringExtra("longitudine");
					bandiera = intent.getStringExtra("bandiera");
					indirizzo = intent.getStringExtra("indirizzo");
					aggiungoPoiSuMappa(latitudine, longitudine, "Distributore " + bandiera, indirizzo, getResources().getDrawable(R.drawable.icona_metano));
					mapView.getOverlays().add(itemizedOverlay);
					if(coordinateVisualizzabili(latitudine, longitudine))
						mapView.setCenter(new GeoPoint(Double.valueOf(latitudine.replace(",", ".")), Double.valueOf(longitudine.replace(",", "."))));
					break;
			case 5:
					latitudine = intent.getStringExtra("latitudine"); 
					longitudine = intent.getStringExtra("longitudine");
					bandiera = intent.getStringExtra("bandiera");
					indirizzo = intent.getStringExtra("indirizzo");
					aggiungoPoiSuMappa(latitudine, longitudine, "Distributore " + bandiera, indirizzo, getResources().getDrawable(R.drawable.icona_elettrico));
					mapView.getOverlays().add(itemizedOverlay);
					if(coordinateVisualizzabili(latitudine, longitudine))
						mapView.setCenter(new GeoPoint(Double.valueOf(latitudine.replace(",", ".")), Double.valueOf(longitudine.replace(",", "."))));
				break;
			case 7:
					Log.i("TIZIO", "cat: "+intent.getStringExtra("categoria"));
					
					//Leggere nell'intent quale categoria del "intorno a me" mi è stata presa
					categoria_intorno_a_me = Integer.parseInt(intent.getStringExtra("categoria"));
					
					//La categoria categoria_intorno_a_me contiene il numero della categoria specifica da intorno-a-me
	                mLocationManager = (LocationManager)
	                getSystemService(Context.LOCATION_SERVICE);
	                
	                // Same GPS start as the Mia Posizione button but with chiamante 2, so the
	                // first fix runs the nearby search for categoria_intorno_a_me.
	                if ( mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
	                        //gps is enabled
	                        button_intorno_a_me.setEnabled(false);
	                        button_mia_posizione.setEnabled(false);
	                        
	                        chiamante = 2; //il chiamante è il bottone "intorno a me"
	                        
	                        mLocationListener = new MyLocationListener();
	                        mLocationManager.requestLocationUpdates(
	                                LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
	                        
	                        // Here 'this' is the activity itself, unlike inside the click handler,
	                        // so no captured reference is needed.
	                        progressDialog = ProgressDialog.show(this, "",
	                                        "Usare il GPS all'esterno\nAttendere: ricerca di un segnale GPS valido...", true, true,
	                                         new OnCancelListener() {
	                                    // Rimetto abilitato il bottone mia posizione
	                                    public void onCancel(DialogInterface dialogInterface) {
	                                            button_mia_posizione.setEnabled(true);
	                                                button_intorno_a_me.setEnabled(true);
	                                            mLocationManager.removeUpdates(mLocationListener);
	                                mLocationListener = null;
	                                mLocationManager = null;
	                                finish();
	                                    }
	                                });
	                        }
	                        else {
	                                mLocationManager = null;
	                                //Se il GPS non è abilitato
	                                //Abilitiamolo invitando l'utente a farlo
	                                showGPSDisabledAlertToUser();
	                        }

					break;
			// Cases 9 to 12 use the "nome" extra as the title instead of a prefixed brand.
			case 9:
					latitudine = intent.getStringExtra("latitudine"); 
					longitudine = intent.getStringExtra("longitudine");
					nome = intent.getStringExtra("nome");
					indirizzo = intent.getStringExtra("indirizzo");
					aggiungoPoiSuMappa(latitudine, longitudine, nome, indirizzo, getResources().getDrawable(R.drawable.icona_museo));
					mapView.getOverlays().add(itemizedOverlay);
					if(coordinateVisualizzabili(latitudine, longitudine))
						mapView.setCenter(new GeoPoint(Double.valueOf(latitudine.replace(",", ".")), Double.valueOf(longitudine.replace(",", "."))));
					break;
			case 10:
					latitudine = intent.getStringExtra("latitudine"); 
					longitudine = intent.getStringExtra("longitudine");
					nome = intent.getStringExtra("nome");
					indirizzo = intent.getStringExtra("indirizzo");
					aggiungoPoiSuMappa(latitudine, longitudine, nome, indirizzo, getResources().getDrawable(R.drawable.icona_biblioteca));
					mapView.getOverlays().add(itemizedOverlay);
					if(coordinateVisualizzabili(latitudine, longitudine))
						mapView.setCenter(new GeoPoint(Double.valueOf(latitudine.replace(",", ".")), Double.valueOf(longitudine.replace(",", "."))));
					break;
			case 11:
				latitudine = intent.getStringExtra("latitudine"); 
				longitudine = intent.getStringExtra("longitudine");
				nome = intent.getStringExtra("nome");
				indirizzo = intent.getStringExtra("indirizzo");
				aggiungoPoiSuMappa(latitudine, longitudine, nome, indirizzo, getResources().getDrawable(R.drawable.icona_farmacia));
				mapView.getOverlays().add(itemizedOverlay);
				if(coordinateVisualizzabili(latitudine, longitudine))
					mapView.setCenter(new GeoPoint(Double.valueOf(latitudine.replace(",", ".")), Double.valueOf(longitudine.replace(",", "."))));
				break;
			case 12:
				latitudine = intent.getStringExtra("latitudine"); 
				longitudine = intent.getStringExtra("longitudine");
				nome = intent.getStringExtra("nome");
				intent.getStringExtra("tipo");
				indirizzo = intent.getStringExtra("indirizzo");
				aggiungoPoiSuMappa(latitudine, longitudine, nome, indirizzo, getResources().getDrawable(R.drawable.icona_momumento));
				mapView.getOverlays().add(itemizedOverlay);
				if(coordinateVisualizzabili(latitudine, longitudine))
					mapView.setCenter(new GeoPoint(Double.valueOf(latitudine.replace(",", ".")), Double.valueOf(longitudine.replace(",", "."))));
				break;
			// Values 6 and 8 and unknown numbers show the map with no marker and no change of
			// centre.
			default:
				break;
			}
        }else{
        	// The fallback layout has no map and no buttons; onResume finds null buttons there and
        	// skips them.
        	setContentView(R.layout.mappa_non_disponibile);
        	
        	Context context = getApplicationContext();
    		CharSequence text = "Sd card non presente o memoria non sufficiente sulla sd card per mostrare la mappa.";
    		int duration = Toast.LENGTH_LONG;
    		Toast toast = Toast.makeText(context, text, duration);
    		toast.show();
        }
        
    }
    
    /**
     * Non-cancelable dialog, so the user can leave it only with one of its two buttons. The
     * positive button opens the system location settings. On returning, onResume re-enables the
     * buttons, but no GPS request starts until a button is pressed again.
     */
    private void showGPSDisabledAlertToUser(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Il GPS è disabilitato. Vuoi abilitarlo?")
        .setCancelable(false)
        .setPositiveButton("Vai alle impostazioni",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        Intent callGPSSettingIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                    }
                });
        alertDialogBuilder.setNegativeButton("Annulla",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    
  
    //Metodi per disegnare coordinate su mappa
    public OverlayItem creaPoi(double lat, double lon, String titolo, String descrizione, Drawable marker) {
    	
	// boundCenterBottom sets the drawable bounds so the bottom centre of the icon sits on the
	// point, like a pin tip.
	return new OverlayItem(new GeoPoint(lat, lon), titolo, descrizione, ItemizedOverlay.boundCenterBottom(marker));
    }
    
    // True when both coordinates are there and not empty, so Double.valueOf can read them.
    private boolean coordinateVisualizzabili(String lat, String lon) {
    	return lat != null && lon != null && !lat.equals("") && !lon.equals("");
    }
    
    //Metodi per disegnare coordinate su mappa
    public void aggiungoPoiSuMappa(String lat, String lon, String titolo, String descrizione, Drawable marker) {
    	
    	// Only one point is shown at a time, so any existing marker is removed first. Coordinates
    	// may use a comma as the decimal separator, so "45,5" becomes "45.5" before parsing.
    	if(coordinateVisualizzabili(lat, lon)){
    		if(itemizedOverlay.size() != 0)
    			itemizedOverlay.clear();
    		
    		itemizedOverlay.addItem(creaPoi(Double.valueOf(lat.replace(",", ".")), Double.valueOf(lon.replace(",", ".")), titolo, descrizione, marker));
        	mapView.getOverlays().add(itemizedOverlay);	
        	
        	// Recentring here means the most recent call decides what the user sees first.
        	mapView.setCenter(new GeoPoint(Double.valueOf(lat.replace(",",".")), Double.valueOf(lon.replace(",", "."))));
    	}
    	else{
    		// Rejected coordinates add nothing and leave the existing markers in place.
    		Context context = getApplicationContext();
    		CharSequence text = "Il punto non ha coordinate visualizzabili";
    		int duration = Toast.LENGTH_LONG;
    		Toast toast = Toast.makeText(context, text, duration);
    		toast.show();
    	}
    }
    
    
    /**
     * Location.distanceBetween writes the distance in metres into dist[0], which is compared with
     * the stored radius; a point exactly on the radius counts as inside. Example: with "2000", a
     * point 1999.5 m away returns true and one 2000.5 m away returns false. The preference is read
     * again on every call, which means once per database row during a search.
     */
    public boolean isIntornoAMe(Double miaLat, Double miaLon, Double lat, Double lon){
    	float[] dist = new float[1];
    	Location.distanceBetween(miaLat, miaLon, lat, lon, dist);
    	
    	// Access the RAGGIO_IN_CUI_CERCARE value from the SharedPreferences
	    SharedPreferences prefs = Mappa.this.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
	    int raggio = Integer.parseInt(prefs.getString(RAGGIO_IN_CUI_CERCARE, "5000"));
    	return dist[0] <= raggio;
    }
    
    /**
     * Saves the radius as a String of metres with commit(), which writes synchronously, so the
     * next read by isIntornoAMe or the dialog title sees it; item keeps the dialog's check mark in
     * step with the saved value.
     */
    private void setRaggioInCuiCercare(int newRaggio, int item){
	// Access the Shared Preferences
    	SharedPreferences prefs = Mappa.this.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
	    // Create a new Editor for the Shared Preferences
	    SharedPreferences.Editor editor = prefs.edit();

	    // Set the new Value for the RAGGIO_IN_CUI_CERCARE key
	    editor.putString(RAGGIO_IN_CUI_CERCARE, String.valueOf(newRaggio));

	    // Commit the changes
	    editor.commit();
	    
	    //Metto il radio button della scelta corrente a true
	    elemento_selezionato = item;
    }
	    
    
    /**
     * Handles GPS fixes for both buttons and picks the work from chiamante. The three provider
     * callbacks are empty.
     */
    public class MyLocationListener implements LocationListener         {

        /**
         * Runs on each fix until removeUpdates(this) is called. Both branches remove the listener,
         * so normally only the first fix is handled.
         */
        public void onLocationChanged(Location loc)      {
        	
        	double lat = loc.getLatitude();
        	double lon = loc.getLongitude();
        	
        	// Marks the position through aggiungoPoiSuMappa, which clears earlier markers, then
        	// stops GPS, re-enables the buttons and closes the wait dialog.
        	if(chiamante == 1){
        		aggiungoPoiSuMappa(String.valueOf(lat), String.valueOf(lon), "Sono qui", "La mia posizione sulla mappa", ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.icona_mia_posizione)));
        		mLocationManager.removeUpdates(this);
        		button_mia_posizione.setEnabled(true);
				button_intorno_a_me.setEnabled(true);
				progressDialog.dismiss();
        	}
        	// A fix with either coordinate exactly 0.0 is treated as unusable: only a toast is
        	// shown and no search runs.
        	if(chiamante == 2){
        		//faccio vedere solo i punti intorno a me
        		
        		
        		if(!(lat == 0.0 || lon == 0.0)){
	        		// Previous markers are cleared, then the user's position is added first so it
	        		// is shown together with the points found.
	        		if(itemizedOverlay.size() != 0)
	        			itemizedOverlay.clear();
	    		
	        		itemizedOverlay.addItem(new OverlayItem(new GeoPoint(lat, lon), "Sono qui",
	        				"La mia posizione sulla mappa", ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.icona_mia_posizione))));    		
	    	
	        		
	        		// The open wait dialog is reused to show the search phase, and it is dismissed
	        		// only after all markers are added.
	        		progressDialog.setMessage("Ricerca punti di interesse...");
	        		
	        		// One helper is created per fix and closed in whichever finally block runs. At
	        		// most one category block below matches, so it is closed once.
	        		final AssetDatabaseHelper assetDatabaseHelper = new AssetDatabaseHelper(getApplicationContext());
	        		Cursor c;
	        		// Categories 1 to 5 share one query filtered by the category number. Columns 4
	        		// and 5 are read as latitude and longitude, the title is "Distributore " plus
	        		// column 6, and the description joins columns 2, 1 and 3 as "2 (1) 3"; the
	        		// inner ifs only pick the icon.
	        		if(categoria_intorno_a_me >= 1 && categoria_intorno_a_me <= 5){
	        			c = assetDatabaseHelper.getDistributori(categoria_intorno_a_me);
		        		try {
				            while (c.moveToNext()) {
				            	// The coordinates are checked before Double.valueOf, and && stops
				            	// at the first false, so rows with empty or missing coordinates
				            	// are skipped without parsing.
				            	if(coordinateVisualizzabili(c.getString(4), c.getString(5)) && isIntornoAMe(lat, lon, Double.valueOf(c.getString(4).replace(",",".")), Double.valueOf(c.getString(5).replace(",",".")))){
				            			//un distributore del DB rientra nel raggio scelto
					            		if(categoria_intorno_a_me == 1)
					            		 itemizedOverlay.addItem(new OverlayItem(
					            				new GeoPoint( Double.valueOf(c.getString(4).replace(",",".")), Double.valueOf(c.getString(5).replace(",","."))),
					            				"Distributore "+c.getString(6), c.getString(2)+ " (" +c.getString(1)+ ") " +c.getString(3),
					            				ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.icona_benzina))));
					            		if(categoria_intorno_a_me == 2)
					            		itemizedOverlay.addItem(new OverlayItem(
					            				new GeoPoint( Double.valueOf(c.getString(4).replace(",",".")), Double.valueOf(c.getString(5).replace(",","."))),
					            				"Distributore "+c.getString(6), c.getString(2)+ " (" +c.getString(1)+ ") " +c.getString(3),
					            				ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.icona_gasolio))));
					            		if(categoria_intorno_a_me == 3)
					            		itemizedOverlay.addItem(new OverlayItem(
					            				new GeoPoint( Double.valueOf(c.getString(4).replace(",",".")), Double.valueOf(c.getString(5).replace(",","."))),
					            				"Distributore "+c.getString(6), c.getString(2)+ " (" +c.getString(1)+ ") " +c.getString(3),
					            				ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.icona_gpl))));
					            		if(categoria_intorno_a_me == 4)
					            		itemizedOverlay.addItem(new OverlayItem(
					            				new GeoPoint( Double.valueOf(c.getString(4).replace(",",".")), Double.valueOf(c.getString(5).replace(",","."))),
					            				"Distributore "+c.getString(6), c.getString(2)+ " (" +c.getString(1)+ ") " +c.getString(3),
					            				ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.icona_metano))));
					            		if(categoria_intorno_a_me == 5)
					            		itemizedOverlay.addItem(new OverlayItem(
					            				new GeoPoint( Double.valueOf(c.getString(4).replace(",",".")), Double.valueOf(c.getString(5).replace(",","."))),
					            				"Distributore "+c.getString(6), c.getString(2)+ " (" +c.getString(1)+ ") " +c.getString(3),
					            				ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.icona_elettrico))));
					            		Log.i("TIZI", "Inserito");
				            	}
				            }
		        		} finally
	            		{
		        			// The finally block closes the cursor and the helper even when parsing
		        			// a row throws.
		        			c.close();
		        			assetDatabaseHelper.close();
	            		}
	        		}
	        		
	        		//Scorre tutta la tabella Musei e se è vero che rientra nel mio raggio allora lo mette nella overlay dei punti
	        		if(categoria_intorno_a_me == 6){
		        		// Categories 6 to 9 read coordinates from columns 5 and 6, use column 1 as
		        		// the title and join columns 3, 4 and 2 as "3 (4) 2" for the description;
		        		// only the query and the icon differ between them.
		        		c = assetDatabaseHelper.getMusei();
		        		try {
				            while (c.moveToNext()) {
				            	
				            	if(coordinateVisualizzabili(c.getString(5), c.getString(6)) && isIntornoAMe(lat, lon, Double.valueOf(c.getString(5).replace(",",".")), Double.valueOf(c.getString(6).replace(",",".")))){
				            		itemizedOverlay.addItem(new OverlayItem(
					            				new GeoPoint( Double.valueOf(c.getString(5).replace(",",".")), Double.valueOf(c.getString(6).replace(",","."))),
					            				c.getString(1), c.getString(3)+ " (" +c.getString(4)+ ") " +c.getString(2),
					            				ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.icona_museo))));
					            		
					            		Log.i("TIZI", "Inserito");
				            	}
				            }
		        		} finally
	            		{
		        			c.close();
		        			assetDatabaseHelper.close();    
	            		}
	        		}
	        		
	        		//Scorre tutta la tabella Biblioteche e se è vero che rientra nel mio raggio allora lo mette nella overlay dei punti
	        		if(categoria_intorno_a_me == 7){
		        		// Same scan as the museum block, run over getBiblioteche with the library
		        		// icon.
		        		c = assetDatabaseHelper.getBiblioteche();
		        		try {
				            while (c.moveToNext()) {
				            		if(coordinateVisualizzabili(c.getString(5), c.getString(6)) && isIntornoAMe(lat, lon, Double.valueOf(c.getString(5).replace(",",".")), Double.valueOf(c.getString(6).replace(",",".")))){
				            		itemizedOverlay.addItem(new OverlayItem(
					            				new GeoPoint( Double.valueOf(c.getString(5).replace(",",".")), Double.valueOf(c.getString(6).replace(",","."))),
					            				c.getString(1), c.getString(3)+ " (" +c.getString(4)+ ") " +c.getString(2),
					            				ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.icona_biblioteca))));
					            		
					            		 Log.i("TIZI", "Inserito");
				            	}
				            }
		        		} finally
	            		{
		        			c.close();
		        			assetDatabaseHelper.close();
	            		}
	        		}
	        		
	        		//Scorre tutta la tabella Architetture e se è vero che rientra nel mio raggio allora lo mette nella overlay dei punti
	        		if(categoria_intorno_a_me == 8){
		        		// Same scan, run over getArchitetture with the monument icon.
		        		c = assetDatabaseHelper.getArchitetture();
		        		try {
				            while (c.moveToNext()) {
				            	if(coordinateVisualizzabili(c.getString(5), c.getString(6)) && isIntornoAMe(lat, lon, Double.valueOf(c.getString(5).replace(",",".")), Double.valueOf(c.getString(6).replace(",",".")))){
				            	itemizedOverlay.addItem(new OverlayItem(
					            				new GeoPoint( Double.valueOf(c.getString(5).replace(",",".")), Double.valueOf(c.getString(6).replace(",","."))),
					            				c.getString(1), c.getString(3)+ " (" +c.getString(4)+ ") " +c.getString(2),
					            				ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.icona_momumento))));
					            		 Log.i("TIZI", "Inserito");
				            	}
				            }
		        		} finally
	            		{
		        			c.close();
		        			assetDatabaseHelper.close();
	            		}
	        		}
	        		
	        		//Scorre tutta la tabella Farmacie e se è vero che rientra nel mio raggio allora lo mette nella overlay dei punti
	        		if(categoria_intorno_a_me == 9){
		        		// Same scan, run over getFarmacie with the pharmacy icon.
		        		c = assetDatabaseHelper.getFarmacie();
		        		try {
				            while (c.moveToNext()) {
				            	if(coordinateVisualizzabili(c.getString(5), c.getString(6)) && isIntornoAMe(lat, lon, Double.valueOf(c.getString(5).replace(",",".")), Double.valueOf(c.getString(6).replace(",",".")))){
				            		itemizedOverlay.addItem(new OverlayItem(
					            				new GeoPoint( Double.valueOf(c.getString(5).replace(",",".")), Double.valueOf(c.getString(6).replace(",","."))),
					            				c.getString(1), c.getString(3)+ " (" +c.getString(4)+ ") " +c.getString(2),
					            				ItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.icona_farmacia))));
					            		
					            		 Log.i("TIZI", "Inserito");
				            	}
				            }
		        		} finally
	            		{
		        			c.close();
		        			assetDatabaseHelper.close();
	            		}
	        		}
	        		
	        		//Cerchio intorno alla mia posizione
				    final Paint circleDefaultPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
				    // The fill is blue at alpha 25 of 255 and the 3-pixel outline is blue at alpha
				    // 128, so the map stays visible inside the radius.
				    circleDefaultPaintFill.setStyle(Paint.Style.FILL);
				    circleDefaultPaintFill.setColor(Color.BLUE);
				    circleDefaultPaintFill.setAlpha(25);
	        		
				    final Paint circleDefaultPaintOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
				    circleDefaultPaintOutline.setStyle(Paint.Style.STROKE);
				    circleDefaultPaintOutline.setColor(Color.BLUE);
				    circleDefaultPaintOutline.setAlpha(128);
				    circleDefaultPaintOutline.setStrokeWidth(3);
				    
					final ArrayCircleOverlay circleOverlay = new ArrayCircleOverlay(circleDefaultPaintFill, circleDefaultPaintOutline);
	
				    
			    	// Access the RAGGIO_IN_CUI_CERCARE value from the SharedPreferences
	        		SharedPreferences prefs = Mappa.this.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
	        	    // This is the same preference isIntornoAMe reads, so the circle matches the
	        	    // radius used for filtering. OverlayCircle takes metres; the region entry
	        	    // gives 1000000 m.
	        	    int raggio = Integer.parseInt(prefs.getString(RAGGIO_IN_CUI_CERCARE, "5000"));
	        		
			    	
				    final OverlayCircle circle1 = new OverlayCircle(new GeoPoint(lat, lon),raggio , null);//metri
	
				    circleOverlay.addCircle(circle1);
					// The circle overlay enters the overlay list before the marker overlay, and
					// both are added on every fix that is handled.
					mapView.getOverlays().add(circleOverlay);
				    mapView.getOverlays().add(itemizedOverlay);
				    
				    // Centres on the user, not on the points found, even when none were found.
				    mapView.setCenter(new GeoPoint(lat, lon));
	        		
	        		// GPS is stopped and the wait dialog closed only after the markers are in
	        		// place.
	        		mLocationManager.removeUpdates(this);
	        		button_mia_posizione.setEnabled(true);
					button_intorno_a_me.setEnabled(true);
					progressDialog.dismiss();
        		}else{
        			// The toast reuses the message text of aggiungoPoiSuMappa.
        			Context context = getApplicationContext();
		    		CharSequence text = "Il punto non ha coordinate visualizzabili";
		    		int duration = Toast.LENGTH_LONG;
		    		Toast toast = Toast.makeText(context, text, duration);
		    		toast.show();
        		}
        		 
        		// Runs on both outcomes, so after a zero fix GPS also stops, and a new search
        		// needs another button press.
        		mLocationManager.removeUpdates(this);
            		button_mia_posizione.setEnabled(true);
				button_intorno_a_me.setEnabled(true);
        	}
        	
        	
        }

        /**
         * Switching the provider on or off during the wait changes nothing here.
         */
        public void onProviderDisabled(String provider)      {

        }


        public void onProviderEnabled(String provider)       {

        }


        public void onStatusChanged(String provider, int status, Bundle extras)      {

        }

} /* End of Class MyLocationListener */
    
    // IT'S AN EXAMPLE OF OPTIONS MENU
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// menu.add(CharSequence) gives the item the id 0, which is the value case 0 in
		// onOptionsItemSelected matches.
		menu.add("Torna alla Home");
		return true;
	}

	
	//It shows an explicit intent menu developed in this class that permits to call an Activity
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		Intent i;
		
		switch (item.getItemId()) {
		// Opens Home on top of this activity without finishing it. Any other id is passed to the
		// superclass.
		case 0:
			i = new Intent(getApplicationContext(), Home.class);
			startActivity(i);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);           
		}

		return result;
	}
    
	//Per rimettere i bottoni abilitati appena l'utente rientra nella pagina
	@Override
	protected void onResume()
	{
		// Runs after onCreate and each time the user comes back from another screen, such as the
		// category list or the location settings, so both buttons are enabled again. The layout
		// shown without a map has no buttons.
		super.onResume();
			
		button_mia_posizione = (Button) findViewById(R.id.button_mia_posizione);
		if(button_mia_posizione != null)
			button_mia_posizione.setEnabled(true);
		
		button_intorno_a_me = (Button) findViewById(R.id.button_intorno_a_me);
		if(button_intorno_a_me != null)
			button_intorno_a_me.setEnabled(true);
	}
	
	// A search still waiting for a GPS fix stops with the screen, so GPS does not keep running.
	@Override
	protected void onDestroy()
	{
		// Both fields are nulled on cancel, and the manager is nulled when GPS was off, so in
		// those cases the check skips the removal.
		if(mLocationManager != null && mLocationListener != null)
			mLocationManager.removeUpdates(mLocationListener);
		super.onDestroy();
	}
}
