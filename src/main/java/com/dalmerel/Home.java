package com.dalmerel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalmerel.xylo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//classe per la gestione della schermata principale
public class Home extends Activity {
	
	StatoApplicazione statoApp;//classe per condividere informazioni sullo stato dell'applicazione es. memoria esterna disponibile, scrivibile ecc
	
	String fileMapName;// nome file mappa
	String sottocartellaName;// nome della sottocartella dove si trova il file .map dentro la memoria
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        statoApp = ((StatoApplicazione) getApplication());//ottengo istanza di classe globale x condividere info sull'applicazione
        if(statoApp==null)
        	Log.i("XyloApp", "statoApp è null");
        else
        	Log.i("XyloApp", "statoApp non è null");
        
        
        fileMapName=statoApp.getFileMapName();//ottengo il nome del file della mappa dalla classe globale
        sottocartellaName=statoApp.getSottocartellaName();
        
        //BOTTONI
        
        Button ButtonBenzina = (Button) findViewById(R.id.button_benzina);//evento click entra in un nuovo activity x mostrare l'elenco relativo alla categoria cliccata
        ButtonBenzina.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(getApplicationContext(), ElencoCarburanti.class);//creo intent verso activity elenco carburanti
            	// The values "1" to "5" tell ElencoCarburanti which fuel was chosen: benzina,
            	// gasolio, gpl, metano, elettrico. Each button passes its own value.
            	i.putExtra("tipoCarburante", "1");//passo informazioni al nuovo activity sul tipo di carburante selezionato
        		startActivity(i);
            }
        });
        Button ButtonGasolio = (Button) findViewById(R.id.button_gasolio);
        ButtonGasolio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(getApplicationContext(), ElencoCarburanti.class);
            	i.putExtra("tipoCarburante", "2");//passo informazioni al nuovo activity sul tipo di carburante selezionato
        		startActivity(i);
            }
        });
        Button ButtonGpl = (Button) findViewById(R.id.button_gpl);
        ButtonGpl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(getApplicationContext(), ElencoCarburanti.class);
            	i.putExtra("tipoCarburante", "3");//passo informazioni al nuovo activity sul tipo di carburante selezionato
        		startActivity(i);
            }
        });
        Button ButtonMetano = (Button) findViewById(R.id.button_metano);
        ButtonMetano.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(getApplicationContext(), ElencoCarburanti.class);
            	i.putExtra("tipoCarburante", "4");//passo informazioni al nuovo activity sul tipo di carburante selezionato
        		startActivity(i);
            }
        });
        Button ButtonElettricita = (Button) findViewById(R.id.button_elettrico);
        ButtonElettricita.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(getApplicationContext(), ElencoCarburanti.class);
            	i.putExtra("tipoCarburante", "5");//passo informazioni al nuovo activity sul tipo di carburante selezionato
        		startActivity(i);
            }
        });
        
        Button ButtonMusei = (Button) findViewById(R.id.button_musei);
        ButtonMusei.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(getApplicationContext(), ElencoMusei.class);//creo intent verso activity elenco musei
        		startActivity(i);
            }
        });
        
        Button ButtonBiblioteche = (Button) findViewById(R.id.button_biblioteche);
        ButtonBiblioteche.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(getApplicationContext(), ElencoBiblioteche.class);
        		startActivity(i);
            }
        });
        
        Button ButtonMonumenti = (Button) findViewById(R.id.button_monumenti);
        ButtonMonumenti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(getApplicationContext(), ElencoArchitetture.class);
        		startActivity(i);
            }
        });
        
        Button ButtonFarmacie = (Button) findViewById(R.id.button_farmacie);
        ButtonFarmacie.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(getApplicationContext(), ElencoFarmacie.class);
        		startActivity(i);
            }
        });
        
        //entro in un nuovo activity x mostrare la mappa
        Button ButtonMappa = (Button) findViewById(R.id.button_mappa);        
        ButtonMappa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	//se la mappa = disponibile allora la mostro
            	if(statoApp.getMappaDisponibile()){
	            	Intent i = new Intent(getApplicationContext(), Mappa.class);
	            	// "8" marks a call from the home screen with no coordinates. ElencoMusei sends
	            	// "9" with a point, and ListaCategorie sends "7" with a category.
	            	i.putExtra("chi", "8");//flag per identificare la chiamata
	        		startActivity(i);
            	}else{
            		//altrimenti visualizzo un messaggio di errore che dice che la sd non è presente o la memoria di quest'ultima non è sufficiente
            		Context context = getApplicationContext();
            		CharSequence text = "Sd card non presente o memoria non sufficiente sulla sd card per mostrare la mappa.";
            		int duration = Toast.LENGTH_LONG;

            		Toast toast = Toast.makeText(context, text, duration);
            		toast.show();
            	}
            }
        });
        
        
        //Lanciamo una nuova activity x mostrare le info
        Button ButtonInfo = (Button) findViewById(R.id.button_info);        
        ButtonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(getApplicationContext(), Info.class);
        		startActivity(i);
            }
        });
        
        // This must run first, because the flags tested next and getMappaDisponibile both read
        // what it stores.
        controlloExternalStorageState();//verifichiamo se la sd card è montata e scrivibile
        if((statoApp.getExternalStorageAvailable()==true) && (statoApp.getExternalStorageWriteable()==true)){
        	//verifichiamo se la memoria ha spazio sufficiente
        	if(memoriaDisponibileSdCard()>=15.2){
        		statoApp.setSufficienteMemoria(true);
        		Log.i("XyloApp", "Memoria libera su sd card sufficiente, MB: "+memoriaDisponibileSdCard());
        		
        		//utilizzo asset manager per copiare il file .map su sd card
        		AssetManager assetManager = getAssets();        	
                //leggo il file da assets e lo scrivo in memoria esterna
                try { 
                	File f=new File(Environment.getExternalStorageDirectory()+"/"+sottocartellaName);//sottocartella della mappa
            		if(!f.exists()){
            			Log.i("XyloApp","Non esiste la cartella contenente il file .map");
            			// mkdir creates a single level. That is enough here because the parent is
            			// the external storage root.
            			if(f.mkdir())
            				Log.i("XyloApp","Creata la cartella contenente il file .map");
            			else
            				Log.i("XyloApp","ERR nel creare la cartella contenente il file .map");
            		}else{
            			Log.i("XyloApp","Esiste già la cartella contenente il file .map");
            		}   
                	f=new File(Environment.getExternalStorageDirectory()+"/"+sottocartellaName+"/"+fileMapName);//file .map di destinazione
            		// The copy runs only when the target file is absent, so an existing map is
            		// never overwritten on later launches. With the current names, the asset
            		// "xylo.map.jpg" becomes XYLO/xylo.map on external storage.
            		if(!f.exists()){
            			Log.i("XyloApp","il file .map non esiste, ora lo copio da asset");
            			InputStream in = assetManager.open(fileMapName+".jpg");//negli asset il file ha estensione .jpg aggiunta
            			OutputStream out = null;
            			try {
            				out = new FileOutputStream(f);
            				copyFile(in, out);
            				out.flush();
            			} finally {
            				in.close();
            				if(out != null)
            					out.close();
            			}
            		}
                   
                } catch (Exception e) {
                	Log.i("ERRORE COPIA SD", "errore");
                	// A partial map would pass the existence check on every later launch, so it is
                	// removed and the map is marked unavailable until a copy succeeds.
                	new File(Environment.getExternalStorageDirectory()+"/"+sottocartellaName+"/"+fileMapName).delete();
                	statoApp.setSufficienteMemoria(false);
                }				
        	}else{//se la memoria libera non è sufficiente visualizzo un msg di errore e notifico alla classe globale che non è disponibile la memoria per la mappa
        		statoApp.setSufficienteMemoria(false);
        		Log.i("XyloApp", "Memoria libera su sd card NON sufficiente, MB: "+memoriaDisponibileSdCard());
        		Context context = getApplicationContext();
        		CharSequence text = "Memoria insufficiente sulla sd card, servono almeno 15.2 MB liberi";
        		int duration = Toast.LENGTH_LONG;

        		Toast.makeText(context, text, duration).show();//visualizzo messaggio a video
        	}        	
        }else{//se la sd card non è presente o non è scrivibile visualizzo un messaggio di errore
        	Context context = getApplicationContext();
    		CharSequence text = "Per poter visualizzare la mappa è necessario avere inserita e attiva anche in scrittura una sd card";
    		int duration = Toast.LENGTH_LONG;

    		Toast.makeText(context, text, duration).show();
        }      
    }
    
    //verifichiamo l'accesso in scrittura o lettura sulla sd card
    void controlloExternalStorageState(){//verificare se la memoria esterna è scrivibile oppure è solo leggibile
    	String state = Environment.getExternalStorageState();//ottengo lo stato della sd card
    	// Only MEDIA_MOUNTED allows writing. Every other state, read-only included, leaves the
    	// writeable flag false, and that keeps the map unavailable.
    	if (Environment.MEDIA_MOUNTED.equals(state)) {//se la sd card è presente e scrivibile
    	    statoApp.setExternalStorageAvailable(true);//salvo info nella classe globale
    	    statoApp.setExternalStorageWriteable(true);
    	} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {//se la sd card è presente e di sola lettura
    	    statoApp.setExternalStorageAvailable(true);//salvo info nella classe globale
    	    statoApp.setExternalStorageWriteable(false);
    	} else {//se la sd card non è presente o non è montata
    	    statoApp.setExternalStorageAvailable(false);//salvo info nella classe globale
    	    statoApp.setExternalStorageWriteable(false);
    	}
    }
    
    //controlliamo la memoria disponibile sulla sd card
    @SuppressWarnings("deprecation")
	private double memoriaDisponibileSdCard() {
	    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
	    // Both factors are cast to double before multiplying, so large cards cannot overflow int
	    // arithmetic. Example: 3,000 free blocks of 4,096 bytes give 12,288,000 bytes, about 11.7
	    // MB.
	    double sdAvailSize = (double) stat.getAvailableBlocks()
	               * (double) stat.getBlockSize();
	    //in Mb
	    return sdAvailSize/(1024 * 1024);
	}
    
    //copia file da assets e scrive in sd card
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;//copia il file a blocchi da 1024byte
        // The loop copies in 1024-byte chunks until read returns -1. Only the bytes actually read
        // are written, so the last short chunk is not padded.
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
        Log.i("XyloApp","finito di copiare il file .map da asset a sd card");
      }
}
