/*
 * Rating field made of a NoteArray of per-star values, a RatingDrawView that draws them and an
 * optional RatingAnimator. Setting a value stops any running animation and spreads the number over
 * the stars; reading it sums the stars up to the first partial one. The low two bits of flags hold
 * the input mode, which NoteArray and RatingAnimator read and which the animator replaces while it
 * runs; bits 4 and 8 hold the stretch and adjustable image options. Mandatory-input properties are
 * sent through StateMap.PROPERTY_MAP to a lazily created RatingInputValidator.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.champs.ChampDisplay;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;

/**
 * Gestion du champ wdjava note (rating).
 * 
 */
public class WDChampRating
		extends ChampBase2
{

	/**
	 * Sits above MASK_MODE, so setting or clearing it never touches the input mode.
	 */
	private static final int FLAG_STRETCH = 4;
	// mode de la saisie
	private static final int MODE_FULL = 0;
	private static final int MODE_HALF = 1;
	private static final int MODE_ANIMATING = 2;
	/**
	 * RatingAnimator saves these two bits, forces MODE_ANIMATING while it runs and restores them
	 * when it finishes.
	 */
	private static final int MASK_MODE = 0x00000003;
	//
	private static final int FLAG_ADJUSTABLE = 0x00000008;

	private static final String UNUSED_TEXT = decode(toChars(""));


	/**
	 * Initial value; raz and terminerInitialisation apply it again through setValeur.
	 */
	private float value = 0.0f;
	String image = "";
	/**
	 * Kept at 1 or more by setParamImage, and forced to 4 when the image name is empty.
	 */
	int imageState = 1;
	RatingDrawView view = null;
	NoteArray notes = null;
	int flags = 0;

	/**
	 * Stays null unless setParamAnimationChamp receives appearance type 20 with a nonzero
	 * animation type.
	 */
	RatingAnimator animator = null;

	/**
	 * Index 0 is reported when the initial value is set after window creation, index 1 when the
	 * blocking-invalid-input property is set, and index 2 gives the type name.
	 */
	private static final String[] MESSAGES =
			{
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
			};

	/**
	 * Created on first use by getInputValidator and discarded in release.
	 */
	private ChampDisplay inputValidator = null;

	/**
	 * Crée le champ note dans la colonne spécifiée.
	 * 
	 * @param col
	 *            structure de colonnage
	 */
	public WDChampRating(ColumnSpec col)
	{
		super(col);
		initViews();
	}

	/**
	 * Crée le champ note.
	 * 
	 */
	public WDChampRating()
	{
		super();
		initViews();
	}

	private void initViews()
	{
		// on créé le tableau des différentes 'note' du champ
		notes = new NoteArray(this);

		// on créé la vue
		view = new RatingDrawView(this, ActivityProvider.getCurrentActivity());
		// Inside a table column the view is not added to the container here.
		if (colonne == null)
		{
			((ViewGroup) getCompConteneur()).addView(view);
		}
	}

	/**
	 * Modifie la valeur du champ.
	 * 
	 * @param valeur
	 *            nouvelle valeur
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getDouble());
	}

	/**
	 * Retourne la propriété sélectionnée.
	 * 
	 * @param propriete
	 *            propriété demandée.
	 * @return valeur de la propriété
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// Code 2 always reads false because setProp refuses to change it; code 0 falls through to
		// the base class.
		switch (StateMap.PROPERTY_MAP[propriete.ordinal()])
		{
			case 1 :
				return new WDChaine(getInputValidator().getTextValue(false));
			case 2 :
				return new WDBooleen(false);
			case 3 :
				return new WDBooleen(getInputValidator().isMandatory());
		}
		return super.getProp(propriete);
	}

	/**
	 * Modifie la valeur pour la propriété propriété.
	 * 
	 * @param propriete
	 *            la propriété à modifier
	 * @param valeur
	 *            la valeur de la propriété
	 */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (StateMap.PROPERTY_MAP[propriete.ordinal()])
		{
			case 1 :
				setPropString(propriete, valeur.getString());
				break;
			case 2:
				// Setting this property raises an error through the error manager instead of
				// storing anything.
				WDErreurManager.declencherErreur(MessageFormatter.formatMessage(MESSAGES[1], propriete.getNom()));
				break;
			case 3 :
				setPropBooleen(propriete, valeur.getBoolean());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/**
	 * Retourne l'image associée au champ.
	 * 
	 * @return l'image associée
	 */
	@Override
	public WDChaine getImage()
	{
		return new WDChaine(image);
	}

	/**
	 * Définit l'image associée à la note.
	 * 
	 * @param image
	 *            nom de l'image à associer
	 */
	@Override
	public void setImage(String image)
	{
		if (!this.image.equals(image))
		{
			// Passes the current state and flag bits back in, so only the image name changes.
			setParamImage(image, imageState, (flags & FLAG_STRETCH) > 0,isAdjustable());
			view.invalidateImage(true);
		}
	}

	/**
	 * Retourne l'état de l'image du champ note.
	 * 
	 * @return état de l'image
	 */
	@Override
	public WDEntier4 getImageEtat()
	{
		return new WDEntier4(imageState);
	}

	/**
	 * Définit l'état d'affichage pour l'image du champ note.
	 * 
	 * @param etat
	 *            état
	 */
	@Override
	public void setImageEtat(int etat)
	{
		if (imageState != etat)
		{
			// Keeps the image name and option bits and changes only the state, which setParamImage
			// still clamps to at least 1.
			setParamImage(image, etat, (flags & FLAG_STRETCH) > 0,isAdjustable());
			view.invalidateImage(false);
		}
	}

	final void fireChangeEvent()
	{
		// Runs the modification handling, then the field's own code event and, if there is one,
		// the parent's code event with the same code.
		onModifChamp();
		appelPCode_TLM(17, 14);
		if (elementParent != null)
			elementParent.appelPCode(17);
	}

	protected final void setStyleChampErreurSaisieObligatoire(Border cadre,
			int template)
	{
		setStyleChampErreurSaisieObligatoire(cadre, null, template,
				-1);
	}

	protected final void setStyleChampIndicationSaisieObligatoire(Border cadre,
			int template)
	{
		setStyleChampIndicationSaisieObligatoire(cadre, null, template,
				-1);
	}

	/**
	 * Définit les paramètres du champ note.
	 * 
	 * @param nombre
	 *            nombre de note maximum du champ
	 * @param mode
	 *            mode de saisie des notes
	 */
	public final void setParamRating(int nombre, int mode)
	{
		// on définit le mode de saisie des notes
		switch (mode)
		{
			// The mode decides how applyValue fills the partial star: for 2.3, full mode makes the
			// third star 1 (total 3), half mode rounds it up to 0.5 (total 2.5) and mode 2 keeps
			// 0.3 exactly.
			case 1 :
				flags |= MODE_HALF;
				break;
			case 2 :
				flags |= MODE_ANIMATING;
				break;
			default:
				flags |= MODE_FULL;
				break;
		}
		//
		notes.setNoteCount(nombre);
	}

	@Override
	public void setValeurInitiale(WDObjet valeurInitiale)
	{
		setValeurInitiale(valeurInitiale.getInt());
	}

	/**
	 * Redessine la note.
	 * 
	 * @param note
	 *            note modifiée
	 */
	final void refreshNote(RatingNote note)
	{
		// Nothing is drawn before the window exists; adjustable images redraw the whole view,
		// otherwise only the changed star, and the validator is rechecked because hasValue depends
		// on the total.
		if(isFenetreCree())
		{
			if (isAdjustable())
				view.invalidate();
			else
				view.invalidateItem(note);
			//
			getInputValidator().revalidate();
		}
	}

	/**
	 * Redessiner le champ.
	 * 
	 */
	final void redraw()
	{
    if (isFenetreCree())
    {
      // A stretched image is rebuilt before the redraw, because the star count or layout may have
      // changed.
      if ((flags & FLAG_STRETCH) > 0)
      	view.invalidateImage(true);
      //
      view.invalidate();
    }
	}

	final boolean isAdjustable()
	{
		return (flags & FLAG_ADJUSTABLE) > 0;
	}

	public final void setParamImage(String image, int etat, boolean resize,boolean adjustable)
	{
		this.image = image;
		// au cas où..
		imageState = Math.max(1, etat);
		//
		if (StringUtils.isEmpty(this.image))
			imageState = 4;

		// Only the stretch and adjustable bits change; the mode bits are left untouched.
		if (resize)
			flags |= FLAG_STRETCH;
		else
			flags &= ~FLAG_STRETCH;
		if (adjustable)
			flags |= FLAG_ADJUSTABLE;
		else
			flags &= ~FLAG_ADJUSTABLE;
	}

	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDEntier4(value);
	}

	@Override
	public void setValeurInitiale(int valeurInitiale)
	{
		// Reports an error through the error manager once the parent window has been created.
		if (elementParent.isFenetreCree())
			WDErreurManager.declencherErreur(MessageFormatter.formatMessage(MESSAGES[0], EWDPropriete.PROP_VALEURINITIALE.getNom()));
		value = valeurInitiale;
	}

	@Override
	public void raz(boolean initialisationRequise)
	{
		// Resetting applies the stored initial value again instead of zero.
		setValeur(value);
	}

	@Override
	protected void appliquerTransparent()
	{}

	@Override
	protected void appliquerCouleur(int couleur)
	{}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		// The initial value is applied only after the base initialisation has finished.
		setValeur(value);
	}

	@Override
	public void release()
	{
		super.release();
		image = null;
		// Each part is cleared before its reference is dropped; the null checks let release run
		// more than once.
		if (notes != null)
		{
			notes.clear();
			notes = null;
		}
		if (view != null)
		{
			view.reset();
			view = null;
		}
		if (inputValidator != null)
		{
			inputValidator.reset();
			inputValidator = null;
		}
	}

	@Override
	public WDObjet getBorneMin()
	{
		return new WDEntier4(0);
	}

	@Override
	public void setBorneMin(WDObjet borne)
	{}

	@Override
	public WDObjet getBorneMax()
	{
		// The maximum equals the star count; setBorneMax changes that count, with a floor of 2 set
		// in NoteArray.
		return new WDEntier4(notes.getNoteCount());
	}

	@Override
	public void setBorneMax(WDObjet borne)
	{
		notes.setNoteCount(borne.getInt());
	}

	@Override
	public EWDPropriete getProprietePourAttributAuto()
	{
		return EWDPropriete.PROP_VALEUR;
	}

	@Override
	public boolean isChampFocusable()
	{
		return false;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getString(MESSAGES[2]);
	}

	@Override
	public boolean isChampEditableDansZR()
	{
		return true;
	}

	@Override
	public WDObjet getValeur()
	{
		// The total stops after the first star below 1: stars 1, 1, 0.5, 0 give 2.5, returned as a
		// real in half or mode 2 and as an integer in full mode.
		float total = notes.getTotal(false);
		switch (flags & MASK_MODE)
		{
			case MODE_HALF :
			case MODE_ANIMATING :
				return new WDReel(total);
			default:
				return new WDEntier4(total);
		}
	}

	@Override
	public boolean isSauverValeurEnFinEditionZR()
	{
		return _getEtat()==0;
	}

	@Override
	public void setValeur(int nValeur)
	{
		setValeur((double) nValeur);
	}

	@Override
	public void setValeur(double nValeur)
	{
		// on arrête l'animation si en cours
		if(animator!=null&&animator.isRunning())
			animator.stop();
		//
		notes.applyValue((float)nValeur,false);
	}

	@Override
	protected void setParamAnimationChamp(int typeApparition, int typeAnimation,int vitesse)
	{
		super.setParamAnimationChamp(typeApparition, typeAnimation, vitesse);
		// Only appearance type 20 concerns the stars; any earlier animator is released, and a zero
		// speed becomes a 300 duration.
		switch(typeApparition)
		{
			case 20:
				if(animator!=null)
				{
					animator.release();
					animator = null;
				}
				if(typeAnimation!=0)
				{
					if(vitesse==0)
						vitesse = 300;
					// on créé une nouvelle animator
					animator = new RatingAnimator(this);
					animator.setDuration(vitesse);
				}
				break;
		}
	}

	@Override
	public void setPropBooleen(EWDPropriete propriete, boolean valeur)
	{
		switch(StateMap.PROPERTY_MAP[propriete.ordinal()])
		{
			case 3:
				getInputValidator().setMandatory(valeur);
				break;
			default:
				super.setPropBooleen(propriete, valeur);
				break;
		}
	}

	@Override
	public void setPropString(EWDPropriete propriete, String valeur)
	{
		switch(StateMap.PROPERTY_MAP[propriete.ordinal()])
		{
			case 1:
				getInputValidator().setTextValue(valeur);
				break;
			default:
				super.setPropString(propriete, valeur);
		}
	}

	@Override
	protected boolean canScroll(int dx,int dy)
	{
		// Scrolls only on a nonzero move that is more horizontal than vertical.
		return Math.abs(dx)>Math.abs(dy)&&dx!=0;
	}

	@Override
	public ChampDisplay getInputValidator()
	{
		if (inputValidator == null)
			inputValidator = new RatingInputValidator(this, this);
		return inputValidator;
	}

	@Override
	protected boolean isInterceptTouchEventForScroll()
	{
		// In state 0 touch moves are always intercepted for scrolling, and the main view receives
		// them.
		return super.isInterceptTouchEventForScroll()||_getEtat()==0;		
	}

	@Override
	protected View findViewInterceptMoveMotionEvent()
	{
		return _getEtat()==0?getCompPrincipal():null;
	}
	
	@Override
	public View getScrollableView()
	{
		return view;
	}

	@Override
	public View getCompPrincipal()
	{
		return view;
	}	

	private static String decode(char[] cs)
	{
		int length = cs.length;
		for (int i = 0; length > i; i++)
		{
			char c = cs[i];
			int key = i % 5;
			// XORs each character with a key picked by its position modulo 5, then interns the
			// resulting string.
			cs[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 127 : 87 : 9 : 126 : 37));
		}
		return new String(cs).intern();
	}

	private static char[] toChars(String s)
	{
		char[] cs = s.toCharArray();
		if (cs.length == 1)
			cs[0] ^= 0x7f;
		return cs;
	}
}
