package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException;
import fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.ui.champs.chart.ChartComponent;
import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.WDChampGraphe;
import fr.pcsoft.wdjava.ui.dessin.WDImage;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

public class WDAPIGraphe implements ChartComponent
{
	// Chaînes chiffrées, déchiffrées au chargement de la classe.
	private static final String[] STRINGS=new String[]{
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars("")), //$NON-NLS-1$
	decryptString(toXorChars(""))};//$NON-NLS-1$
	/**
	 * Permet de supprimer une série ou des points d'une série à partir d'une position donnée.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Index de la série à supprimer.
	 * @param index
	 *            Position à partir de laquelle les points doivent être supprimés.
	 */
	public static final void grSupprimeSerie(WDObjet champ,int serie,int index)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[3],contextKind);
		try
		{
			getChartGraphe(champ, 1).removeSeries(DataConverter.toZeroBased(serie),index);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grTypeTraitSerie(WDObjet champ,int index,int type)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[36],contextKind);
		try
		{
			getChartGraphe(champ, 1).getModel().setLineStyle(DataConverter.toZeroBased(index),type);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grLegende(WDObjet champ,int position)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[2],contextKind);
		try
		{
			getChartGraphe(champ, 1).setLegendPosition(position);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Définit le masque utilisé pour afficher la valeur des points d'une série.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Index de la série.
	 * @param masque
	 *            Masque à utiliser.
	 */
	public static final void grMasque(WDObjet champ,int serie,String masque)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[13],contextKind);
		try
		{
			getChartGraphe(champ, 1).setLabelMask(serie, masque);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de modifier la visibilité d'un axe du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param axe
	 *            Axe du graphe.
	 *            <ul>
	 *            <li><code>1</code> : Axe horizontal principal
	 *            <li><code>2</code> : Axe vertical principal
	 *            <li><code>3</code> : Axe vertical secondaire
	 *            <li><code>4</code> : Axe horizontal secondaire.
	 *            </ul>
	 * @param visible
	 *            Flag de visibilité :
	 *            <ul>
	 *            <li><code>0</code> ou valeur négative : L'axe est invisible.
	 *            <li>valeur positive : L'axe est visible.
	 *            </ul>
	 */
	public static final void grAxeVisible(WDObjet champ,int axe,int visible)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[23],contextKind);
		boolean flag=true;
		try
		{
			getChartGraphe(champ, 1).setAxisVisible(axe,visible<=0?false:flag);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de définir l'intervalle d'affichage, en millisecondes, des données en mode temps réel.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param intervalle
	 *            Intervalle d'affichage.
	 */
	public static final void grTempsReelIntervalle(WDObjet champ,WDObjet intervalle)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[31],contextKind);
		try
		{
			getChartGraphe(champ, 1).setTimeScaleInterval(DataConverter.getIntValue(intervalle, DureeUnit.MILLISECOND));
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de modifier l'épaisseur du trait d'une série pour un diagramme linéaire.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Index de la série ou <code>0</code> pour appliquer à toutes.
	 * @param epaisseur
	 *            Nouvelle épaisseur.
	 */
	public static final void grEpaisseurTrait(WDObjet champ,int serie,int epaisseur)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[11],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			g.setSeriesLineTickness(serie==0?Integer.MIN_VALUE:DataConverter.toZeroBased(serie),
					DimensionUtils.toPixelsInt(epaisseur, g.getDisplayUnit()));
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de récupérer des informations sur les coordonnées et les valeurs des points/barres du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param info
	 *            Information à récupérer.
	 * @param x
	 *            Coordonnée X de la souris relative au contrôle.
	 * @param y
	 *            Coordonnée Y de la souris relative au contrôle.
	 * @return
	 * <ul>
	 *         <li>-&gt; Valeur réelle, si <code>info</code> = 2
	 *         <li>-&gt; Valeur entière sinon
	 *         </ul>
	 */
	public static final WDObjet grInfoXY(WDObjet champ,int info,int x,int y)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[10],contextKind);
		try
		{
			double t=getChartGraphe(champ, 1).getInfoXY(info,x,y);					
			if(info!=2)
				return new WDEntier4(DataConverter.toOneBased((int)t));
			return new WDReel(t);					
		}
		catch(WDException e)
		{
			WDErreurManager.signalerErreur(c,e.getMessage(),e.getCode());
			
			return new WDEntier4(0);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de définir l'intervalle entre l'affichage de 2 graduations.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param graduation
	 *            Intervalle d'affichage des graduations.
	 */
	public static final void grGraduation(WDObjet champ,double graduation)
	{
		grGraduation(champ,graduation, 1);
	}
	
	/**
	 * Permet de récupérer l'affichage de la bulle lors du déplacement du curseur de la souris sur un point
	 * ou une barre d'un graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Numéro de la série.
	 * @return
	 * <ul>
	 *         <li>-&gt; Flag d'affichage de la bulle, si <code>serie</code> = 0
	 *         <li>-&gt; Format de la bulle, si <code>serie</code> <> 0
	 *         </ul>
	 */
	public static final WDObjet grBulle(WDObjet champ,int serie)
	{		
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[14],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			
			if(serie==0)
				return new WDBooleen(g.isTooltipEnabled());
			
			return new WDChaine(g.getTooltipFormat(serie));				
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de compléter une série du graphe déclarée en ajout temporel.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Numéro de la série.
	 * @param valeur
	 *            Valeur numérique à ajouter.
	 * @param horodatage
	 *            Horodatage de la valeur.
	 */
	public static final void grAjouteDonneeTemporelle(WDObjet champ,int serie,WDObjet valeur,double horodatage)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[1],contextKind);
		try
		{
			getChartGraphe(champ, 1).addTimeValue(DataConverter.toZeroBased(serie),valeur,horodatage);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de connaître les informations d'un point sur une série du graphe donné.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Index de la série.
	 * @param x
	 *            Coordonnée X du point.
	 * @param y
	 *            Coordonnée Y du point.
	 * @return Information sur le point.
	 */
	public static final WDEntier4 grInfoPoint(WDObjet champ,int serie,int x,int y)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[34],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			int t=g.getInfoPoint(serie,DataConverter.toZeroBased(x),DataConverter.toZeroBased(y));
			return new WDEntier4(t);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de définir l'intervalle entre l'affichage de 2 graduations sur l'axe donné du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param graduation
	 *            Intervalle d'affichage des graduations.
	 * @param axe
	 *            Axe du graphe.
	 */
	public static final void grGraduation(WDObjet champ,double graduation,int axe)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[18],contextKind);
		try
		{
			getChartGraphe(champ, 1).setAxisGraduationStep(axe,graduation);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grSerieAxeSecondaire(WDObjet champ,int serie,boolean axeSecondaire)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[6],contextKind);
		try
		{
			getChartGraphe(champ, 1).setSeriesOnSecondaryAxis(DataConverter.toZeroBased(serie),axeSecondaire);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de définir le style des points pour une série.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Index de la série.
	 * @param type
	 *            Type de forme:
	 *            <ul>
	 *            <li><code>0</code> : Aucun point.
	 *            <li><code>1</code> : Point circulaire.
	 *            <li><code>2</code> : Point carré.
	 *            <li><code>3</code> : Point carré vide.
	 *            <li><code>4</code> : Point triangulaire.
	 *            <li><code>5</code> : Point en étoile.
	 *            <li><code>6</code> : Point en losange.
	 *            </ul>
	 */
	public static final void grTypePoint(WDObjet champ,int serie,int type)
	{
		grTypePoint(champ,-1,serie,type);
	}
	
	/**
	 * Permet de récupérer une couleur du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param flags
	 *            Indique l'élément dont on veut récupérer la couleur.
	 * @return Code couleur de l'élément.
	 */
	public static final WDEntier4 grCouleur(WDObjet champ,int flags)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[29],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			return new WDEntier4(g.getChartColor(flags).getArgb());					
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de modifier l'affichage de la bulle lors du déplacement du curseur de la souris sur un point ou une barre
	 * d'un graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Numéro de la série.
	 * @param point
	 *            Numéro du point.
	 * @param format
	 *            Format à appliquer.
	 */
	public static final void grBulle(WDObjet champ,int serie,int point,String format)
	{		
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[14],contextKind);
		try
		{
			getChartGraphe(champ, 1).getModel().setPointTooltip(DataConverter.toZeroBased(serie),DataConverter.toZeroBased(point),format);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet d'afficher ou de masquer le quadrillage du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param visible
	 *            Flag de visibilité.
	 * @param axe
	 *            Axe du graphe.
	 */
	public static final void grQuadrillage(WDObjet champ,boolean visible,int axe)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[37],contextKind);
		try
		{
			getChartGraphe(champ, 1).setGridDisplay(axe,visible);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grOrigine(WDObjet champ,double origineX,double origineY,int axe)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[46],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			if(axe==1)
			{
				origineX=DataConverter.toZeroBased((int)origineX);
				origineY=DataConverter.toZeroBased((int)origineY);
			}
			
			g.setAxisMin(axe,origineX,false);
			g.setAxisMax(axe,origineY,false);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet d'utiliser l'algorithme de lissage sur le tracé des courbes dans un diagramme linéaire.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param lissage
	 *            Utisation du lissage.
	 */
	public static final void grLissage(WDObjet champ,boolean lissage)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[5],contextKind);
		try
		{
			getChartGraphe(champ, 1).setLineSmoothingEnabled(lissage);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grNiveauTemporelMasque(WDObjet champ,int niveau,String masque)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[7],contextKind);
		try
		{
			getChartGraphe(champ, 1).setTimeScaleLevelMask(niveau,masque);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Définit la taille de l'espace entre deux barres voisines du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param espacement
	 *            Espacement.
	 */
	public static final void grHistoEspacement(WDObjet champ,int espacement)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[25],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			int t=DimensionUtils.toPixelsInt(espacement, g.getDisplayUnit());
			g.setBarSpacing(t);
		}
		finally
		{
			c.fermer();
		}
	}
	
	private static final WDChampGraphe getChartGraphe(WDObjet champ,int indexParam)
	{
		WDChampGraphe g=null;

		try
		{
			g=ObjetResolver.getUiObjectOfType(champ, WDChampGraphe.class);
		}
		catch (ObjetInvalideException e)
		{
			WDErreurManager.afficherErreurs(new String[]{MessageFormatter.getFormattedString(STRINGS[35],String.valueOf(indexParam)),e.getMessage()});
		}
		catch(TypeIncompatibleException ex)
		{
			WDErreurManager.afficherErreurs(new String[]{MessageFormatter.getFormattedString(STRINGS[35],String.valueOf(indexParam)),ex.getMessageForCode(1027)});					
		}
		return g;
	}
	
	/**
	 * Permet de modifier une couleur du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param flags
	 *            Indique l'élément cible.
	 * @param couleur
	 *            Code couleur.
	 */
	public static final void grCouleur(WDObjet champ,int flags,int couleur)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[29],contextKind);
		try
		{
			getChartGraphe(champ, 1).setChartColor(flags,ColorUtils2.toColorObject(couleur));					
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Définit le mode de mise à jour automatique des étiquettes des catégories avant la mise à jour du graphe.<br>
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param flag
	 *            L'affichage automatique des étiquettes doit être :
	 *            <ul>
	 *            <li><code>0</code> ou <code>False</code> : Non mise à jour automatique.
	 *            <li><code>1</code> ou <code>True</code> : Mise à jour automatique
	 *            </ul>
	 */
	public static final void grMajAutomatiqueEtiquetteCategorie(WDObjet champ,boolean flag)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[21],contextKind);
		try
		{
			getChartGraphe(champ, 1).setUpdateCategoriesBeforeDrawing(flag);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de modifier le type de représentation des données du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param type
	 *            Type de représentation des données.
	 */
	public static final void grType(WDObjet champ,int type)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[33],contextKind);
		try
		{
			getChartGraphe(champ, 1).setChartType(type);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Définit le mode de mise à jour automatique des séries avant la mise à jour du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Numéro de la série.
	 * @param flag
	 *            L'affichage automatique doit être :
	 *            <ul>
	 *            <li><code>0</code> ou <code>False</code> : Non mise à jour automatique.
	 *            <li><code>1</code> ou <code>True</code> : Mise à jour automatique
	 *            </ul>
	 */
	public static final void grMajAutomatiqueSerie(WDObjet champ,int serie,boolean flag)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[16],contextKind);
		try
		{
			getChartGraphe(champ, 1).setUpdateSeriesBeforeDrawing(DataConverter.toZeroBased(serie),flag);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grOpaciteSerie(WDObjet champ,int serie,int opacite)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[22],contextKind);
		try
		{
			getChartGraphe(champ, 1).getModel().setOpacity(DataConverter.toZeroBased(serie),opacite);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grSecteurAngleDepart(WDObjet champ,int angle)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[20],contextKind);
		try
		{
			getChartGraphe(champ, 1).setStartAngle(angle);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grDonutPourcentageTrou(WDObjet champ,int pourcentage)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[39],contextKind);
		try
		{
			getChartGraphe(champ, 1).setDonutHoleSize(pourcentage);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de définir le titre du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param titreOuN
	 *            Soit N° du titre (valeur numérique), soit Titre.
	 */
	public static final void grTitre(WDObjet champ,WDObjet titreOuN)
	{
		if(titreOuN.isNumerique())
			grTitre(champ,null,titreOuN.getInt());	
		else
			grTitre(champ,titreOuN.getString(),-1);	
	}
	
	public static final void grTaillePoint(WDObjet champ,int serie,int point,int taille)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[40],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			g.getModel().setPointSize(DataConverter.toZeroBased(serie),DataConverter.toZeroBased(point),DimensionUtils.toPixelsInt(taille, g.getDisplayUnit()));
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grOrigine(WDObjet champ,double origineX,double origineY)
	{
		grOrigine(champ,origineX,origineY,1);
	}
	
	/**
	 * Permet de connaître le type de représentation des données du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @return Type de représentation des données.
	 */
	public static final WDEntier4 grType(WDObjet champ)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[33],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
				return new WDEntier4(g.getChartType());
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de définir le titre d'un axe du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param titre
	 *            Titre à utiliser.
	 * @param axe
	 *            Axe du graphe.
	 */
	public static final void grTitreAxe(WDObjet champ,String titre,int axe)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[30],contextKind);
		try
		{
			getChartGraphe(champ, 1).setAxisTitle(axe, titre);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grCouleurPoint(WDObjet champ,int serie,int point,int couleur,int couleurSecondaire)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[32],contextKind);
		try
		{
			getChartGraphe(champ, 1).getModel().setPointColors(DataConverter.toZeroBased(serie),DataConverter.toZeroBased(point),couleur,couleurSecondaire);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet d'excentrer une partie d'un diagramme circulaire.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param index
	 *            Index de la part à excentrer.
	 * @param excentree
	 *            Valeur à appliquer à l'excentrage.
	 */
	public static final void grSecteurPartExcentree(WDObjet champ,int index,int excentree)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[4],contextKind);
		try
		{
			getChartGraphe(champ, 1).setPartOffset(DataConverter.toZeroBased(index),excentree);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de définir un titre pour le graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param titre
	 *            Titre du graphe.
	 * @param position
	 *            Position du titre.
	 */
	public static final void grTitre(WDObjet champ,String titre,int position)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[28],contextKind);
		try
		{
			getChartGraphe(champ, 1).setChartTitle(titre, position);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grTypePointSerie(WDObjet champ,int serie,int type)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[24],contextKind);
		try
		{
			getChartGraphe(champ, 1).getModel().setPointStyle2(DataConverter.toZeroBased(serie),type);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de définir le style des points du graphe ou le style d'un point de la série.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param point
	 *            Numéro du point.
	 * @param serie
	 *            Numéro de la série.
	 * @param type
	 *            Type de forme.
	 */
	public static final void grTypePoint(WDObjet champ,int point,int serie,int type)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[24],contextKind);
		try
		{
			getChartGraphe(champ, 1).getModel().setPointStyleAll(DataConverter.toZeroBased(point),DataConverter.toZeroBased(serie),type);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de compléter une série du graphe.
	 * 
	 * @param champ
	 *            Champ graphe
	 * @param serie
	 *            Numéro de la série
	 * @param valeur
	 *            Valeur numérique à ajouter
	 */
	public static final void grAjouteDonnee(WDObjet champ,int serie,WDObjet valeur)
	{
		grAjouteDonnee(champ,serie,Integer.MIN_VALUE,valeur);
	}
	
	public static final void grSupprimeSerie(WDObjet champ)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[3],contextKind);
		try
		{
			getChartGraphe(champ, 1).removeAllSeries();
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grTitreAxe(WDObjet champ,String titre)
	{
		grTitreAxe(champ,titre,1);
	}
	
	public static final void grSecteurPartExcentree(WDObjet champ,int excentree)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[4],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			g.setPartOffset(DimensionUtils.toPixelsInt(excentree, g.getDisplayUnit()));
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grBulle(WDObjet champ,int serie,WDObjet valeur)
	{		
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[14],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			
			if(serie==0)
				g.setTooltipEnabled(valeur.getBoolean());
			else
				g.setTooltipFormat(serie,valeur.getString());					
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de modifier la couleur de la série donnée.
	 * 
	 * @param champ
	 *            Champ graphe
	 * @param serie
	 *            Numéro de la série
	 * @param couleur
	 *            Code couleur
	 */
	public static final void grCouleurSerie(WDObjet champ,int serie,int couleur)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[41],contextKind);
		try
		{
			getChartGraphe(champ, 1).setSeriesColor(DataConverter.toZeroBased(serie), ColorUtils2.toColorObject(couleur));
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de modifier l'affichage des valeurs d'une série.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Index de la série.
	 * @param visible
	 *            Flag de visibilité.
	 */
	public static final void grLibelle(WDObjet champ,int serie,boolean visible)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[38],contextKind);
		try
		{
			getChartGraphe(champ, 1).setLabelDisplay(serie, visible);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de supprimer tout le dessin qui a été effectué dans un contrôle Graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 */
	public static final void grEffaceDessin(WDObjet champ)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[45],contextKind);
		try
		{
			getChartGraphe(champ, 1).clearChartDrawing();
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet d'utiliser l'algorithme de lissage sur le tracé des courbes dans un diagramme d'une série donnée.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Index de la série.
	 * @param lissage
	 *            Utisation du lissage.
	 */
	public static final void grLissage(WDObjet champ,int serie,boolean lissage)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[5],contextKind);
		try
		{
			getChartGraphe(champ, 1).setLineSmoothingEnabled(DataConverter.toZeroBased(serie), lissage);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de demander l'affichage ou l'arrêt de l'affichage du dégradé dans le fond du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param affichage
	 *            Affichage du dégradé.
	 */
	public static final void grDegrade(WDObjet champ,boolean affichage)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[19],contextKind);
		try
		{
			getChartGraphe(champ, 1).setChartGradientEnabled(affichage);		
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Renvoie le mode de mise à jour automatique des étiquettes des catégories avant la mise à jour du graphe.<br>
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @return
	 * <ul>
	 *         <li>-&gt; <code>0</code> ou <code>False</code> : Non mise à jour automatique.
	 *         <li>-&gt; <code>1</code> ou <code>True</code> : Mise à jour automatique
	 *         </ul>
	 */
	public static final WDBooleen grMajAutomatiqueEtiquetteCategorie(WDObjet champ)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[21],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			return new WDBooleen(g.isUpdateCategoriesBeforeDrawing());
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de modifier de manière dynamique la valeur d'une donnée d'une série d'un graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Numéro de la série.
	 * @param point
	 *            Numéro du point.
	 * @param valeur
	 *            Valeur de l'incrément à appliquer.
	 */
	public static final void grIncrementeDonnee(WDObjet champ,int serie,int point,WDObjet valeur)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[8],contextKind);
		try
		{
			getChartGraphe(champ, 1).incrementValue(DataConverter.toZeroBased(serie),DataConverter.toZeroBased(point),valeur.getDouble());		
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de modifier la couleur d'une catégorie.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Index de la catégorie.
	 * @param couleur
	 *            Code couleur.
	 */
	public static final void grCouleurCategorie(WDObjet champ,int serie,int couleur)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[12],contextKind);
		try
		{
			getChartGraphe(champ, 1).setCategoryColor(DataConverter.toZeroBased(serie),ColorUtils2.toColorObject(couleur));		
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static WDObjet grSauveImage(WDObjet champ,int largeur,int hauteur)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[17],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			return new WDImage(g.saveToBitmap(largeur, hauteur));
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de connaître le mode de mise à jour automatique des séries avant la mise à jour du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Numéro de la série.
	 * @return
	 * <ul>
	 *         <li>-&gt; <code>0</code> ou <code>False</code> : Non mise à jour automatique.
	 *         <li>-&gt; <code>1</code> ou <code>True</code> : Mise à jour automatique
	 *         </ul>
	 */
	public static final WDBooleen grMajAutomatiqueSerie(WDObjet champ,int serie)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[16],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			return new WDBooleen(g.isUpdateSeriesBeforeDrawing(DataConverter.toZeroBased(serie)));
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet d'effectuer un zoom X sur le graphe donné.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param debut
	 *            Première catégorie à afficher (à partir de 1)
	 */
	public static final void grZoom(WDObjet champ,double debut)
	{
		grZoom(champ,debut,-2000000000,1);
	}
	
	public static final void grTypeSerie(WDObjet champ,int serie,int type,int style)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[43],contextKind);
		try
		{
			getChartGraphe(champ, 1).getModel().setSeriesChartType(DataConverter.toZeroBased(serie),ChartSeriesType.fromTypeWL(type));
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de définir la source des étiquettes des catégories.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param i
	 *            Paramètre transmis au graphe.
	 * @param source
	 *            Source des étiquettes.
	 * @return {@link WDBooleen}
	 */
	public static final WDBooleen grSourceEtiquetteCategorie(WDObjet champ,int i,WDObjet ... source)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[44],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			return new WDBooleen(g.setCategoryLabelSource(i,source));
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de connaître l'épaisseur du trait d'une série pour un diagramme linéaire.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Index de la série.
	 * @return Epaisseur du trait.
	 */
	public static final WDEntier4 grEpaisseurTrait(WDObjet champ,int serie)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[11],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			return new WDEntier4(DimensionUtils.convertUnit(g.getSeriesLineTickness(DataConverter.toZeroBased(serie)),1,g.getDisplayUnit()));						
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final WDObjet grEtiquetteCategorie(WDObjet champ,int categorie)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[27],contextKind);
		try
		{
			return getChartGraphe(champ, 1).getCategoryLabel(DataConverter.toZeroBased(categorie));
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grTypeSerie(WDObjet champ,int serie,int type)
	{
		grTypeSerie(champ,serie,type,0);
	}
	
	/**
	 * Définit le niveau de temporalité maximum de l'axe horizontal du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param niveau
	 *            Niveau de temporalité maximum à utiliser.
	 * @param nombreDe
	 *            Nombre de niveaux de temporalité à afficher.
	 */
	public static final void grNiveauTemporelMax(WDObjet champ,int niveau,int nombreDe)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[47],contextKind);
		try
		{
			getChartGraphe(champ, 1).setTimeScaleParameters(niveau,nombreDe);
		}
		finally
		{
			c.fermer();
		}
	}
	
	/**
	 * Permet de définir la source des valeurs de la série donnée pour la mise à jour automatique du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Index de la série.
	 * @param source
	 *            Source des valeurs de la série.
	 * @param type
	 *            Type de la source
	 *            <ul>
	 *            <li><code>0</code> ou <code>wdGraphSourceNone</code> : Désassocier la source
	 *            <li><code>1</code> ou <code>wdGraphSourceCollection</code> : collection/tableau associatif
	 *            <li><code>2</code> ou <code>wdGraphSourceTable</code> : tableau
	 *            <li><code>3</code> ou <code>wdGraphSourceColumn</code> : rubrique
	 *            </ul>
	 * @return {@link WDBooleen}
	 */
	public static final WDBooleen grSourceSerie(WDObjet champ,int serie,int type,WDObjet ... source)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[9],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			return new WDBooleen(g.setSeriesValueSource(DataConverter.toZeroBased(serie), type, source));
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grEtiquetteSerie(WDObjet champ,int serie,String label)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[26],contextKind);
		try
		{
			getChartGraphe(champ, 1).setSeriesLabel(DataConverter.toZeroBased(serie),label);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grCouleurPoint(WDObjet champ,int serie,int point,int couleur)
	{
		grCouleurPoint(champ,serie,point,couleur,-9999);
	}
	
	public static final void grZoom(WDObjet champ,double debut,double fin)
	{
		grZoom(champ,debut,fin,1);
	}
	
	public static final void grZoom(WDObjet champ,double debut,double fin,int axe)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[15],contextKind);
		try
		{
			WDChampGraphe g=getChartGraphe(champ, 1);
			// Axe 1 : zoom sur les catégories, sinon zoom sur les valeurs.
			if(axe==1)
				g.zoomX(DataConverter.toZeroBased((int)debut),DataConverter.toZeroBased((int)fin));
			else
				g.zoomY(debut,fin);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static WDObjet grSauveImage(WDObjet champ)
	{
		return grSauveImage(champ,Integer.MIN_VALUE,Integer.MIN_VALUE);
	}
	
	public static final void grEtiquetteCategorie(WDObjet champ,int categorie,WDObjet etiquette)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[27],contextKind);
		try
		{
			getChartGraphe(champ, 1).setCategoryLabel(DataConverter.toZeroBased(categorie),etiquette);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grOrigine(WDObjet champ,double origineX)
	{
		grOrigine(champ,origineX,-2000000000,1);
	}
	
	/**
	 * Permet de recalculer les échelles et de redessiner le graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 */
	public static final void grDessine(WDObjet champ)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[0],contextKind);
		try
		{
			getChartGraphe(champ, 1).redraw(true);
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final void grSupprimeSerie(WDObjet champ,int serie)
	{
		grSupprimeSerie(champ,serie,-2);
	}
	
	/**
	 * Insère une nouvelle donnée dans la série au point donné.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param serie
	 *            Numéro de la série.
	 * @param point
	 *            Numéro du point.
	 * @param valeur
	 *            Valeur numérique à insérer.
	 */
	public static final void grAjouteDonnee(WDObjet champ,int serie,int point,WDObjet valeur)
	{
		WDContexte c=ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[42],contextKind);
		try
		{
			getChartGraphe(champ, 1).addValue(DataConverter.toZeroBased(serie),DataConverter.toZeroBased(point),valeur.getDouble());
		}
		finally
		{
			c.fermer();
		}
	}
	
	public static final WDObjet grInfoXY(WDObjet champ,int info)
	{
		return grInfoXY(champ,info,Integer.MIN_VALUE,Integer.MIN_VALUE);
	}
	
	/**
	 * Permet d'afficher ou de masquer le quadrillage du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param visible
	 *            Flag de visibilité.
	 */
	public static final void grQuadrillage(WDObjet champ,boolean visible)
	{
		grQuadrillage(champ,visible, 1);
	}
	
	/**
	 * Définit le niveau de temporalité maximum de l'axe horizontal du graphe.
	 * 
	 * @param champ
	 *            Champ graphe.
	 * @param niveau
	 *            Niveau de temporalité maximum à utiliser.
	 */
	public static final void grNiveauTemporelMax(WDObjet champ,int niveau)
	{
		grNiveauTemporelMax(champ,niveau, 6);
	}
	
	/**
	 * Décrypte le tableau de char passé en argument et le renvoi sous forme de chaine.
	 * 
	 * @param enc
	 *            Tableau de char encodé.
	 * @return La chaine décryptée.
	 */
	private static String decryptString(final char[] enc)
	{
		final int l=enc.length;
		for(int i=0;l>i;i++)
		{
			final char c=enc[i];
			switch(i%5)
			{
				case 0:
				enc[i]=(char)(c^0x61);
				break;
				case 1:
				enc[i]=(char)(c^0x37);
				break;
				case 2:
				enc[i]=(char)(c^0x3c);
				break;
				case 3:
				enc[i]=(char)(c^0x62);
				break;
				case 4:
				default:
				enc[i]=(char)(c^0x60);
				break;
			}
		}
		return new String(enc).intern();
	}

	/**
	 *  Encode une chaine en char[] pour décryptage XOR.
	 *  
	 * @param str
	 *            String d'entrée a crypter.
	 * @return char[] sortie encodée.
	 */
	private static char[] toXorChars(String str)
	{
		final char[] res=str.toCharArray();
		final int s=res.length;
		if(s==1)
		{
			res[0]^=0x60;
		}
		return res;
	}

	protected static final int contextKind=4;
}
