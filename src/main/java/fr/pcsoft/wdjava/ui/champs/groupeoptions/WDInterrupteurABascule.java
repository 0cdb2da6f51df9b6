package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.BorderDrawable;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

/**
 * Interrupteur à bascule.
 */
public class WDInterrupteurABascule extends ChampBase2
{

	private static final String[] LIBELLE;

	private static final String decrypt( char[] _password )
	{
		for( int i = 0, l = _password.length; l > i; ++i )
		{
			switch( i % 5 )
			{
				case 0:
					_password[i] ^= 64 /*0x40*/ ;
					break;
				case 1:
					_password[i] ^= 10 /*0xa*/ ;
					break;
				case 2:
					_password[i] ^= 20 /*0x14*/ ;
					break;
				case 3:
					_password[i] ^= 87 /*0x57*/ ;
					break;
				default:
					_password[i] ^= 89 /*0x59*/ ;
					break;
			}
		}
		return new String( _password ).intern();
	}

	private static final char[] prepareKey( String _pass )
	{
		char[] btPassword = _pass.toCharArray();
		if( btPassword.length == 1 )
			btPassword[0] = (char)( btPassword[0] ^ 89 /*0x59*/ );
		return btPassword;
	}

	static
	{
		LIBELLE= new String[]{decrypt(prepareKey("")),decrypt(prepareKey(""))};
	}
	ToggleView switchView= null;
	WDObjet valueOn= null;
	WDObjet valueOff= null;
	boolean updatingValue= false;
	private String initialText = "";

	/**
	 * Fabrique l'interrupteur à bascule par défaut.
	 */
	public WDInterrupteurABascule()
	{
		super();
		switchView= new ToggleView( ActivityProvider.getCurrentActivity() );
		switchView.setOnCheckedChangeListener( new ToggleChangeListener(this) );
	}


	protected final void setOptionOnOff( String _libelleOn, String _valeurOn, String _libelleOff, String _valeurOff )
	{
		switchView.setCheckedText( _libelleOn );
		valueOn= StringUtils.isEmpty( _valeurOn ) ? new WDBooleen( true ) : new WDChaine( _valeurOn );
		switchView.setUncheckedText( _libelleOff );
		valueOff= StringUtils.isEmpty( _valeurOff ) ? new WDBooleen( false ) : new WDChaine( _valeurOff );
	}


	/**
	 * Applique le style de la glissière.
	 * 
	 * @param _dDecalHaut
	 * @param _dDecalBas
	 * @param _dDecalDroite
	 * @param _dDecalGauche
	 * @param _dEcartHorizontal
	 */
	private void applyStyleGlissiere( Drawable _img, Drawable _imgEnfoncee, int _dDecalHaut, int _dDecalBas, int _dDecalDroite, int _dDecalGauche, int _dEcartHorizontal )
	{
		switchView.setBackgroundDrawables( _img, _imgEnfoncee );
		this.switchView.paddingTopHorizontalSrc= DimensionUtils.toPixelsInt( _dDecalHaut , 2);
		switchView.paddingBottomHorizontalSrc= DimensionUtils.toPixelsInt( _dDecalBas, 2 );
		switchView.paddingRightHorizontalSrc= DimensionUtils.toPixelsInt( _dDecalDroite, 2 );
		switchView.paddingLeftHorizontalSrc= DimensionUtils.toPixelsInt( _dDecalGauche, 2 );
		switchView.paddingInterHorizontalSrc= DimensionUtils.toPixelsInt( _dEcartHorizontal, 2 );
	}

	/**
	 * Applique le style de la glissière : images (ou cadres à défaut) au repos
	 * et enfoncée, décalages et écart.
	 * 
	 * @param _img Image de la glissière
	 * @param _imgEnfoncee Image de la glissière enfoncée
	 * @param _dDecalHaut
	 * @param _dDecalBas
	 * @param _dDecalDroite
	 * @param _dDecalGauche
	 * @param _dEcartHorizontal
	 */
	protected final void setStyleGlissiere( String _img, Border _bgTopLeft, Border _bgTopRight, Border _bgBottomLeft, Border _bgBottomRight, Border _bgBorder, String _imgEnfoncee, Border _bgPressedTopLeft, Border _bgPressedTopRight, Border _bgPressedBottomLeft, Border _bgPressedBottomRight,
			Border _bgPressedBorder, int _dDecalHaut, int _dDecalBas, int _dDecalDroite, int _dDecalGauche, int _dEcartHorizontal )
	{
		Drawable drwGliss= ImageLoader.loadDrawable(_img);
		Drawable imgBg=  (drwGliss != null) ? drwGliss : TextDrawer.combine( new Drawable[] { new BorderDrawable( _bgTopLeft, false ), new BorderDrawable( _bgTopRight, false ), new BorderDrawable( _bgBottomLeft, false ), new BorderDrawable( _bgBottomRight, false ),
				new BorderDrawable( _bgBorder, false ) } );
		Drawable drwGlissEnf= ImageLoader.loadDrawable(_imgEnfoncee);
		Drawable imgPressedBg= (drwGlissEnf != null) ? drwGlissEnf : TextDrawer.combine( new Drawable[] { new BorderDrawable( _bgPressedTopLeft, false ), new BorderDrawable( _bgPressedTopRight, false ), new BorderDrawable( _bgPressedBottomLeft, false ),
				new BorderDrawable( _bgPressedBottomRight, false ), new BorderDrawable( _bgPressedBorder, false ) } );
		applyStyleGlissiere( imgBg, imgPressedBg, _dDecalHaut, _dDecalBas, _dDecalDroite, _dDecalGauche, _dEcartHorizontal );
	}

	/**
	 * Applique le style du curseur.
	 * 
	 * @param _dDecalHaut
	 * @param _dDecalBas
	 * @param _dEspaceAuto
	 */
	private void applyStyleCurseur( Drawable _img, Drawable _imgEnfoncee, int _dDecalHaut, int _dDecalBas, int _dEspaceAuto )
	{
		switchView.setThumbDrawables( _img, _imgEnfoncee );
		switchView.paddingTopVerticalSrc= DimensionUtils.toPixelsInt( _dDecalHaut, 2 );
		switchView.paddingBottomVerticalSrc= DimensionUtils.toPixelsInt( _dDecalBas, 2 );
		switchView.autoSpaceVerticalSrc= DimensionUtils.toPixelsInt( _dEspaceAuto, 2 );
	}

	/**
	 * Applique le style du curseur : images (ou cadres à défaut) au repos et
	 * enfoncé, décalages et espace.
	 *
	 * @param img
	 * @param _dDecalHaut
	 * @param _dDecalBas
	 * @param _dEspaceAuto
	 */
	protected final void setStyleCurseur( String img, Border _bgTopLeft, Border _bgTopRight, Border _bgBottomLeft, Border _bgBottomRight, Border _bgBorder, String _imgEnfoncee, Border _bgPressedTopLeft, Border _bgPressedTopRight, Border _bgPressedBottomLeft,
			Border _bgPressedBottomRight, Border _bgPressedBorder, int _dDecalHaut, int _dDecalBas, int _dEspaceAuto )
	{
		Drawable drwGliss= ImageLoader.loadDrawable(img);
		Drawable imgBg=  (drwGliss != null) ? drwGliss : TextDrawer.combine( new Drawable[] { new BorderDrawable( _bgTopLeft, false ), new BorderDrawable( _bgTopRight, false ), new BorderDrawable( _bgBottomLeft, false ), new BorderDrawable( _bgBottomRight, false ),
				new BorderDrawable( _bgBorder, false ) } );
		Drawable drwGlissEnf= ImageLoader.loadDrawable(_imgEnfoncee);
		Drawable imgPressedBg= (drwGlissEnf != null) ? drwGlissEnf : TextDrawer.combine( new Drawable[] { new BorderDrawable( _bgPressedTopLeft, false ), new BorderDrawable( _bgPressedTopRight, false ), new BorderDrawable( _bgPressedBottomLeft, false ),
				new BorderDrawable( _bgPressedBottomRight, false ), new BorderDrawable( _bgPressedBorder, false ) } );
		applyStyleCurseur( imgBg, imgPressedBg, _dDecalHaut, _dDecalBas, _dEspaceAuto );
	}

	@Override
	protected void setPersistant( boolean _persistant )
	{
		this.persistant= _persistant;
	}

	/**
	 * Permet d'affecter une valeur à l'interrupteur à bascule.<br>
	 * La valeur est comparée aux valeurs on et off, puis l'état est fixé
	 * d'après sa valeur booléenne.
	 *
	 * @param _valeur La valeur à affecter.
	 */
	@Override
	public void setValeur( WDObjet _valeur )
	{
		boolean updating = updatingValue;
		try
		{
			updatingValue= true;
	
			if( valueOn != null && valueOn.opEgal( _valeur ) )
				switchView.setChecked( true );
			if( valueOff != null && valueOff.opEgal( _valeur ) )
				switchView.setChecked( false );
	
			// On modifie la valeur de l'interrupteur
			switchView.setChecked( _valeur.getBoolean() );
		}
		finally
		{
			updatingValue = updating;
		}
	}

	/**
	 * Sans effet pour l'interrupteur à bascule.
	 *
	 * @param _couleur La couleur.
	 */
	@Override
	protected void appliquerCouleur( int _couleur )
	{
	// vide
	}

	protected final void setStyleLibelleOn( int _couleur, int _couleurFond, FontImpl _police )
	{
		switchView.checkedFont= _police;
		switchView.checkedTextToColor= ColorUtils2.toAndroidColor( _couleur );
		switchView.checkedTextFromColor= ColorUtils2.toAndroidColor( _couleurFond );
	}

	protected final void setStyleLibelleOff( int _couleur, int _couleurFond, FontImpl _police )
	{
		switchView.uncheckedFont= _police;
		switchView.uncheckedTextFromColor= ColorUtils2.toAndroidColor( _couleur );
		switchView.uncheckedTextToColor= ColorUtils2.toAndroidColor( _couleurFond );
	}

	/**
	 * Sans effet pour l'interrupteur à bascule.
	 */
	@Override
	protected void appliquerTransparent()
	{
	}

	/**
	 * @param _titre
	 * @param _alignement
	 */
	protected final void setModeAffichage( int _titre, int _alignement )
	{
		setModeAffichage( _titre, _alignement, false );
	}

	/**
	 * @param _titre
	 * @param _alignement
	 * @param _dessus
	 */
	protected final void setModeAffichage( int _titre, int _alignement, boolean _dessus )
	{
		switchView.setLabelMode( _titre );
		switchView.setTextAlignment( _alignement );
		switchView.setForceAlternateLayout( _dessus );
	}

	/**
	 * Fourni la {@link View} principale du champ.
	 *
	 * @return La vue principale
	 */
	@Override
	public View getCompPrincipal()
	{
		return switchView;
	}

	/**
	 * Fourni le {@link View} containeur du champ.<br>
	 * Ici c'est le même que celui rendu par la méthode
	 * {@link #getCompPrincipal()}.
	 *
	 * @return Le conteneur
	 */

	@Override
	public View getCompConteneur()
	{
		return switchView;
	}

	/**
	 * Retourne la propriété pour l'attribut automatique.
	 *
	 * @return PROP_VALEUR.
	 */
	@Override
	public EWDPropriete getProprietePourAttributAuto()
	{
		return EWDPropriete.PROP_VALEUR;
	}

	/**
	 * Retourne la valeur de l'interrupteur à bascule.<br>
	 * Si l'interrupteur à bascule est activé, retourne la valeurOn, sinon
	 * retourne la valeurOff.
	 *
	 * @return La valeur on ou off
	 */
	@Override
	public WDObjet getValeur()
	{
		return switchView.isChecked() ? valueOn : valueOff;
	}

	/**
	 * Charge la valeur persistante associée au composant.
	 */

	@Override
	public boolean restaurerValeur()
	{
		boolean res = super.restaurerValeur();
		if (res)
			appelPCode( 17 );
		return res;
	}

	/**
	 * Indique si le champ est un champ editable.
	 *
	 * @return Toujours <code>true</code>.
	 */
	@Override
	public boolean isChampEditableDansZR()
	{
		return true;
	}

	/**
	 * Indique si le champ est un champ focusable.
	 *
	 * @return Toujours <code>false</code>.
	 */
	@Override
	public boolean isChampFocusable()
	{
		return false;
	}

	/**
	 * Retourne le nom du type de l'interrupteur à bascule.
	 *
	 * @return String
	 */
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(LIBELLE[0], new String[0]);
	}

	/**
	 * Retourne l'indicateur Sauver la valeur en fin d'édition.
	 *
	 * @return Toujours <code>true</code>.
	 */

	@Override
	public boolean isSauverValeurEnFinEditionZR()
	{
		return true;
	}

	/**
	 * Retourne la valeur par défaut de l'interrupteur à bascule.<br>
	 * À n'utiliser que dans les traitements de fin de programme.<br>
	 * <br>
	 *
	 * @return Chaine
	 */
	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDChaine( initialText );
	}

	/**
	 * Donne la valeur par défaut de l'interrupteur à bascule.<br>
	 * À utiliser dans les traitements d'initialisation de programme.<br>
	 * <br>
	 *
	 * @param _wdTxt
	 *            La valeur par défaut de l'interrupteur à bascule.
	 */
	@Override
	public void setValeurInitiale( WDObjet _wdTxt )
	{
		initialText = _wdTxt.getString();
		setValeur( _wdTxt );
	}

	/**
	 * Libère les ressources associée au champ
	 */
	@Override
	public void release()
	{
		super.release();
		if( switchView != null )
		{
			switchView.releaseResources();
			switchView= null;
		}
		valueOn= null;
		valueOff= null;
	}

	/**
	 * Permet de tester si le focus au clic est autorisé ou non.
	 *
	 * @return <code>true</code> si le focus au clic est autorisé.
	 */
	public WDBooleen getFocusAuClic()
	{
		return new WDBooleen( switchView.isFocusableInTouchMode() );
	}

	/**
	 * Permet de modifier la valeur d'autorisation du déplacement du focus au clic.
	 */
	public void setFocusAuClic( boolean _bffd )
	{
		switchView.setFocusableInTouchMode( _bffd );
	}

	@Override
	public WDObjet get( int _index )
	{
		if( _index == 1 )
		{
			return new ToggleValue(this, false);
		}
		else if( _index == 2 )
		{
			return new ToggleValue(this, true);
		}
		else
		{
			WDErreurManager.raiseError(MessageFormatter.formatMessage(LIBELLE[1], String.valueOf( _index ), getName(), "", ""));
		}
		return null;
	}

}
