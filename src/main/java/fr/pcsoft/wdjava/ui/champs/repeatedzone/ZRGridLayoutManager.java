package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.bitmap.ZoneSize;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ZRGridLayoutManager extends GridLayoutManager {
	private static final String logTag=xorDecode(toCharBuffer(""));
	
	List<IndexMapList> rows=new ArrayList<IndexMapList>();;
	private int maxSpan=0;
    WDZoneRepeteeEx zoneRepetee;

	private final boolean fitRow(IndexMapList row, int restant, int espacedisponible) {
		boolean r = true;
		// Cas de la derniere ligne
		if (restant == 0 && !rows.isEmpty() ){
			// On regarde si chaque ligne n'a qu'un element
			boolean uniqueEltParLigne = row.size() == 1;
			if (uniqueEltParLigne){
				int size = rows.size();
				for (int i = 0 ; i < size  &&  uniqueEltParLigne; i++  ){
					// Un ligne a plus d'un elt
					uniqueEltParLigne&=rows.get(i).size()<=1;
				}
			}
			//  Dans le cas ou il n'y a qu'un elt
			if (uniqueEltParLigne){
				// on le force le coeeficient de 1
				row.putModelToView(espacedisponible, 0);
				row.putViewToModel((int) Math.round(row.getViewToModel(0) / (double)row.getModelToView(0)) * espacedisponible, 0);
			}
			else {
				// On cherche la plus grande ligne precedente
				int size = rows.size();
				int nbletLignemax = 0;
				for (int i = 0 ; i < size; i++  ){
					IndexMapList ligne = rows.get(i);
					if (ligne.getCount() > nbletLignemax){
						nbletLignemax = ligne.getCount();
					}
				}
				// est-ce que la ligne actuelle a plus d'elements ?
				if (row.getCount() > nbletLignemax) {
					int initialWidth = zoneRepetee.getChampPrincipal()._getLargeurInitiale();
					// Nb d'items
					size = row.size();
					for (int i = 0; i < size;i++) {
						row.putViewToModel(nbletLignemax, i);
						int coef = (int) Math.round((row.getModelToView(i) / (double) row.getViewToModel(i)) * nbletLignemax) ;
						coef = Math.min(espacedisponible, coef);
						row.putModelToView(Math.max(initialWidth, coef), i);
					}
					row.setCount(nbletLignemax);
				}
			}
		}
		
		// Calcul de l'espace reellement utilisé par les itemsde cette ligne
		int espaceUtilisee = 0;
		int size = row.size();
		 for (int i=0;i<size;i++) {
		 	espaceUtilisee += row.getModelToView(i);
		 }
	 	int extraSpace = (espaceUtilisee - espacedisponible);
		// S'il reste encore des elements a placer
		// ou qu'on a depassé la place
	 	if (( extraSpace > 0 || restant > 0) && row.size() > 0 && extraSpace != 0){
	 		// On recupere le tableau de difference
	 		int[] extraSpacePerview = distributeExtra(row, espaceUtilisee, Math.abs(extraSpace), extraSpace > 0);
	 		if (extraSpacePerview==null) {
	 			// si le calcul d'espace n'a pas abouit
	 			// on ne fittre pas
	 			return false;
	 		}
	 		// Force l'espace à prendre en compte
	 		for (int i=0;i<size;i++) {
	 			if (extraSpace>0) {
	 				row.putModelToView(row.getModelToView(i)-extraSpacePerview[i], i);
	 			}
	 			else {
	 				row.putModelToView(row.getModelToView(i)+extraSpacePerview[i], i);
	 			}
	 		}
	 	}
		return r;
	}
	
	public void rebuildRows(){
		maxSpan=0;
		rows.clear();
    	RepeatedZoneAdapter dataModel = zoneRepetee.getDataModel();
    	int itemsOnGrid=dataModel.count();
		List<ListItem> items=new ArrayList<ListItem>(itemsOnGrid);
		dataModel.getItems().copyInto(items);
		int width = ViewUtils.getEffectiveWidth(zoneRepetee.getCompPrincipal()); 
		if (width==0){
			// Aucune info presente donc aucune possibilité de calculer une ligne
			return ;
		}
		while(!items.isEmpty()){
			IndexMapList row = buildRow(width, items);
			if (rows.add(row)){
				int spansInRow = row.size();
				if (spansInRow > maxSpan){
					maxSpan = spansInRow;
				}
			}
		}
	}
	
	private final int[] distributeExtra(IndexMapList row, int useableWidth, int extraSpace, boolean isOk) {
		int[] result = new int[row.size()];
		
		int piECheckSize = zoneRepetee.getChampPrincipal()._getLargeurInitiale();

		int percubear, size = 0;
		// Boucle sur la distribution
		while(useableWidth > 0 && extraSpace > 0){
			percubear = 0;
			size = row.size();
			int nextWidth = useableWidth;
			// Pour chaque item
			for(int i=0;i<size;i++) {
				int dimension = row.getModelToView(i);
				int extrai = result[i];
				result[i] += Math.floor((dimension / ((double) useableWidth)) * extraSpace);
				if (isOk && (dimension - result[i]) < piECheckSize) {
					result[i] = dimension - piECheckSize;
					// On enleve l'espace de l'elt forcé pour le passage suivant
					nextWidth -= piECheckSize;
				}
				percubear += result[i] - extrai;
			}
			if (percubear == 0) {
				break;
			}
			extraSpace -= percubear;
			useableWidth = nextWidth;
		}

		while(extraSpace > 0){
			percubear = 0;
			size = row.size();
			for(int i=0;i<size;i++) {
				int dimension = row.getModelToView(i);
				if (isOk && (dimension - result[i]) <= piECheckSize) {
					continue;
				}
				result[i]++;
				percubear++;
				if (--extraSpace <= 0) {
					break;
				}
			}
			if (percubear == 0){
				break;
			}
		}
		// normalement on ne doit pas avoir la place...  mais on le verifie par securite
		if (extraSpace > 0) {
			return null;
		}

		return result;
	}
	
	private final IndexMapList buildRow(int useableWidth, List<ListItem> items) {
		IndexMapList row = new IndexMapList();
		int span = zoneRepetee.getCellWidth();
		ChampControl champ = zoneRepetee.getChampPrincipal();
		int initialWidth = champ._getLargeurInitiale();
		int initialHeight = champ._getHauteurInitiale();
		
		while(items.size() > 0){
			row.add(items.remove(0));
			// Calcul de l'espace utilisable
			int usable = useableWidth - ((span - champ._getLargeurInitiale()) * row.size());
			int size = row.size();
			// Raz de la somme des rapports des tailles 
			double sumWHRatio = 0;
			// maj de l'espace dispo
			int available = usable;
			for(int i=0;i<size;i++) {
				ZoneSize m = (ZoneSize) row.get(i).getData(logTag);
				int width = 0;
				int hau=0;
				if (m!=null) {
					width = m.getDensityWidth();
					hau = m.getDensityHeight();
				}
				if (m == null || width < initialWidth || hau < initialHeight){
					// L'espace utile doit etre mis à jour
					row.putModelToView((int) initialWidth,i);
					row.putViewToModel((int) initialHeight,i);
					available -= initialWidth;
				}
				else {
					row.putModelToView(width,i);
					// Hauteur de la view qui lui correspond
					row.putViewToModel(hau,i);
					
					sumWHRatio += (double)m.getDensityWidth() / m.getDensityHeight();
				}
			}
			
			int maxCellWidth = 0;
			 int minCellWidth = Integer.MAX_VALUE;
			 int maxCellHeight = 0;
			 int minCellHeight = Integer.MAX_VALUE;
			
			// Deuxieme boucle pour calculer l'espace utilise
			for(int i = 0;i<size;i++) {
				int dimension = row.getModelToView(i);
				int iii = row.getViewToModel(i);;
				if (dimension > initialWidth && iii > initialHeight) {
					double resultatRapportdim=iii / (double)dimension;
					double pourcentageRaportDimensions = (dimension /(double) iii) / (double)sumWHRatio;
					dimension = (int) Math.floor(pourcentageRaportDimensions * available);
					if (dimension < initialWidth){
						dimension = initialWidth;
					}
					iii = (int) Math.floor(dimension * resultatRapportdim);
					row.putModelToView(dimension, i);
					row.putViewToModel(iii, i);
				}
				if (dimension < minCellWidth){
					minCellWidth = dimension;
				}
				if (dimension > maxCellWidth){
					maxCellWidth = dimension;
				}
				if (iii < minCellHeight){
					minCellHeight = iii;
				}
				if (iii > maxCellHeight){
					maxCellHeight = iii;
				}
				row.setCount(maxCellHeight);
			}
			
			boolean recuf = fitRow(row, items.size(), usable);
			
			if (minCellHeight >= initialHeight && recuf) {
				continue;
			}
			if (size > 1) {
				// Chercher a diminuer le nb d'elt
				items.add(0, row.remove(size - 1));
			}
			break;
		}
		int usable = useableWidth - ((span - champ._getLargeurInitiale()) * row.size());
		fitRow(row, items.size(), usable);
		return row;
	}

	public ZRGridLayoutManager(Context context,WDZoneRepeteeEx zrCaller) {
		super(context, 1);
		
		zoneRepetee = zrCaller;
		ZoneSpanSizeLookup lookup = new ZoneSpanSizeLookup(this);
		lookup.setSpanIndexCacheEnabled(true);
		setSpanSizeLookup(lookup);
	}
    
    public final IndexMapList getRow(int itemSpan){
    	// On recherche elt
    	int size = rows.size();
    	int temp;
    	IndexMapList row=null;
    	for (int i=0;i<size;i++) {
    		row=rows.get(i);
    		temp = row.size();
    		if (itemSpan >= 0 && itemSpan < temp)
    		{
    			return row;
    		}
    		itemSpan -= temp;
    	}
    	return null;
    }
    
    public final int getMaxSpan(){
    	return maxSpan;
    }

	private static String xorDecode(char[] encoded) {
		int i = 0;
		int j = encoded.length;
		while (j > i) {
			char a = encoded[i];
			int b;
			switch (i % 5) {
				case 0:
					b = 5;
					break;
				case 1:
					b = 117;
					break;
				case 2:
					b = 78;
					break;
				case 3:
					b = 63;
					break;
				default:
					b = 25;
					break;
			}
			encoded[i] = (char) (a ^ b);
			i++;
		}
		return new String(encoded).intern();
	}

	private static char[] toCharBuffer(String input) {
		char[] out = input.toCharArray();
		if (out.length == 1) {
			out[0] ^= (char) 25;
		}
		return out;
	}

}
