package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.view.View;

import fr.pcsoft.wdjava.agenda.WDAgenda;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.annotations.WDAPI;
import fr.pcsoft.wdjava.core.annotations.WDClass;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.base.PooObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.ExpressionCron;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Classe représentant un événement d'agenda (rendez-vous).
 * <p>
 * Cette classe encapsule les données d'un événement du calendrier Android et
 * fournit une interface POO pour leur manipulation. Elle gère l'insertion, la
 * mise à jour et la suppression des événements via le ContentProvider du
 * calendrier Android, ainsi que les rappels, participants et répétitions.
 * </p>
 * 
 * @see WDAgenda
 * @see WDRappelRDV
 * @see WDRepetition
 */
@WDClass(name = "RendezVous")
@WDAPI(name = "WDAPIAgenda")
public class WDRendezVous extends PooObjet {

	/** Identifiant de l'événement dans le calendrier Android (-1 si non enregistré) */
	private long eventId = -1L;

	/** Identifiant personnalisé de l'événement (optionnel) */
	private String customId = null;

	/** Titre de l'événement */
	String title = null;

	/** État de l'événement lu depuis le calendrier (dates, lieu, fuseau horaire...) */
	RendezVousState state = null;

	/** Liste textuelle des participants */
	String attendees = null;

	/** Agenda parent auquel appartient l'événement */
	private WDAgenda agenda = null;

	/** Collection des rappels associés à l'événement */
	private RappelCollection rappels = null;

	/** Contenu de l'événement */
	private String content = null;

	/** Catégorie de l'événement */
	private String category = null;

	/** Couleur de fond de l'événement (-16777215 : couleur par défaut) */
	private int color = -16777215;

	/** Image associée à l'événement */
	private String image = null;

	/** Niveau d'importance de l'événement */
	private int importance = 0;

	/** Définition de la répétition de l'événement */
	private WDRepetition repetition = null;

	/** Notes associées à l'événement */
	private String note = null;

	/** Indique si l'événement comporte une répétition */
	private boolean withRepetition = false;

	/** Règle de récurrence calculée à partir de la définition de répétition */
	private ExpressionCron recurrenceRule = null;

	/** Écouteur des changements de propriétés */
	RendezVousPropertyListener observer = null;

	/** Valeur de la propriété Ordre */
	private int reminderOffset = 0;

	/** Tableau des chaînes utilisées par la classe */
	private static final String[] stringTable;

	@Override
	public boolean isEvaluable() {
		return true;
	}

	/**
	 * Retourne l'identifiant de la classe dans le système orienté objet WinDev.
	 *
	 * @return l'identifiant unique de cette classe (2027)
	 */
	@Override
	protected int getClassId() {
		return 2027;
	}

	// Liste des propriétés exposées
	private final static EWDPropriete[] propertyList = { EWDPropriete.PROP_AUTEUR, EWDPropriete.PROP_AVECREPETITION, EWDPropriete.PROP_CONTENU, EWDPropriete.PROP_DATEDEBUT, EWDPropriete.PROP_DATEFIN, EWDPropriete.PROP_ID, EWDPropriete.PROP_INVITE, EWDPropriete.PROP_LIEU, EWDPropriete.PROP_REPETITION,
			EWDPropriete.PROP_TITRE, EWDPropriete.PROP_RAPPEL, EWDPropriete.PROP_CALENDRIER, EWDPropriete.PROP_FUSEAUHORAIRE, EWDPropriete.PROP_RESSOURCE, EWDPropriete.PROP_CATEGORIE, EWDPropriete.PROP_COULEURFOND, EWDPropriete.PROP_IMAGE, EWDPropriete.PROP_IMPORTANCE,
			EWDPropriete.PROP_AVECREPETITION, EWDPropriete.PROP_JOURNEEENTIERE, EWDPropriete.PROP_NOTE, EWDPropriete.PROP_ORDRE };

	@Override
	public EWDPropriete[] getSupportedProperties() {
		return propertyList;
	}

	@Override
	public void setValeur(WDObjet pValeur) {
		WDRendezVous p = pValeur.checkType(WDRendezVous.class);
		if (p != null) {
			eventId = p.eventId;
			customId = p.customId;
			title = p.title;
			state = p.state != null ? p.state.copy() : null;
			agenda = p.agenda;
			attendees = p.attendees;
			content = p.content;
			if (p.rappels != null) {
				rappels = p.rappels.copy(this);
			}
			category = p.category;
			color = p.color;
			image = p.image;
			importance = p.importance;
			repetition = p.repetition != null ? (WDRepetition) p.repetition.getClone() : null;
			note = p.note;
			withRepetition = p.withRepetition;
			recurrenceRule = p.recurrenceRule;
		} else {
			super.setValeur(pValeur);
		}
	}

	@Override
	protected final void clearId() {
		eventId = -1L;
		Iterator<WDRappelRDV> iter = rappels != null ? rappels.getIterator() : null;
		if (iter != null) {
			while (iter.hasNext()) {
				iter.next().reset();
			}
		}
		resetChanges();
	}

	@Override
	public void razVariable() {
		super.razVariable();
		clearFields();
		customId = null;
		content = null;
		category = null;
		color = -16777215;
		image = null;
		importance = 0;
		repetition = null;
		note = null;
		recurrenceRule = null;
	}

	@Override
	public void release() {
		super.release();
		title = null;
		if (state != null) {
			state.release();
			state = null;
		}
		attendees = null;
		agenda = null;
		content = null;
		category = null;
		image = null;
		note = null;
		repetition = null;
		recurrenceRule = null;
		observer = null;
	}

	/**
	 * Valide les dates de l'événement.
	 * 
	 * @throws RappelException
	 *             si la date de début est postérieure à la date de fin.
	 */
	private final void validateDates() throws RappelException {
		if (state == null) {
			state = new RendezVousState();
		}
		// Validation des dates
		if (state.getStartDate().opSup(state.getEndDate())) {
			throw new RappelException(MessageFormatter.format(stringTable[6]));
		}
		if (state.isAllDay()) {
			if (!state.equals(stringTable[8])) {
				updateCategory(stringTable[8]);
			}
			// Journée entière : on ne garde que la partie date
			if (!state.getStartDate().getPartieHeure().getString().startsWith(stringTable[7])) {
				updateStartDate(state.getStartDate().getPartieDate());
			}
			if (!state.getEndDate().getPartieHeure().getString().startsWith(stringTable[7])) {
				WDDate dtFin = state.getEndDate().getPartieDate();
				dtFin.setJour(dtFin.getJourDuMois() + 1);
				updateEndDate(dtFin);
			}
		}
	}

	/**
	 * Construit un nouvel événement en mémoire.
	 *
	 * @param pTitre
	 *            Le titre de l'événement.
	 * @param pDescription
	 *            Le contenu.
	 * @param pDateDebut
	 *            Date/heure de début.
	 * @param pDateFin
	 *            Date/heure de fin (si null, déduite de la date de début).
	 * @param pCategorie
	 *            Catégorie (optionnel).
	 */
	public WDRendezVous(String pTitre, String pDescription, WDObjet pDateDebut, WDObjet pDateFin, String pCategorie) {
		setTitre(pTitre);
		setContent(pDescription);
		updateStartDate(pDateDebut);
		if (pDateFin == null) {
			pDateFin = state.getStartDate().getClone();
			((WDDateHeure) pDateFin).addHours(+1);
		}
		updateEndDate(pDateFin);
		if (!StringUtils.isEmpty(pCategorie)) {
			setCategory(pCategorie);
		}
	}

	/**
	 * Constructeur par défaut.
	 */
	public WDRendezVous() {
	}

	public final int getImportance() {
		return importance;
	}

	private void loadFromCursor(Cursor cursor) {
		this.eventId = CursorUtils.getLong(cursor, stringTable[0]);
		this.title = CursorUtils.getString(cursor, stringTable[3]);
	}

	/**
	 * Réinitialise les attributs chargés ainsi que l'identifiant.
	 */
	private void clearFields() {
		resetChanges();
		title = null;
		if (state != null) {
			state.release();
			state = null;
		}
		agenda = null;
		attendees = null;
		clearId();
		if (rappels != null) {
			rappels.reset();
		}
	}

	@Override
	public void setTitre(String pTitre) {
		if (this.title == null || !this.title.equals(pTitre)) {
			this.title = pTitre;
			if (eventId >= 0) {
				getPendingOperations().add(buildSingleUpdate(stringTable[3], this.title));
			}
		}
	}

	@Override
	public WDObjet getDateFin() {
		if (state == null) {
			loadState();
		}
		return state.getEndDate();
	}

	@Override
	public void setDateFin(String pValeur) {
		updateEndDate(new WDDateHeure(pValeur));
	}

	@Override
	public void setDateDebut(String pValeur) {
		updateStartDate(new WDDateHeure(pValeur));
	}

	@Override
	public WDChaine getTitre() {
		return WDObjetFactory.createChaine(getTitleRaw());
	}

	@Override
	public void setImage(String pNomFichier) {
		this.image = pNomFichier;
	}

	@Override
	public WDChaine getImage() {
		if (this.image == null) {
			return new WDChaine("");
		}
		return new WDChaine(this.image);
	}

	@Override
	public WDObjet getValeur() {
		return getProp(EWDPropriete.PROP_TITRE);
	}

	@Override
	public WDEntier4 getCouleurFond() {
		return new WDEntier4(getColorValue());
	}

	@Override
	public void setCouleurFond(int pCouleur) {
		this.color = ColorUtils2.resolveColor(pCouleur);
	}

	@Override
	public WDObjet getNote() {
		return new WDChaine(this.note);
	}

	@Override
	public final void setNote(String pNote) {
		this.note = pNote;
	}

	public WDObjet getRepetition() {
		if (repetition == null) {
			repetition = new WDRepetition();
		}
		return repetition;
	}

	/**
	 * Affecte une copie de la répétition fournie et efface la règle de récurrence
	 * déjà calculée.
	 * 
	 * @param pParam
	 *            La répétition à affecter.
	 */
	public void setRepetitionObject(WDObjet pParam) {
		WDRepetition r = pParam != null ? pParam.checkType(WDRepetition.class) : null;
		if (r != null) {
			repetition = (WDRepetition) r.getClone();
		}
		recurrenceRule = null;
	}

	private final WDObjet getAgenda() {
		return agenda == null ? WDObjet.NULL : agenda;
	}

	private final String getTitleValue() {
		if (state == null) {
			loadState();
		}
		return state.getTitle();
	}

	private final String getCategoryValue() {
		if (state == null) {
			loadState();
		}
		return state.getCategory();
	}

	/**
	 * Met à jour la valeur de l'état enregistrée sous la clé stringTable[12].
	 * 
	 * @param value
	 *            la nouvelle valeur
	 */
	private final void updateCategory(String value) {
		if (state == null) {
			loadState();
		}
		if (!state.getCategory().equals(value)) {
			state.setCategory(value);
			if (eventId >= 0) {
				getPendingOperations().add(buildUpdateOperation(new String[] { stringTable[12], stringTable[12] }, new String[] { state.getCategory(), state.getCategory() }));
			}
		}
	}

	/**
	 * Renvoie l'ID de RDV sous la forme d'une chaine.
	 */
	public final String getIdText() {
		return !StringUtils.isEmpty(customId) ? customId : String.valueOf(eventId);
	}

	/**
	 * Renvoie l'ID de RDV interne.
	 */
	public final long getEventId() {
		return eventId;
	}

	private final WDObjet getRappelCollection() {
		if (rappels == null) {
			rappels = new RappelCollection(this);
		}
		return rappels;
	}

	/**
	 * Charge la liste des participants depuis le calendrier.
	 */
	private final void loadAttendees() {
		Cursor attendeesCursor = null;
		try {
			attendeesCursor = (eventId >= 0) ? AppManager.getInstance().getResolver()
					.query(CalendarContract.Attendees.CONTENT_URI, new String[] { stringTable[19], stringTable[17] }, stringTable[20],
							new String[] { String.valueOf(eventId) }, null) : null;
			if (attendeesCursor != null && attendeesCursor.moveToFirst()) {
				StringBuilder sb = new StringBuilder();
				int i = 0;
				for (attendeesCursor.moveToFirst(); !attendeesCursor.isAfterLast(); attendeesCursor.moveToNext(), i++) {
					if (i > 0) {
						sb.append(stringTable[18]);
					}
					sb.append(CursorUtils.getString(attendeesCursor, stringTable[19]));
					sb.append("\t");
					sb.append(CursorUtils.getString(attendeesCursor, stringTable[17]));
				}
				this.attendees = sb.toString();
			} else {
				this.attendees = "";
			}
		} finally {
			CursorUtils.close(attendeesCursor);
		}
	}

	private final void setDescription(String pValeur) {
		if (state == null) {
			loadState();
		}
		if (!state.getDescription().equals(pValeur)) {
			state.setDescription(pValeur);
			if (eventId >= 0) {
				getPendingOperations().add(buildSingleUpdate(stringTable[5], pValeur));
			}
		}
	}

	/**
	 * Met à_jour la date de début.
	 *
	 * @param pDate
	 *            WDObjet
	 */
	private final void updateStartDate(WDObjet pDate) {
		if (state == null) {
			loadState();
		}
		WDDateHeure d = pDate.checkType(WDDateHeure.class);
		if (d == null) {
			// Conversion
			d = (WDDateHeure) WDObjetFactory.createFromString(26, pDate.getString());
		} else {
			d = (WDDateHeure) d.getClone();
		}
		if (state.getStartDate().opDiff(d)) {
			state.setStartDate(d);
			if (eventId >= 0) {
				getPendingOperations().add(buildUpdateOperation(new String[] { stringTable[14], stringTable[13] }, new Long[] { state.getStartDate().getTempsMillis(), state.getEndDate().getTempsMillis() }));
			}
		}
		// On nettoie l'éventuelle règle de récurrence puisque la date de début change!
		recurrenceRule = null;
	}

	/**
	 * Met à_jour la date de fin.
	 *
	 * @param pDate
	 *            WDObjet
	 */
	private final void updateEndDate(WDObjet pDate) {
		if (state == null) {
			loadState();
		}
		WDDateHeure d = pDate.checkType(WDDateHeure.class);
		if (d == null) {
			// Conversion
			d = (WDDateHeure) WDObjetFactory.createFromString(26, pDate.getString());
		} else {
			d = (WDDateHeure) d.getClone();
		}
		if (state.getEndDate().opDiff(d)) {
			state.setEndDate(d);
			if (eventId >= 0) {
				getPendingOperations().add(buildUpdateOperation(new String[] { stringTable[14], stringTable[13] }, new Long[] { state.getStartDate().getTempsMillis(), state.getEndDate().getTempsMillis() }));
			}
		}
	}

	/**
	 * Lit l'état courant d'un événement depuis le ContentProvider Calendar.
	 */
	private final void loadState() {
		Cursor cursor = null;
		try {
			cursor = queryEvents(stringTable[29], stringTable[5], stringTable[30], stringTable[14], stringTable[13], stringTable[12], stringTable[28]);
			if (cursor != null && cursor.moveToFirst()) {
				state = new RendezVousState(cursor, false);
			} else {
				state = new RendezVousState();
			}
		} finally {
			CursorUtils.close(cursor);
		}
	}

	/**
	 * Vérifie que l'événement peut être inséré dans l'agenda fourni.
	 *
	 * <p>
	 * Génère une erreur si l'événement est déjà associé à un agenda, s'il est déjà
	 * enregistré ou si l'agenda n'est pas valide.
	 * </p>
	 *
	 * @param pAgenda
	 *            L'agenda à vérifier.
	 */
	private final void checkAgenda(WDAgenda pAgenda) throws RappelException {
		if (this.agenda != null) {
			WDErreurManager.reportError(MessageFormatter.format(stringTable[9], agenda.getName()));
		}
		if (eventId >= 0) {
			WDErreurManager.reportError(MessageFormatter.format(stringTable[10]));
		}
		if (pAgenda == null || !pAgenda.exists()) {
			WDErreurManager.reportError(MessageFormatter.format(stringTable[11]));
		}
		validateDates();

	}

	/**
	 * Renvoie le contenu du RDV.
	 */
	public final String getContent() {
		return content == null ? "" : content;
	}

	public final void setContent(String pValeur) {
		this.content = pValeur;
	}

	/**
	 * Renvoie la catégorie du RDV.
	 */
	public final String getDescriptionValue() {
		return category == null ? "" : category;
	}

	public final void setCategory(String pCategory) {
		this.category = pCategory;
	}

	public final void setImportance(int pImportance) {
		this.importance = pImportance;
	}

	private final String getCategoryText() {
		if (state == null) {
			loadState();
		}
		return state.getDescription();
	}

	public final void setColor(int pColor) {
		this.color = pColor;
	}

	public final boolean hasSameTimes(WDRendezVous pEvt) {
		return state != null && pEvt.state != null
			// On compare les dates de début
			&& state.getStartDate().opEgal(pEvt.state.getStartDate())
			// et les dates de fin
			&& state.getEndDate().opEgal(pEvt.state.getEndDate());
	}

	/**
	 * Crée un RDV à partir d'un curseur.
	 * 
	 * @param eventId
	 *            l'identifiant de l'événement
	 * @param cursor
	 *            le curseur positionné sur l'événement
	 */
	public final static WDRendezVous fromCursor(long eventId, Cursor cursor) {
		WDRendezVous rdv = new WDRendezVous();
		rdv.eventId = eventId;
		rdv.title = CursorUtils.getString(cursor, stringTable[3]);
		rdv.state = new RendezVousState(cursor, true);
		rdv.agenda = WDAgenda.findById(CursorUtils.getLong(cursor, stringTable[2]));
		return rdv;
	}

	/**
	 * Ouvre le RDV dans le Calendar Android
	 */
	public void openInCalendar() throws RappelException {
		if (eventId <= 0 || !eventExists(eventId)) {
			WDErreurManager.reportError(MessageFormatter.format(stringTable[24]));
		}
		if (state == null) {
			loadState();
		}
		Uri u = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
		Intent intent = new Intent(stringTable[26], u);
		if (state != null) {
			intent.putExtra(stringTable[25], state.getStartDate().getTempsMillis());
			intent.putExtra(stringTable[27], state.getEndDate().getTempsMillis());
		}
		ActivityProvider.launch(intent, null);
	}

	public final int getColorValue() {
		if (color == -16777215) {
			return color;
		}
		return ColorUtils2.swapRedBlue(getColorRaw());
	}

	/**
	 * Retourne la couleur brute telle que stockée en interne, avant conversion.
	 *
	 * @return la couleur brute stockée par l'événement.
	 */
	public final int getColorRaw() {
		return color;
	}

	/**
	 * Retourne le texte brut du titre de l'événement, tel que stocké en interne.
	 *
	 * @return le titre brut, ou null si non défini.
	 */
	public final String getTitleRaw() {
		return title;
	}

	/**
	 * Calcule un identifiant à partir du premier événement renvoyé par le
	 * calendrier (1 si aucun événement).
	 */
	static long getNextEventId() {
		Cursor cursor = null;
		long lastId;
		try {
			cursor = AppManager.getInstance().getResolver().query(CalendarContract.Events.CONTENT_URI, new String[] { stringTable[16] }, null, null, stringTable[0]);
			if (cursor == null || !cursor.moveToFirst()) {
				return 1L;
			}
			lastId = CursorUtils.getLong(cursor, stringTable[15]);
		} finally {
			CursorUtils.close(cursor);
		}
		return lastId + 1L;
	}

	/**
	 * Lance une requête du RDV.
	 */
	public final Cursor queryEvents(String... args) {
		return eventId < 0 ? null : AppManager.getInstance().getResolver().query(CalendarContract.Events.CONTENT_URI, args, stringTable[1], new String[] { String.valueOf(eventId) }, null);
	}

	@Override
	public void setProp(EWDPropriete pIdProp, String pValeur) {
		switch (pIdProp) {
			case PROP_ID: {
				setCustomId(pValeur);
				break;
			}
			case PROP_TITRE: {
				setTitre(pValeur);
				break;
			}
			case PROP_AUTEUR: {
				updateTitle(pValeur);
				break;
			}
			case PROP_LIEU: {
				updateLocation(pValeur);
				break;
			}
			case PROP_DATEDEBUT: {
				updateStartDate(WDObjetFactory.createFromString(26, pValeur));
				break;
			}
			case PROP_DATEFIN: {
				updateEndDate(WDObjetFactory.createFromString(26, pValeur));
				break;
			}
			case PROP_RESSOURCE: {
				setDescription(pValeur);
				break;
			}
			case PROP_INVITE: {
				updateAttendees(pValeur);
				break;
			}
			case PROP_FUSEAUHORAIRE: {
				updateCategory(pValeur);
				break;
			}
			case PROP_CONTENU: {
				setContent(pValeur);
				break;
			}
			case PROP_CATEGORIE: {
				setCategory(pValeur);
				break;
			}
			case PROP_IMAGE: {
				setImage(pValeur);
				break;
			}
			case PROP_NOTE: {
				setNote(pValeur);
				break;
			}
			default: {
				super.setProp(pIdProp, pValeur);
				break;
			}
		}
		if (observer != null) {
			observer.onPropertyChanged(this, pIdProp, WDAppelContexte.getContexte().getCurrentWindow() != null);
		}
	}

	@Override
	public void setProp(EWDPropriete pIdProp, int pValeur) {
		switch (pIdProp) {
			case PROP_ORDRE: {
				setReminderOffset(pValeur);
				break;
			}
			case PROP_COULEURFOND: {
				setCouleurFond(pValeur);
				break;
			}
			case PROP_IMPORTANCE: {
				setImportance(pValeur);
				break;
			}
			default: {
				super.setProp(pIdProp, pValeur);
				break;
			}
		}
		if (observer != null) {
			observer.onPropertyChanged(this, pIdProp, WDAppelContexte.getContexte().getCurrentWindow() != null);
		}
	}

	/**
	 * Valeur de la propriété Ordre.
	 * 
	 * @return entier
	 */
	public final int getReminderOffset() {
		return reminderOffset;
	}

	public final void setReminderOffset(int pValeur) {
		this.reminderOffset = pValeur;
	}

	private final String getAttendeesText() {
		if (attendees == null) {
			loadAttendees();
		}
		return attendees;
	}

	private final void setCustomId(String pIdPerso) {
		this.customId = pIdPerso;
	}

	private final void setRepeatingFlag(boolean pAvecRepetition) {
		if (state == null) {
			loadState();
		}
		if (state.isAllDay() != pAvecRepetition) {
			state.setAllDay(pAvecRepetition);
			if (eventId >= 0) {
				getPendingOperations().add(buildSingleUpdate(stringTable[28], pAvecRepetition ? "" : ""));
			}
		}
	}

	@Override
	public void setProp(EWDPropriete pIdProp, boolean pValeur) {
		switch (pIdProp) {
			case PROP_JOURNEEENTIERE: {
				setRepeatingFlag(pValeur);
				break;
			}
			case PROP_AVECREPETITION: {
				setWithRepetition(pValeur);
				break;
			}
			default: {
				super.setProp(pIdProp, pValeur);
				break;
			}
		}
		if (observer != null) {
			observer.onPropertyChanged(this, pIdProp, WDAppelContexte.getContexte().getCurrentWindow() != null);
		}
	}

	/**
	 * Indique si l'événement a une répétition et, si demandé, si sa règle de
	 * récurrence peut être calculée.
	 *
	 * @param pVerifierRegleRecurrence
	 *            si la règle de récurrence doit être vérifiée, sinon seul
	 *            l'indicateur {@link #withRepetition} est utilisé.
	 */
	public final boolean hasRepetition(boolean pVerifierRegleRecurrence) {
		return withRepetition && pVerifierRegleRecurrence ? ensureRecurrenceRule() != null : withRepetition;
	}

	/**
	 * indique si l'événement a une répétition.
	 *
	 * @param pAvecRepetition
	 *            WDBooleen
	 */
	public final void setWithRepetition(boolean pAvecRepetition) {
		this.withRepetition = pAvecRepetition;
	}

	/**
	 * Vérifie que l'événement enregistré peut être mis à jour.
	 */
	private final void validateEventUpdate() throws RappelException {
		if (eventId <= 0) {
			WDErreurManager.reportError(MessageFormatter.format(stringTable[31]));
		}
		if (this.agenda != null && !agenda.exists()) {
			WDErreurManager.reportError(MessageFormatter.format(stringTable[11]));
		}
		validateDates();
	}

	/**
	 * Applique les modifications en attente au calendrier puis recharge le
	 * rendez-vous.
	 */
	public final void commitChanges() throws RappelException {
		try {
			AppManager.getInstance().requestPermissions(new String[] { stringTable[33], stringTable[36] });
		} catch (PermissionException pe) {
			throw new RappelException(101792, pe.getMessage());
		}
		validateEventUpdate();
		final ArrayList<ContentProviderOperation> ops = getPendingOperations();
		final Iterator<WDRappelRDV> iterator = this.rappels != null ? this.rappels.getIterator() : null;
		WDRappelRDV rappel = null;
		if (iterator != null) {
			while (iterator.hasNext()) {
				rappel = iterator.next();
				if (rappel.getEventIdValue() < 0) {
					// Nouveau!
					ops.add(rappel.toInsertOperation(eventId).build());
				} else if (rappel.isPendingUpdate()) {
					// deja inséré!
					ops.add(rappel.toUpdateOperation().build());
				}
			}
		}
		try {
			if (!ops.isEmpty()) {
				AppManager.getInstance().getResolver().applyBatch(stringTable[32], ops);
			}
		} catch (Exception e) {
			throw new RappelException(MessageFormatter.format(stringTable[40]), e.getMessage());
		}
		// recharge les données en complétant le rendez-vous
		this.loadEventById(eventId);
	}

	/**
	 * Essaie d'insérer le rendez-vous dans le calendrier.<br>
	 * <font size=-1><b>Note : </b><i>l'Affectation des rappels à l'agenda est prise
	 * en charge par cette méthode</i></font>
	 *
	 * @param pAgenda
	 *            WDAgenda
	 */
	public final void insertInAgenda(WDAgenda pAgenda) throws RappelException {
		try {
			AppManager.getInstance().requestPermissions(new String[] { stringTable[33], stringTable[36] });
		} catch (PermissionException pe) {
			throw new RappelException(101792, pe.getMessage());
		}
		checkAgenda(pAgenda);
		long id = 0;
		try {
			final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			ContentValues values = new ContentValues();
			if (state == null) {
				state = new RendezVousState();
			}
			values.put(stringTable[2], pAgenda.getCalendarId());
			values.put(stringTable[29], state.getTitle());
			values.put(stringTable[3], title);
			values.put(stringTable[5], state.getDescription());
			values.put(stringTable[30], state.getLocation());
			values.put(stringTable[14], state.getStartDate().getTempsMillis());
			values.put(stringTable[13], state.getEndDate().getTempsMillis());
			values.put(stringTable[12], state.getCategory());
			values.put(stringTable[34], state.getCategory());
			if (state.isAllDay()) {
				values.put(stringTable[28], "");
			}
			Uri uri = AppManager.getInstance().getResolver().insert(CalendarContract.Events.CONTENT_URI, values);
			id = ContentUris.parseId(uri);
			// les rappels
			if (rappels != null && rappels.getNbElementTotal() > 0) {
				Iterator<WDRappelRDV> iter = rappels.getIterator();
				if (iter != null) {
					while (iter.hasNext()) {
						ops.add(iter.next().toInsertOperation(id).build());
					}
				}
				AppManager.getInstance().getResolver().applyBatch(stringTable[32], ops);
			}
			// les participants
			ContentValues[] result = buildAttendeeValues(id);
			if (result != null && result.length > 0) {
				AppManager.getInstance().getResolver().bulkInsert(CalendarContract.Attendees.CONTENT_URI, result);
			}
			// recharge les données en complétant le rendez-vous
			this.loadEventById(id);
		} catch (Exception e) {
			if (id >= 0) {
				// Supprimer le rdv
				AppManager.getInstance().getResolver().delete(CalendarContract.Events.CONTENT_URI, stringTable[1], new String[] { String.valueOf(id) });
			}
			throw new RappelException(MessageFormatter.format(stringTable[35]), e.getMessage());
		}
	}

	/**
	 * Prépare les valeurs qui doivent être placées dans la table des participants.
	 * 
	 * @return les valeurs, ou null s'il n'y a aucun participant
	 */
	ContentValues[] buildAttendeeValues(long pEventId) {
		ContentValues[] result = null;
		if (!StringUtils.isEmpty(attendees)) {
			String[] vals = StringUtils.split(attendees);
			result = new ContentValues[vals.length];
			ContentValues cps = null;
			int idx = 0;
			String att = null;
			String name = null, email = null;
			for (int i = 0, t = result.length; i < t; i++) {
				att = vals[i];
				// Chaque participant : deux champs séparés par une tabulation
				idx = att.indexOf("\t");
				name = (idx >= 0) ? att.substring(0, idx) : att;
				email = idx >= 0 && idx < att.length() - 1 ? att.substring(idx + 1) : "";
				cps = new ContentValues();
				cps.put(stringTable[21], String.valueOf(pEventId));
				cps.put(stringTable[19], name);
				cps.put(stringTable[17], email);
				cps.put(stringTable[22], 0);
				cps.put(stringTable[23], 0);
				cps.put(stringTable[23], 3);
				result[i] = cps;
			}
		}
		return result;
	}

	/**
	 * Mets à jour les participants dans le Calendar
	 * 
	 * @param pValeur
	 *            la liste des participants
	 */
	private final void updateAttendees(String pValeur) {
		if (!pValeur.equals(this.attendees)) {
			this.attendees = pValeur;
			if (eventId >= 0) {
				ArrayList<ContentProviderOperation> ops = getPendingOperations();
				// Supprime les participants existants
				ops.add(ContentProviderOperation.newDelete(CalendarContract.Attendees.CONTENT_URI).withSelection(stringTable[20], new String[] { String.valueOf(eventId) }).build());
				ContentValues[] result = buildAttendeeValues(eventId);
				if (result != null && result.length > 0) {
					for (int i = 0, t = result.length; i < t; i++) {
						getPendingOperations().add(ContentProviderOperation.newInsert(CalendarContract.Attendees.CONTENT_URI).withValues(result[i]).build());
					}
				}
			}
		}
	}

	/**
	 * Met à jour le lieu de l'événement
	 * 
	 * @param pValeur
	 *            le nouveau lieu
	 */
	private final void updateLocation(String pValeur) {
		if (state == null) {
			loadState();
		}
		if (!state.getLocation().equals(pValeur)) {
			state.setLocation(pValeur);
			if (eventId >= 0) {
				getPendingOperations().add(buildSingleUpdate(stringTable[30], pValeur));
			}
		}
	}

	/**
	 * Retourne le lieu du rdv
	 */
	private final String getLocationValue() {
		if (state == null) {
			loadState();
		}
		return state.getLocation();
	}

	/**
	 * l'evenement est-il sur toute la journée ?
	 * 
	 * @return Booleen
	 */
	public final boolean isAllDay() {
		if (state == null) {
			loadState();
		}
		return state.isAllDay();
	}

	/**
	 * Date de début.
	 * 
	 * @return WDObjet
	 */
	@Override
	public WDObjet getDateDebut() {
		if (state == null) {
			loadState();
		}
		return state.getStartDate();
	}

	/**
	 * Réalise une mise à_jour simple (un champ) dans la table principale
	 * 
	 * @param pField
	 *            Nom du champ
	 * @param pValue
	 *            Valeur.
	 */
	private final ContentProviderOperation buildSingleUpdate(String pField, Object pValue) {
		return ContentProviderOperation.newUpdate(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)).withValue(pField, pValue).build();
	}

	/**
	 * Crée et retourne une ContentProviderOperation de mise à_jour pour ce rendez-vous
	 * dans la table {@link CalendarContract.Events}.<br>
	 * Les champs mis à_jour sont définis par les noms de colonnes passés en
	 * paramètre, et leurs valeurs correspondantes sont fournies via le tableau
	 * d'Object.
	 *
	 * @param pFields
	 *            Tableau des noms de colonnes à mettre à_jour.
	 * @param pValues
	 *            Tableau des valeurs correspondantes.
	 * @return une ContentProviderOperation prête à être exécutée dans un batch.
	 */
	private final ContentProviderOperation buildUpdateOperation(String[] pFields, Object[] pValues) {
		ContentProviderOperation.Builder b = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId));
		int i = 0, t = Math.min(pFields.length, pValues.length);
		while (i < t) {
			b.withValue(pFields[i], pValues[i]);
			i++;
		}
		return b.build();
	}

	@Override
	public WDObjet getProp(EWDPropriete pIdProp) {
		switch (pIdProp) {
			case PROP_CALENDRIER:
				return getAgenda();
			case PROP_RAPPEL:
				return getRappelCollection();
			case PROP_ID:
				return WDObjetFactory.createChaine(getIdText());
			case PROP_TITRE:
				return getTitre();
			case PROP_AUTEUR:
				return WDObjetFactory.createChaine(getTitleValue());
			case PROP_LIEU:
				return WDObjetFactory.createChaine(getLocationValue());
			case PROP_DATEDEBUT:
			case PROP_DATEFIN: {
				WDObjet result = null;
				// Si l'écouteur est une vue, elle est notifiée sur le thread principal
				if (observer != null && observer instanceof View) {
					WDObjet date = pIdProp == EWDPropriete.PROP_DATEDEBUT ? getDateDebut() : getDateFin();
					boolean onrun = WDAppelContexte.getContexte().getCurrentWindow() != null;
					String valeur = date.getString();
					Handler mHandler = UiThreadDispatcher.getMainHandler();
					mHandler.sendMessageAtFrontOfQueue(Message.obtain(mHandler, new DateChangeNotifier(this, valeur, date, pIdProp, onrun)));
					result = date;
				} else {
					result = pIdProp == EWDPropriete.PROP_DATEDEBUT ? getDateDebut() : getDateFin();
				}
				return result;
			}
			case PROP_RESSOURCE:
				return WDObjetFactory.createChaine(getCategoryText());
			case PROP_INVITE:
				return WDObjetFactory.createChaine(getAttendeesText());
			case PROP_FUSEAUHORAIRE:
				return WDObjetFactory.createChaine(getCategoryValue());
			case PROP_JOURNEEENTIERE:
				return new WDBooleen(isAllDay());
			case PROP_CONTENU:
				return new WDChaine(getContent());
			case PROP_CATEGORIE:
				return new WDChaine(getDescriptionValue());
			case PROP_COULEURFOND:
				return getCouleurFond();
			case PROP_IMAGE:
				return getImage();
			case PROP_IMPORTANCE:
				return new WDEntier4(getImportance());
			case PROP_NOTE:
				return getNote();
			case PROP_REPETITION:
				return getRepetition();
			case PROP_AVECREPETITION:
				return new WDBooleen(hasRepetition(false));
			case PROP_ORDRE:
				return new WDEntier4(getReminderOffset());
			default:
				return super.getProp(pIdProp);
		}
	}

	@Override
	public void setProp(EWDPropriete pIdProp, WDObjet pValeur) {
		switch (pIdProp) {
			// Propriétés en lecture seule
			case PROP_CALENDRIER:
			case PROP_RAPPEL: {
				WDErreurManager.reportError(MessageFormatter.format(stringTable[39], pIdProp.getNom()));
				break;
			}
			case PROP_ID: {
				setCustomId(pValeur.getString());
				break;
			}
			case PROP_TITRE: {
				setTitre(pValeur.getString());
				break;
			}
			case PROP_AUTEUR: {
				updateTitle(pValeur.getString());
				break;
			}
			case PROP_LIEU: {
				updateLocation(pValeur.getString());
				break;
			}
			case PROP_DATEDEBUT: {
				updateStartDate(pValeur);
				break;
			}
			case PROP_DATEFIN: {
				updateEndDate(pValeur);
				break;
			}
			case PROP_RESSOURCE: {
				setDescription(pValeur.getString());
				break;
			}
			case PROP_INVITE: {
				updateAttendees(pValeur.getString());
				break;
			}
			case PROP_FUSEAUHORAIRE: {
				updateCategory(pValeur.getString());
				break;
			}
			case PROP_JOURNEEENTIERE: {
				setRepeatingFlag(pValeur.getBoolean());
				break;
			}
			case PROP_CONTENU: {
				setContent(pValeur.getString());
				break;
			}
			case PROP_CATEGORIE: {
				setCategory(pValeur.getString());
				break;
			}
			case PROP_COULEURFOND: {
				setCouleurFond(pValeur.getInt());
				break;
			}
			case PROP_IMAGE: {
				setImage(pValeur.getString());
				break;
			}
			case PROP_IMPORTANCE: {
				setImportance(pValeur.getInt());
				break;
			}
			case PROP_NOTE: {
				setNote(pValeur.getString());
				break;
			}
			case PROP_REPETITION: {
				setRepetitionObject(pValeur);
				break;
			}
			case PROP_AVECREPETITION: {
				setWithRepetition(pValeur.getBoolean());
				break;
			}
			case PROP_ORDRE: {
				setReminderOffset(pValeur.getInt());
				break;
			}
			default: {
				super.setProp(pIdProp, pValeur);
				break;
			}
		}
		if (observer != null) {
			observer.onPropertyChanged(this, pIdProp, WDAppelContexte.getContexte().getCurrentWindow() != null);
		}
	}

	private final void updateTitle(String pNewTitle) {
		if (state == null) {
			loadState();
		}
		if (!state.getTitle().equals(pNewTitle)) {
			state.setTitle(pNewTitle);
			if (eventId >= 0) {
				getPendingOperations().add(buildSingleUpdate(stringTable[29], pNewTitle));
			}
		}
	}

	public final void setObserver(RendezVousPropertyListener pListener) {
		this.observer = pListener;
	}

	/**
	 * Vérifie l'existence d'un rendez-vous dans le Calendar.
	 * 
	 * @return true si le rendez-vous existe
	 */
	final static boolean eventExists(long eventId) {
		Cursor c = null;
		try {
			c = AppManager.getInstance().getResolver().query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null, null, null);
			return c != null && c.getCount() > 0;
		} finally {
			CursorUtils.close(c);
		}
	}

	/**
	 * Supprime le rendez-vous du calendrier
	 */
	public final void deleteFromCalendar() throws RappelException {
		try {
			AppManager.getInstance().requestPermissions(new String[] { stringTable[33], stringTable[36] });
		} catch (PermissionException pe) {
			throw new RappelException(101792, pe.getMessage());
		}
		int cnt = 0;
		if (eventId >= 0) {
			final Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
			cnt = AppManager.getInstance().getResolver().delete(eventUri, null, null);
		}
		DebugAssertLog.assertLessOrEqual(cnt, 1L, stringTable[38]);
		if (cnt == 0) {
			throw new RappelException(MessageFormatter.format(stringTable[37]));
		}
		this.clearId();
	}

	/**
	 * Recharge les données du RDV pour refléter l'état actuel dans la base de
	 * données.
	 */
	private final void loadEventById(long pEvent) {
		clearFields();
		Cursor cursor = null;
		try {
			cursor = AppManager.getInstance().getResolver().query(CalendarContract.Events.CONTENT_URI, new String[] { stringTable[0], stringTable[3], stringTable[2] }, stringTable[1], new String[] { String.valueOf(pEvent) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				loadFromCursor(cursor);
				agenda = WDAgenda.findById(CursorUtils.getLong(cursor, stringTable[2]));
			}
		} finally {
			CursorUtils.close(cursor);
		}
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatKey(stringTable[4]);
	}

	@Override
	public WDObjet getClone() {
		WDRendezVous result = (WDRendezVous) super.getClone();
		result.rappels = rappels != null ? (RappelCollection) rappels.getClone() : null;
		result.state = state != null ? state.copy() : null;
		return result;
	}

	/**
	 * Calcule et retourne la date de la prochaine occurrence de cet
	 * &eacute;v&egrave;nement apr&egrave;s la date pass&eacute;e en
	 * param&egrave;tre, ou null s'il n'y en a pas.
	 */
	public final Date computeNextOccurrence(long pDateReference, Calendar pCalendrier) {
		final ExpressionCron rp = recurrenceRule;
		if (rp != null && repetition != null) {
			long finRepetition = Long.MAX_VALUE;
			if (repetition.getType() == 2) {
				final WDObjet flimit = repetition.getDateFin();
				if (flimit instanceof WDDate) {
					// fin de la journée de la date limite
					finRepetition = ((WDDate) flimit).toMillis(pCalendrier) + 86399000L;
				}
			}
			rp.setTimeZone(pCalendrier.getTimeZone());
			pCalendrier.setTimeInMillis(pDateReference);
			final Date nextOccurence = rp.nextOccurrence(pCalendrier.getTime());
			if (nextOccurence == null) {
				return null;
			} else if (finRepetition < nextOccurence.getTime()) {
				return null;
			}
			return nextOccurence;
		}
		return null;
	}

	/**
	 * Exécute la tâche de recherche d'occurrence de ce rendez-vous et recharge
	 * l'occurrence obtenue.
	 *
	 * @return <code>true</code> uniquement si une occurrence a été obtenue.
	 * @throws RappelException
	 */
	public boolean showDatePicker() throws RappelException {
		Activity ctx = ActivityProvider.getActivity();
		BackgroundTask rdv_from_repet = new RecurrenceCalculator(this, ctx);
		try {
			rdv_from_repet.execute();
		} catch (Exception e) {
			throw new RappelException(e.getMessage());
		}
		Long id_occurrence = (Long) rdv_from_repet.getResult();
		if (id_occurrence != null && id_occurrence > 0) {
			// On recharge l'occurrence !
			loadEventById(id_occurrence);
			return true;
		}
		// aucune occurrence trouvée.
		return false;
	}

	/**
	 * Renvoie la règle de récurrence associée à cet événement, en la calculant à
	 * partir de la définition de répétition si elle ne l'a pas encore été.
	 *
	 * @return la règle de récurrence, ou null si l'événement n'a pas de répétition
	 *         ou si la définition ne peut pas être interprétée.
	 */
	private ExpressionCron ensureRecurrenceRule() {
		if (hasRepetition(false)) {
			if (recurrenceRule != null) {
				return recurrenceRule;
			}
			try {
				if (repetition == null) {
					repetition = new WDRepetition();
				}
				// La règle est calculée à partir de la date de début
				recurrenceRule = repetition.getExpressionCron((WDDateHeure) getDateDebut());
				return recurrenceRule;
			} catch (ParseException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Décodage XOR d'une chaîne de caractères.
	 */
	private static String xorDecode(char[] chrs) {
		final int l = chrs.length;
		for (int i = 0; l > i; i++) {
			final char chr = chrs[i];
			final int cm = i % 5;
			switch (cm) {
				case 0: {
					chrs[i] = (char) (chr ^ 104);
					break;
				}
				case 1: {
					chrs[i] = (char) (chr ^ 54);
					break;
				}
				case 2: {
					chrs[i] = (char) (chr ^ 73);
					break;
				}
				case 3: {
					chrs[i] = (char) (chr ^ 110);
					break;
				}
				default: {
					chrs[i] = (char) (chr ^ 77);
					break;
				}
			}
		}
		return new String(chrs).intern();
	}

	private static char[] toCharBuffer(String str) {
		char[] chrs = str.toCharArray();
		if (chrs.length == 1) {
			chrs[0] ^= 0x4D;
		}
		return chrs;
	}

	static {
		int i = -1;
		String[] strs = new String[41];
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		strs[++i] = xorDecode(toCharBuffer(""));
		stringTable = strs;
	}
}
