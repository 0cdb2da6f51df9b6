/*
 * Barcode field that keeps the text value, barcode format, product content type and margin, and
 * shows them through a BarcodeView. Setters for the value, type, margin, colour, transparency and
 * size call scheduleRender. It posts one reused RenderRunnable on the main handler, which starts a
 * BarcodeTask whose result lands back in the view. release drops the view and cancels the running
 * task, and the runnable checks isReleased before rendering.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import com.google.zxing.BarcodeFormat;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.media.BarcodeHelper;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

/**
 * <p>
 * Classe qui représente un champ Code barre
 * </p>
 */

public class WDChampCodeBarres extends ChampBase2 {

	/**
	 * Message key whose text getNomType returns as the field's type name.
	 */
	private static final String nomTypeKey = decodeString(toDecodeBuffer(""));

	/**
	 * Raw text to encode; it is passed through BarcodeHelper.formatText at render time.
	 */
	String value = "";

	// Type de code a générer
	BarcodeFormat codeType = BarcodeFormat.QR_CODE;

	// Tache pour la création du code barre
	BarcodeTask renderTask = null;

	// Tache en cours d'exécution en attente de rendu
	private Runnable pendingRender = null;

	// Type de contenu à générer, pour le code de produit uniquement
	int contentType = 0;

	// Marge pour le code de barcode
	int option = 0;

	// View permettant de créer le barcode de façon asynchrone
	BarcodeView view = new BarcodeView(this, ActivityProvider.getCurrentActivity(), null);

	/**
	 * Only set by setValeurInitiale and returned by getValeurInitiale; rendering does not use it.
	 */
	private String valeurInitiale = "";

	@Override
	public View getCompPrincipal() {
		return view;
	}

	@Override
	protected void appliquerCadreExterieur(Border border) {
		super.appliquerCadreExterieur(border);
		// fond blanc
		couleurFond = 16777215;
		appliquerCouleurFond(couleurFond);
	}

	/**
	 * The constructor adds the barcode view to the field's container component.
	 */
	public WDChampCodeBarres() {
		super();
		((ViewGroup) getCompConteneur()).addView(view);
	}

	@Override
	public void setValeur(WDObjet val) {
		// Barcode objects carry their own type and content type; any other value is taken as plain
		// text.
		final WDCodeBarres codeBarre = val
				.checkType(WDCodeBarres.class);
		if (codeBarre != null) { // code barres
			value = codeBarre.getContenu();
			int type = codeBarre.getProp(EWDPropriete.PROP_TYPECODEBARRES)
					.getInt();
			// Mise à jour du type de contenu par le type de code barre "code
			// produit"
			int cnt = 0;
			// Only type 23 carries a content type, and it is translated for rendering: for example
			// a content type of 7 gives cnt 2, and any code other than 4, 7 or 2 gives 0.
			if (type == 23) {
				final int contentType = codeBarre.getProp(
						EWDPropriete.PROP_TYPECONTENU).getInt();
				switch (contentType) {
					case 4:
						cnt = 1;
						break;
					case 7:
						cnt = 2;
						break;
					case 2:
						cnt = 3;
						break;
					default:
				}
			}
			// Passing the current option keeps the margin unchanged, so setOption does not
			// rerender and the explicit scheduleRender below is needed.
			setParamCodeBarres(type, option, cnt);
			scheduleRender();
		} else
			setValeur(val.getString());
	}

	// relance le calcul du code barre en tache de fond
	final void scheduleRender() {
		// Before the window exists nothing is posted; the layout listener triggers the first
		// render later.
		if (!isFenetreCree())
			return;
		// One runnable is reused and any pending post of it is removed first. Several changes in a
		// row, say value, colour and size in one pass, therefore lead to a single render.
		if (pendingRender == null) {
			pendingRender = new RenderRunnable(this);
		} else {
			UiThreadDispatcher.getMainHandler().removeCallbacks(pendingRender);
		}
		UiThreadDispatcher.getMainHandler().post(pendingRender);
	}

	@Override
	protected void appliquerCouleur(int couleur) {
		// The colour argument is ignored; RenderRunnable reads the foreground colour from the
		// field when it runs.
		scheduleRender();
	}

	@Override
	public final void setOption(int option) {
		// Setting the same margin again does not rerender.
		if (this.option != option) {
			this.option = option;
			scheduleRender();
		}
	}

	@Override
	public void setValeurInitiale(String str) {
		valeurInitiale = str;
		setValeur(str);
	}

	@Override
	public void setValeur(String val) {
		value = val;
		scheduleRender();
	}

	// initialisation des paramètres du code barres
	protected void setParamCodeBarres(int codeBarresType, int margeGauche,
			int typeContenu) {
		// contentType is updated only for type 23; for other types it keeps its earlier value.
		codeType = BarcodeHelper.toBarcodeFormat(codeBarresType);
		if (codeBarresType == 23)
			contentType = typeContenu;
		// The left margin becomes the option value, which RenderRunnable passes as the barcode
		// margin.
		setOption(margeGauche);
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaine(value);
	}

	@Override
	public void release() {
		super.release();
		// After this, RenderRunnable returns early on the released field, and the cancelled task
		// ends in onCancelled, which checks for the null view.
		view = null;
		pendingRender = null;
		if (renderTask != null)
			renderTask.cancel(true);
	}

	@Override
	public WDObjet getValeurInitiale() {
		return new WDChaine(valeurInitiale);
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(nomTypeKey, new String[0]);
	}

	@Override
	public void setValeurInitiale(WDObjet val) {
		setValeurInitiale(val.getString());
	}

	@Override
	protected void appliquerTransparent() {
		scheduleRender();
	}

	@Override
	public boolean setTailleChamp(int largeur, int hauteur, int gridID) {
		// Only a real size change triggers a new render, since the bitmap is drawn at the view's
		// size.
		boolean mdfTaille = super.setTailleChamp(largeur, hauteur, gridID);
		if (mdfTaille)
			scheduleRender();
		return mdfTaille;
	}

	@Override
	public final WDObjet getOption() {
		return new WDEntier4(option);
	}

	@Override
	protected void appliquerCouleurFond(int val) {
		// Only the view background is set here. The barcode's own background colour is read from
		// _getCouleurFond at the next render.
		view.setBackgroundColor(ColorUtils2.resolveColor(val));
	}
	
	@Override
	protected void appliquerCouleurFondTransparent() {
		view.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public boolean isChampFocusable() {
		// The field never takes focus.
		return false;
	}

	/**
	 * Same scheme as in BarcodeTask, with key values of its own: each char is XORed in place with
	 * a key chosen by its index modulo 5, and the result is interned.
	 */
	private static String decodeString(final char[] a) {
        for(int i = 0, max = a.length; max > i; ++i) {
            final char c = a[i];
            int x;
            switch(i % 5) {
                case 0:
                case 1:
                    x = 0x48;
                    break;
                case 2:
                    x = 0x41;
                    break;
                case 3:
                    x = 0x3D;
                    break;
                default:
                    x = 0x76;
            }
            a[i] = (char) (c ^ x);
        }
        return new String(a).intern();
    }
	
	private static char[] toDecodeBuffer(final String s) {
        final char[] a = s.toCharArray();
        // A one-char buffer gets an extra XOR first.
        if(a.length == 1)a[0] ^= 0x76;
        return a;
    }
}
