/*
 * Camera control whose view is an empty FrameLayout. When a decode procedure name is set, it
 * drives a BarcodeScanner and forwards each decoded code to that procedure by reflection.
 * terminerInitialisation fires the decode event first, so generated code can register the
 * procedure through setCallbackPCodeDecodage, and only then starts the camera. Either
 * demarrerCamera or decoderImage creates the scanner on first use, with the barcode type known at
 * that moment; release frees it. codeBarresDecode looks up a public one-argument method of that
 * name on the runtime class and runs it inside executerEvenement.
 */
package fr.pcsoft.wdjava.ui.champs.camera;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Champ caméra. L'aperçu est une vue simple (la caméra est un périphérique) ; un code-barres lu est
 * transmis par {@link #codeBarresDecode(WDObjet)} à la procédure déclarée par
 * setCallbackPCodeDecodage lors de l'évènement de décodage.
 */
public class WDChampCamera extends ChampControl {

	/**
	 * Null means no decoding: demarrerCamera, decoderImage and codeBarresDecode all return at once
	 * while it is null.
	 */
	private String procedureDecodage = null;
	/**
	 * Read only when the scanner is created, so a later change does not reach an existing scanner.
	 */
	private int typeCodeBarres = 0;

	@Override
	protected View creerVue(Context contexte) {
		return new FrameLayout(contexte);
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		// Must come before demarrerCamera, which does nothing until the event has registered a
		// procedure name.
		decodageCodeBarres();
		demarrerCamera();
	}

	/** Avec une procédure de décodage, la caméra de l'appareil alimente le décodeur de codes-barres. */
	public void demarrerCamera() {
		if (procedureDecodage == null) {
			return;
		}
		// The scanner is built once and reused; after release it is null again and a new one is
		// built on the next start.
		if (decodeur == null) {
			decodeur = new fr.pcsoft.wdjava.media.BarcodeScanner(this, typeCodeBarres);
		}
		decodeur.ouvrirCamera();
	}

	/** Évènement de décodage : le code généré y déclare sa procédure de rappel. */
	public WDObjet decodageCodeBarres() {
		return null;
	}

	public void setCallbackPCodeDecodage(String nomProcedure) {
		this.procedureDecodage = nomProcedure;
	}

	/** Paramètres du décodage des codes-barres : mode, type de code attendu (0 : tous), délai. */
	public void setParamDecodageCodeBarres(int mode, int typeCodeBarres, int delai) {
		// Only the barcode type is kept; mode and delai are not stored.
		this.typeCodeBarres = typeCodeBarres;
	}

	@Override
	public void release() {
		if (decodeur != null) {
			decodeur.release();
			// Cleared so a later demarrerCamera or decoderImage builds a new scanner instead of
			// using the released one.
			decodeur = null;
		}
		super.release();
	}

	private fr.pcsoft.wdjava.media.BarcodeScanner decodeur = null;

	/** Image de la caméra (plan de luminance NV21) à décoder : un code lu arrive par codeBarresDecode. */
	public void decoderImage(byte[] donnees, int largeur, int hauteur) {
		if (procedureDecodage == null) {
			return;
		}
		if (decodeur == null) {
			decodeur = new fr.pcsoft.wdjava.media.BarcodeScanner(this, typeCodeBarres);
		}
		decodeur.decoderImage(donnees, largeur, hauteur);
	}

	/** Un code-barres a été lu : appelle la procédure de décodage avec lui. */
	public void codeBarresDecode(WDObjet codeBarres) {
		if (procedureDecodage == null) {
			return;
		}
		try {
			// getMethod finds only public methods, inherited ones included, taking exactly one
			// WDObjet. Any other signature ends in the NoSuchMethodException branch and a
			// WLanguage error.
			Method m = getClass().getMethod(procedureDecodage, WDObjet.class);
			m.setAccessible(true);
			executerEvenement(() -> {
				try {
					m.invoke(this, codeBarres);
				} catch (InvocationTargetException e) {
					// Runtime exceptions thrown by the procedure propagate unchanged; checked ones
					// are wrapped in IllegalStateException.
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					throw new IllegalStateException(cause);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			});
		} catch (NoSuchMethodException e) {
			WDErreurManager.declencherErreur("La procédure de décodage " + procedureDecodage + " n'existe pas.");
		}
	}

	@Override
	public String getNomType() {
		return "Caméra";
	}
}
