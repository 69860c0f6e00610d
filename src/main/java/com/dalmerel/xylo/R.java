package com.dalmerel.xylo;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int benzina=0x7f020000;
        public static final int biblioteche=0x7f020001;
        public static final int elettrico=0x7f020002;
        public static final int farmacie=0x7f020003;
        public static final int gasolio=0x7f020004;
        public static final int gpl=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int icona_benzina=0x7f020007;
        public static final int icona_biblioteca=0x7f020008;
        public static final int icona_elettrico=0x7f020009;
        public static final int icona_farmacia=0x7f02000a;
        public static final int icona_gasolio=0x7f02000b;
        public static final int icona_gpl=0x7f02000c;
        public static final int icona_metano=0x7f02000d;
        public static final int icona_mia_posizione=0x7f02000e;
        public static final int icona_momumento=0x7f02000f;
        public static final int icona_museo=0x7f020010;
        public static final int info=0x7f020011;
        public static final int mappa=0x7f020012;
        public static final int metano=0x7f020013;
        public static final int monumenti=0x7f020014;
        public static final int musei=0x7f020015;
    }
    public static final class id {
        public static final int button_benzina=0x7f050011;
        public static final int button_biblioteche=0x7f050018;
        public static final int button_elettrico=0x7f050015;
        public static final int button_farmacie=0x7f05001b;
        public static final int button_gasolio=0x7f050012;
        public static final int button_gpl=0x7f050013;
        public static final int button_info=0x7f05001e;
        public static final int button_intorno_a_me=0x7f050021;
        public static final int button_mappa=0x7f05001d;
        public static final int button_metano=0x7f050014;
        public static final int button_mia_posizione=0x7f050020;
        public static final int button_monumenti=0x7f050019;
        public static final int button_musei=0x7f050017;
        public static final int button_raggio_intorno_a_me=0x7f050022;
        public static final int elencoArchitettureListView=0x7f050001;
        public static final int elencoBibliotecheListView=0x7f050003;
        public static final int elencoCarburantiListView=0x7f050005;
        public static final int elencoFarmacieListView=0x7f050007;
        public static final int elencoMuseiListView=0x7f050009;
        public static final int infoTesto1=0x7f05000d;
        public static final int infoTesto2=0x7f05000e;
        public static final int infoTesto3=0x7f05000f;
        public static final int infoTestoA=0x7f05000b;
        public static final int infoTitolo1=0x7f05000c;
        public static final int infoTitoloA=0x7f05000a;
        public static final int mapView=0x7f05001f;
        public static final int ricercaElencoArchitetture=0x7f050000;
        public static final int ricercaElencoBiblioteche=0x7f050002;
        public static final int ricercaElencoCarburanti=0x7f050004;
        public static final int ricercaElencoFarmacie=0x7f050006;
        public static final int ricercaElencoMusei=0x7f050008;
        public static final int text_altro=0x7f05001c;
        public static final int text_carburanti=0x7f050010;
        public static final int text_cultura=0x7f050016;
        public static final int text_salute=0x7f05001a;
    }
    public static final class layout {
        public static final int elenco_architetture=0x7f030000;
        public static final int elenco_biblioteche=0x7f030001;
        public static final int elenco_carburanti=0x7f030002;
        public static final int elenco_farmacie=0x7f030003;
        public static final int elenco_musei=0x7f030004;
        public static final int info=0x7f030005;
        public static final int lista_categorie=0x7f030006;
        public static final int main=0x7f030007;
        public static final int mappa=0x7f030008;
        public static final int mappa_non_disponibile=0x7f030009;
        public static final int riga_elenchi=0x7f03000a;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
