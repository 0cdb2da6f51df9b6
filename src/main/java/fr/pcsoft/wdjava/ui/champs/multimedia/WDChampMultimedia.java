/*
 * Plays the media named by the field's value inside a frame that holds a VideoContainer. Each
 * value change, and each full apply of properties, calls charger. charger shows the progress bar,
 * turns the value into a URI and starts a VideoLoadTask. When the media is prepared,
 * onMediaPrepared hides the bar, attaches the controls and starts playback if it is automatic.
 * release stops playback and drops both views, and a prepared callback that arrives afterwards is
 * ignored.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Champ multimédia : lit la vidéo désignée par sa valeur (fichier de l'appareil ou adresse) dans un lecteur
 * avec ses contrôles ; le lecteur attend la préparation du média (VideoLoadTask) avant de jouer.
 */
public class WDChampMultimedia extends ChampControl {

	/** Évènements du champ : lecture et arrêt demandés par l'utilisateur. */
	static final int TRT_LECTURE = 1129;
	static final int TRT_ARRET = 1128;

	/**
	 * Both views exist only between creerVue and release, which is why the methods below test
	 * videoContainer for null.
	 */
	ViewGroup parentView = null;
	VideoContainer videoContainer = null;
	private String media = "";
	private boolean lectureAuto = false;
	private PlayerPosition position = PlayerPosition.ePosPlayerCentre;

	@Override
	protected View creerVue(Context contexte) {
		parentView = new FrameLayout(contexte);
		videoContainer = new VideoContainer(contexte);
		// A position set before the view existed is applied here.
		videoContainer.setAlignment(position);
		parentView.addView(videoContainer);
		fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre fenetre = getFenetreMere();
		if (fenetre != null) {
			// Au retour de la fenêtre, le lecteur est rattaché à nouveau à sa vue parente
			fenetre.ajouterEcouteurFenetre(new VideoRefreshListener(this));
		}
		return parentView;
	}

	@Override
	protected void appliquerTout() {
		super.appliquerTout();
		charger();
	}

	/** Lecture lancée dès que le média est prêt. */
	public void setLectureAuto(boolean lectureAuto) {
		this.lectureAuto = lectureAuto;
	}

	public void setPositionLecteur(PlayerPosition position) {
		this.position = position;
		if (videoContainer != null) {
			videoContainer.setAlignment(position);
		}
	}

	/** Prépare la lecture du média du champ : la barre d'attente reste affichée jusqu'à sa préparation. */
	private void charger() {
		// With no view yet, or with an empty value, nothing is loaded. appliquerTout calls this
		// again, so a value set early is loaded then.
		if (videoContainer == null || media.isEmpty()) {
			return;
		}
		VideoContainer.accessShowProgressBar(videoContainer);
		// A value containing "://" is parsed as a URI, and anything else is treated as a device
		// path. For example, "/sdcard/a.mp4" becomes a file URI.
		final Uri uri = media.contains("://") ? Uri.parse(media) : Uri.fromFile(new File(media));
		new VideoLoadTask(this, lectureAuto, uri).start2();
	}

	/** Le média est prêt : les contrôles de lecture sont posés et la lecture démarre si elle est automatique. */
	void onMediaPrepared(MediaPlayer lecteur, boolean lectureAuto) {
		// The prepared callback can come after release, when the container is already gone.
		if (isReleased() || videoContainer == null) {
			return;
		}
		VideoContainer.accessHideProgressBar(videoContainer);
		// The controls are created only at this point, once the media is prepared, and they are
		// anchored to the container.
		videoContainer.initMediaController();
		videoContainer.getMediaController().setAnchorView(videoContainer);
		if (lectureAuto) {
			videoContainer.getVideoView().start();
			// The playback event is raised only for automatic playback started here.
			appelPCode(TRT_LECTURE);
		}
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaineU(media);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		media = valeur != null ? valeur.getString() : "";
		charger();
	}

	@Override
	public void release() {
		if (videoContainer != null) {
			// Playback is stopped before the reference is dropped, so the player is not left
			// running without its field.
			videoContainer.getVideoView().stopPlayback();
			videoContainer = null;
		}
		parentView = null;
		super.release();
	}

	@Override
	public String getNomType() {
		return "Multimédia";
	}
}
