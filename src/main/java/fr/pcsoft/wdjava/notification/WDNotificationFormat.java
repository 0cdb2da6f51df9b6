/*
 * Holds the settings of an expanded notification (style type, title, content, summary, large icon)
 * as a property object and turns them into a NotificationCompat style. Values arrive through
 * getProp/setProp and the typed setPropInt/setPropString, through fromJson keyed by property name,
 * or from a Parcel. The Parcel constructor reads fields in the same order that writeToParcel
 * writes them. buildStyle reads the current fields and picks big text, big picture or inbox from
 * styleType.
 */
package fr.pcsoft.wdjava.notification;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.TypeName;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDPropertyObject;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;

import org.json.JSONException;
import org.json.JSONObject;

@TypeName( name = "notificationFormat")
public class WDNotificationFormat extends WDPropertyObject implements Parcelable
{
	/**
	 * Texts used by this class: [0] is the assertion message, [1] the JSON key prefix, [2] the
	 * type-name message id and [3] the message pattern for getValeur's error. Each is produced at
	 * class load by passing its literal through prepareChars, then decode.
	 */
	private static final String [] strings =
					{
						decode(prepareChars("")),
						decode(prepareChars("")),
						decode(prepareChars("")),
						decode(prepareChars("")),
					};
	/**
	 * Properties returned by getPropertyList, and the only keys fromJson looks for.
	 */
	public static final EWDPropriete[] PROPERTIES =
		{
			EWDPropriete.PROP_TYPE, EWDPropriete.PROP_CONTENU, EWDPropriete.PROP_TITRE, EWDPropriete.PROP_MESSAGESECONDAIRE,
			EWDPropriete.PROP_GRANDEICONE
		};

	/**
	 * Codes accepted for PROP_TYPE; setStyleType maps any other value to STYLE_BIG_TEXT.
	 */
	private static final int STYLE_BIG_TEXT = 1;
	private static final int STYLE_BIG_PICTURE = 2;
	private static final int STYLE_INBOX = 3;

	private String title = "";
	private String largeIcon = "";
	private String summary = "";
	private String content = "";
	private int styleType = STYLE_BIG_TEXT;

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	/**
	 * Returns null when content is empty, and also for the big picture style when content cannot
	 * be loaded as a bitmap. Otherwise content feeds the style body, and title and summary are
	 * applied only when they are non-empty.
	 */
	final NotificationCompat.Style buildStyle()
	{
		if (!StringUtils.isEmpty(content))
		{
			switch (styleType) {
			// setStyleType limits styleType to the three codes, so this branch is reached only
			// when styleType came from the Parcel constructor, which assigns the read value
			// directly.
			default:
				// unexpected style type: falls back to the big text style
				DebugAssertLog.fail(strings[0]);
			case STYLE_BIG_TEXT:
				final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(content);

				if (!StringUtils.isEmpty(title))
					bigTextStyle.setBigContentTitle(title);

				if (!StringUtils.isEmpty(summary))
					bigTextStyle.setSummaryText(summary);
				return bigTextStyle;
			case STYLE_BIG_PICTURE:
				final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

				// In this style, content is treated as an image reference and loaded with the
				// application's resources. A failed load (null) discards the whole style.
				final Bitmap bigPictureBitmap = BitmapLoader.loadBitmap(content, null, AppManager.getInstance().getResources());
				if (bigPictureBitmap == null)
					return null;

				bigPictureStyle.bigPicture(bigPictureBitmap);

				if (!StringUtils.isEmpty(title))
					bigPictureStyle.setBigContentTitle(title);

				if (!StringUtils.isEmpty(summary))
					bigPictureStyle.setSummaryText(summary);

				// The large icon is optional: an empty name or a failed load just leaves it unset.
				if (!StringUtils.isEmpty(largeIcon)){
					final Bitmap largeIconBitmap = BitmapLoader.loadBitmap(largeIcon, null, AppManager.getInstance().getResources());
					if (largeIconBitmap != null)
						bigPictureStyle.bigLargeIcon(largeIconBitmap);
				}

				return bigPictureStyle;
			case STYLE_INBOX:
				final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

				// Each element returned by StringUtils.splitLines(content) is added as a separate
				// inbox line, in order.
				for(String line : StringUtils.splitLines(content))
					inboxStyle.addLine(line);

				if (!StringUtils.isEmpty(title))
					inboxStyle.setBigContentTitle(title);

				if (!StringUtils.isEmpty(summary))
					inboxStyle.setSummaryText(summary);

				return inboxStyle;
			}
		}
		return null;
	}

	private int getStyleType()
	{
		return this.styleType;
	}

	@Override
	public WDNotificationFormat getClone()
	{
		return ((WDNotificationFormat) super.getClone());
	}

	@Override
	public void setValeur(WDObjet objet)
	{
		// When checkType yields a WDNotificationFormat, all five fields are copied and the method
		// returns. A null result hands the value to the superclass setValeur.
		WDNotificationFormat src = objet.checkType(WDNotificationFormat.class);
		if (src != null) {
			title = src.title;
			largeIcon = src.largeIcon;
			summary = src.summary;
			content = src.content;
			styleType = src.styleType;
			return;
		}

		super.setValeur(objet);
	}

	@Override
	public WDObjet getValeur()
	{
		// Reading this object as a single value is not supported: an error formatted with the type
		// name is raised and null is returned.
		WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[3], getNomType()));
		return null;
	}

	@Override
	public void razVariable()
	{
		this.title = "";
		this.largeIcon = "";
		this.summary = "";
		this.content = "";
		this.styleType = STYLE_BIG_TEXT;
	}

	@Override
	protected int getTypeCode()
	{
		return 2031;
	}

	private final String getContent()
	{
		return this.content;
	}

	@Override
	public void release()
	{
		// Unlike razVariable, this sets the strings to null rather than empty and leaves styleType
		// unchanged.
		this.title = null;
		this.largeIcon = null;
		this.summary = null;
		this.content = null;
	}

	public WDNotificationFormat()
	{
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(strings[2], new String[0]);
	}

	private String getLargeIcon()
	{
		return largeIcon;
	}

	private final String getSummary()
	{
		return this.summary;
	}

	@Override
	public WDObjet getProp(EWDPropriete nIdPropriete)
	{
		switch (nIdPropriete) {
		case PROP_GRANDEICONE:
			return new WDChaine(getLargeIcon());

		case PROP_MESSAGESECONDAIRE:
			return new WDChaine(getSummary());

		case PROP_CONTENU:
			return new WDChaine(getContent());

		case PROP_TYPE:
			return new WDEntier4(getStyleType());

		case PROP_TITRE:
			return new WDChaine(getTitle());

		default:
			return super.getProp(nIdPropriete);
		}
	}

	@Override
	public void setProp(EWDPropriete nIdPropriete, WDObjet objet) {
		// Strings are read with getString, and PROP_TYPE with getInt, so that it goes through
		// setStyleType's range check.
		switch (nIdPropriete)
		{
		case PROP_GRANDEICONE:
			setLargeIcon(objet.getString());
			break;

		case PROP_MESSAGESECONDAIRE:
			setSummary(objet.getString());
			break;

		case PROP_CONTENU:
			setContent(objet.getString());
			break;

		case PROP_TYPE:
			setStyleType(objet.getInt());
			break;

		case PROP_TITRE:
			setTitle(objet.getString());
			break;

		default:
			super.setProp(nIdPropriete, objet);
		}
	}

	@Override
	public EWDPropriete[] getPropertyList()
	{
		return PROPERTIES;
	}

	@Override
	protected void setPropInt(EWDPropriete nIdPropriete, int value)
	{
		// Only PROP_TYPE is handled as an integer, and setStyleType validates it: for example, 3
		// keeps the inbox style while 0 becomes big text.
		switch (nIdPropriete)
		{
			case PROP_TYPE:
				setStyleType(value);
				break;
			default:
				super.setPropInt(nIdPropriete, value);
		}
	}

	@Override
	protected void setPropString(EWDPropriete nIdPropriete, String value)
	{
		// PROP_TYPE is not a case here, so a string value for it, such as fromJson passes, goes to
		// the superclass setPropString.
		switch (nIdPropriete)
		{
			case PROP_GRANDEICONE:
				setLargeIcon(value);
				break;
			case PROP_MESSAGESECONDAIRE:
				setSummary(value);
				break;
			case PROP_CONTENU:
				setContent(value);
				break;
			case PROP_TITRE:
				setTitle(value);
				break;
			default:
				super.setPropString(nIdPropriete, value);
		}
	}

	private final void setContent(String value)
	{
		this.content = value;
	}

	private final void setSummary(String value)
	{
		this.summary = value;
	}

	private void setLargeIcon(String value)
	{
		this.largeIcon = value;
	}

	private final String getTitle()
	{
		return title;
	}

	private final void setTitle(String value)
	{
		this.title = value;
	}

	private void setStyleType(int styleType)
	{
		// Out-of-range codes are normalised rather than rejected: 2 stays big picture, while 0 or
		// 4 becomes STYLE_BIG_TEXT (1).
		if (styleType != WDNotificationFormat.STYLE_BIG_TEXT && styleType != STYLE_BIG_PICTURE && styleType != STYLE_INBOX){
			this.styleType = STYLE_BIG_TEXT;
		}
		else {
			this.styleType = styleType;
		}
	}

	/**
	 * Parses strJson and, for each property in PROPERTIES, sets the value found under strings[1]
	 * followed by the constant's name, for example strings[1] + "PROP_TITRE". Absent keys keep
	 * their defaults, and malformed JSON makes the JSONObject constructor throw JSONException.
	 */
	public static final WDNotificationFormat fromJson(String strJson)
			throws JSONException
	{
		JSONObject json = new JSONObject(strJson);
		WDNotificationFormat notificationFormat = new WDNotificationFormat();
		for (EWDPropriete propriete : PROPERTIES) {
			final String key = strings[1] + propriete.name();
			try {
				if (json.has(key))
				{
					notificationFormat.setPropString(propriete, json.getString(key));
				}
			} catch (JSONException ex) {
				throw ex;
			}
		}

		return notificationFormat;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The field order here must match the Parcel constructor: title, largeIcon, summary,
		// content, then styleType.
		dest.writeString(title);
		dest.writeString(largeIcon);
		dest.writeString(summary);
		dest.writeString(content);
		dest.writeInt(styleType);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	private static char[] prepareChars(String raw)
	{
		char[] codedValue = raw.toCharArray();
		if (codedValue.length == 1)
			// single-character values get an extra XOR
			codedValue[0] ^= 75;
		return codedValue;
	}

	private static String decode(char[] codedValue)
	{
		// XORs each character with a key chosen by its position modulo 5 from a cycle of five
		// values. It then interns the result, so equal texts share one String instance.
		for (int i = 0,count = codedValue.length; count > i; i++)
			codedValue[i] ^= i % 5 == 0 ? 58 : i % 5 == 1 ? 22 : i % 5 == 2 ? 112 : i % 5 == 3 ? 67 : 75;
		return new String(codedValue).intern();
	}

	/**
	 * Reads fields in writeToParcel's order; styleType is assigned without setStyleType's range
	 * check.
	 */
	public WDNotificationFormat(Parcel in)
	{
		this.title = in.readString();
		this.largeIcon = in.readString();
		this.summary = in.readString();
		this.content = in.readString();
		this.styleType = in.readInt();
	}

	/**
	 * Android's Parcelable machinery looks up the creator by this static field name.
	 */
	public static final FormatParcelCreator CREATOR = new FormatParcelCreator(null);
}
