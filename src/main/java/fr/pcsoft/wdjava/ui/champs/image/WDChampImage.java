/*
 * Drives an image field whose value is a path. Setting the path loads the image either at once or
 * through a background task. While the task runs, onDrawInternal draws a progress indicator in
 * place of the image. Multi-frame drawables are shown as a bitmap copy of their current frame. A
 * requested animation is started on the displayed Animatable, or held in flag 0x40 until a later
 * image arrives. Scale type, padding and click mode are set from display settings.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.image.drawable.MultiFrameDrawable;

/**
 * Champ image : sa valeur est le chemin de l'image affichée (fichier de l'appareil ou image livrée
 * avec l'application).
 */
public class WDChampImage extends ChampControl {

	/**
	 * Never null: both setCheminImage and setValeur turn null into an empty string.
	 */
	private String cheminImage = "";
	/**
	 * Records the animation that was requested, not whether the drawable is actually running.
	 */
	private boolean animationEnCours = false;

	/** Vue qui affiche l'image (null tant que la vue du champ n'est pas créée). */
	ImageView imageView = null;

	@Override
	protected View creerVue(Context contexte) {
		// The field's own view is the only one stored in imageView. appliquerImage compares the
		// current view against it to tell it apart from row views.
		ChampImageView image = new ChampImageView(this, contexte);
		image.setZoomMode(ZoomMode.AUCUN);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView = image;
		return image;
	}

	/** Vue d'une ligne de zone répétée : une simple image (la vue du champ garde le chargement, les vues, l'animation). */
	@Override
	protected View creerVueLigneChamp(Context contexte) {
		// Row views get a plain ImageView and are filled synchronously by appliquerImage, with no
		// background load.
		ImageView image = new ImageView(contexte);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return image;
	}

	/** Indicateurs d'affichage : 0x100, la taille de la nouvelle image est à comparer au maximum du canvas au prochain dessin. */
	int viewFlags = 0;
	/** Indicateurs d'état : 0x40, le lancement de l'animation attend une image animée affichée. */
	int stateFlags = 0;
	/** Image lue pour le champ (avant sa copie affichée) ; null sans image. */
	Drawable currentImage = null;
	/** Image à plusieurs vues affichée : sa vue courante est affichée, recopiée à chaque changement ; null sinon. */
	MultiFrameDrawable sourceDrawable = null;
	/** État de l'image à plusieurs vues quand sa copie a été libérée : tant qu'il ne change pas, elle n'est pas recopiée. */
	int[] renderedState = null;
	/** Rappel de l'image à plusieurs vues (l'image ne le garde que par une référence faible). */
	private DrawableCallbackAdapter rappelImage = null;
	/** Taille (en pixels) de l'image affichée. */
	int imageWidth = 0, imageHeight = 0;
	/** Chargement en tâche de fond en cours ; null sinon. */
	ImageLoadTask loadTask = null;
	/**
	 * Read only in appliquerImage, so it affects the next path change, not a load already running.
	 */
	private boolean chargementEnTacheDeFond = false;
	/**
	 * Created lazily the first time an indicator must be drawn, then reused.
	 */
	private ProgressIndicatorDrawer indicateurChargement = null;

	/** Affiche l'image donnée (enchaînement d'animations : l'image suivante remplace l'actuelle). */
	void showDrawable(Drawable image) {
		// Before the view exists, the image is dropped entirely: currentImage stays unchanged.
		if (imageView == null) {
			return;
		}
		currentImage = image;
		// A multi-frame drawable is not displayed directly. The view gets a BitmapDrawable of its
		// current frame. Frame changes come back through rappelImage, and renderedState is reset
		// so the next frame is copied.
		if (image instanceof MultiFrameDrawable) {
			sourceDrawable = (MultiFrameDrawable) image;
			rappelImage = new DrawableCallbackAdapter(this);
			image.setCallback(rappelImage);
			renderedState = null;
			image = new BitmapDrawable(imageView.getResources(), sourceDrawable.getCurrentBitmap());
		}
		else {
			sourceDrawable = null;
			rappelImage = null;
		}
		refreshDisplayedDrawable(image);
		// A start that was waiting for an animated image is posted to the view's queue instead of
		// being run here.
		if ((stateFlags & 0x40) == 0x40) {
			imageView.post(new PendingActionRunnable(this));
		}
	}

	/** Remplace l'image affichée par la vue ; sa taille sera vérifiée au prochain dessin. */
	void refreshDisplayedDrawable(Drawable image) {
		// Android reports -1 for a drawable with no intrinsic size, and that value is stored as
		// is. A null image gives 0 by 0.
		imageWidth = image != null ? image.getIntrinsicWidth() : 0;
		imageHeight = image != null ? image.getIntrinsicHeight() : 0;
		// Setting the flag with OR keeps other bits already in viewFlags.
		viewFlags |= 0x100;
		imageView.setImageDrawable(image);
	}

	/** Dessin propre au champ : pendant un chargement en tâche de fond, l'indicateur de chargement remplace l'image. */
	boolean onDrawInternal(android.graphics.Canvas canvas) {
		// A false return lets normal drawing go ahead; true means the indicator replaced the image
		// for this frame.
		if (loadTask == null) {
			return false;
		}
		if (indicateurChargement == null) {
			indicateurChargement = new ProgressIndicatorDrawer();
		}
		indicateurChargement.drawIndicator(canvas, imageView.getWidth(), imageView.getHeight());
		return true;
	}

	/** Fin du chargement en tâche de fond : l'image lue est affichée. */
	void onDrawableLoaded(Drawable image) {
		showDrawable(image);
	}

	/**
	 * Relit l'image du champ, même si son chemin n'a pas changé ; avec clearMemory, l'image lue précédemment est
	 * d'abord libérée (l'image à plusieurs vues n'est plus recopiée). Rend vrai si une image a été lue et affichée.
	 */
	boolean updateImageMemoire(boolean clearMemory) {
		// The multi-frame state is saved before the current image is dropped. A copy is then made
		// again only if that state changes.
		if (clearMemory) {
			if (sourceDrawable != null) {
				renderedState = sourceDrawable.getState();
			}
			currentImage = null;
		}
		// The current path is reread even if it has not changed. When it fails, the method returns
		// false and the previous display stays.
		Drawable image = ImageLoader.getDrawable(cheminImage);
		if (image == null) {
			return false;
		}
		showDrawable(image);
		return true;
	}

	/** Le mode nuit a changé : l'image est relue (ses ressources peuvent changer avec le mode). */
	@Override
	public void onNightModeChange() {
		super.onNightModeChange();
		if (imageView != null) {
			// The reload is posted to the view's queue, so it runs after the mode change has been
			// handled.
			imageView.post(new ImageRefreshTask(this, true));
		}
	}

	/** Action attendue : l'animation demandée est lancée sur l'image animée maintenant affichée. */
	void runPendingAction() {
		// When no Animatable is displayed, flag 0x40 stays set and the start waits for the next
		// image.
		Drawable image = imageView != null ? imageView.getDrawable() : null;
		if (image instanceof Animatable) {
			stateFlags &= ~0x40;
			((Animatable) image).start();
		}
	}

	/** La vue a changé de taille dans une table sans double tampon : la taille du champ suit celle de sa vue. */
	void updateTailleChamp() {
		// Pixels are converted to density-independent units. For example, a 300 by 150 pixel view
		// at density 2.0 gives 150 by 75.
		float densite = imageView.getResources().getDisplayMetrics().density;
		setTailleChamp(Math.round(imageView.getWidth() / densite), Math.round(imageView.getHeight() / densite), 0);
	}

	@Override
	protected void appliquerTout() {
		// The parent applies its settings first, then the image is loaded for the current path.
		super.appliquerTout();
		appliquerImage();
	}

	private void appliquerImage() {
		// With no view there is nothing to display yet, so the path is only stored.
		if (vue == null) {
			return;
		}
		// A row view being built gets its image synchronously, and the return leaves the field's
		// own load state untouched.
		if (vue != imageView) {
			// vue d'une ligne de zone répétée en construction
			((ImageView) vue).setImageDrawable(ImageLoader.getDrawable(cheminImage));
			return;
		}
		// A running load is cancelled first, so only the load for the latest path can finish and
		// display.
		if (loadTask != null) {
			loadTask.cancelTask();
			loadTask = null;
		}
		// Empty paths always take the synchronous branch even when background loading is on.
		if (chargementEnTacheDeFond && !cheminImage.isEmpty()) {
			// The path is copied into a final variable, so a later change to cheminImage does not
			// affect the task already created.
			final String chemin = cheminImage;
			loadTask = new ImageLoadTask(this, new fr.pcsoft.wdjava.ui.bitmap.ImageLoadTask() {
				@Override
				public Drawable call() {
					return ImageLoader.getDrawable(chemin);
				}

				@Override
				public String getKey() {
					return chemin;
				}
			});
			// The repaint happens after loadTask is set, so onDrawInternal finds it and draws the
			// indicator.
			repeindreChamp();
			loadTask.start(false);
			return;
		}
		// Synchronous load; a null result clears the display through showDrawable.
		showDrawable(ImageLoader.getDrawable(cheminImage));
	}

	/**
	 * Shows an image from the given value's path on the view without changing cheminImage.
	 */
	@Override
	protected void afficherValeur(WDObjet valeur) {
		((ImageView) vue).setImageDrawable(ImageLoader.getDrawable(valeur.getString()));
	}

	public String getCheminImage() {
		return cheminImage;
	}

	public void setValeurInitiale(String chemin) {
		setCheminImage(chemin);
	}

	private void setCheminImage(String chemin) {
		// Every path change reloads the image, even when the path is the same.
		this.cheminImage = chemin != null ? chemin : "";
		appliquerImage();
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaineU(cheminImage);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// A null value clears the path, which shows no image.
		setCheminImage(valeur != null ? valeur.getString() : "");
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// ..Image gives the same path as the field's value.
		if (propriete == EWDPropriete.PROP_IMAGE) {
			return getValeur();
		}
		if (propriete == EWDPropriete.PROP_ANIMATION) {
			return new fr.pcsoft.wdjava.core.types.WDBooleen(animationEnCours);
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == EWDPropriete.PROP_IMAGE) {
			setValeur(valeur);
			return;
		}
		if (propriete == EWDPropriete.PROP_ANIMATION) {
			// ..Animation : lance ou arrête l'animation de l'image (image animée)
			animationEnCours = valeur.getBoolean();
			// Applied right away to the displayed drawable, or held until the next image.
			appliquerAnimation();
			return;
		}
		super.setProp(propriete, valeur);
	}

	public void setAnimationInitiale(boolean animation) {
		animationEnCours = animation;
		// Uses the same logic as the ..Animation property.
		appliquerAnimation();
	}

	/** Lance ou arrête l'animation de l'image affichée ; sans image animée affichée, le lancement attend la suivante. */
	private void appliquerAnimation() {
		// Reads the drawable the view actually shows, which for a multi-frame image is the bitmap
		// copy.
		final Drawable image = imageView != null ? imageView.getDrawable() : null;
		if (!animationEnCours) {
			// Stopping also clears a start that was still waiting.
			stateFlags &= ~0x40;
			if (image instanceof Animatable) {
				((Animatable) image).stop();
			}
		}
		else if (image instanceof Animatable) {
			((Animatable) image).start();
		}
		else {
			// Nothing animatable is displayed, so the start is recorded. showDrawable posts it
			// when the next image is shown.
			stateFlags |= 0x40;
		}
	}

	/** L'image est lue en tâche de fond ; l'indicateur de chargement est dessiné en attendant. */
	public void setChargementEnTacheDeFond(boolean b) {
		chargementEnTacheDeFond = b;
	}

	public void setOrientationExif(boolean b) {
	}

	public void setPCodeMultitouch(boolean b) {
	}

	public void setParamAnimation(int type, int effet, boolean boucle, int duree, boolean b1, boolean b2) {
	}

	public void setParamImage(int mode, int options, boolean haute, int qualite) {
	}

	public WDChampImage() {
	}

	/** Champ image d'une colonne de table : la colonne est son père. */
	public WDChampImage(fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable colonne) {
		// The column becomes the field's parent.
		setPere(colonne);
	}

	/**
	 * Defaults are fitted mode and position 0.
	 */
	private int modeImage = 1;
	private int positionImage = 0;

	/** Mode d'affichage : 0 taille réelle, sinon adapté au champ (homothétique). */
	public void setImageMode(int mode) {
		modeImage = mode;
		appliquerModeImage();
	}

	/** Position de l'image dans le champ : 0 en haut à gauche, 1 centrée, 2 en bas à droite. */
	public void setPositionImage(int position) {
		positionImage = position;
		appliquerModeImage();
	}

	/**
	 * Mode 0 gives CENTER, with no scaling. Otherwise position 0 gives FIT_START, 2 gives FIT_END
	 * and any other value gives FIT_CENTER; for example, mode 1 with position 1 gives FIT_CENTER.
	 * Nothing is applied until the view is an ImageView.
	 */
	private void appliquerModeImage() {
		if (vue instanceof ImageView) {
			ImageView.ScaleType type;
			if (modeImage == 0) {
				type = ImageView.ScaleType.CENTER;
			} else if (positionImage == 0) {
				type = ImageView.ScaleType.FIT_START;
			} else if (positionImage == 2) {
				type = ImageView.ScaleType.FIT_END;
			} else {
				type = ImageView.ScaleType.FIT_CENTER;
			}
			((ImageView) vue).setScaleType(type);
		}
	}

	/** Retrait gauche (en pixels) de l'image dans le champ. */
	public void setRetraitGauche(int retrait) {
		if (vue != null) {
			// Negative values are clamped to 0; the other paddings stay as they are.
			vue.setPadding(Math.max(0, retrait), vue.getPaddingTop(), vue.getPaddingRight(), vue.getPaddingBottom());
		}
	}

	public void setSymetrie(int symetrie) {
	}

	public void setTransparence(int transparence) {
	}

	/** 0 : un clic sur toute l'image lance le traitement de clic ; 1 : seules les zones de clicage le lancent. */
	int clickMode = 0;

	public void setZoneClicage(boolean zone) {
		// True stores 1 and false stores 0 in clickMode.
		clickMode = zone ? 1 : 0;
	}

	@Override
	public String getNomType() {
		// Type name returned for the field.
		return "Image";
	}
}
