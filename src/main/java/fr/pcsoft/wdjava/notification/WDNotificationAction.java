package fr.pcsoft.wdjava.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.PropertyObject;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.LinkedList;

@fr.pcsoft.wdjava.core.annotations.WDTypeName(name = "notificationAction")
public class WDNotificationAction extends PropertyObject implements Parcelable
{
  /**
   * Title de l'action.
   */
  private String title;
  /**
   * Allias de l'icone de l'action.
   */
  private String iconName;

  /**
   * Nom de l'action à mettre en oeuvre lors de l'interaction utilisateur avec à notification.
   */
  private String clickAction;

  /**
   * Liste des choix de réponse proposés à l'utilisateur.
   */
  private String choices;

  /**
   * Libellé de la question posée à l'utilisateur.
   */
  private String questionLabel;

  /**
   * Constructeur (pour l'iParcelable).
   *
   * @param _parcel
   *          Objet parcel utilisé pour récupérer la structure
   */
  public WDNotificationAction(Parcel _parcel)
  {
    title = _parcel.readString();
    iconName = _parcel.readString();
    clickAction = _parcel.readString();
    choices = _parcel.readString();
    questionLabel = _parcel.readString();
  }

  /**
   * Constructeur.
   */
  public WDNotificationAction()
  {
    title = "";
    iconName = "";
    clickAction = "";
    choices = "";
    questionLabel = "";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void release()
  {
    title = (null);
    iconName = (null);
    clickAction = (null);
    choices = (null);
    questionLabel = (null);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected int getTypeId()
  {
    return 2030;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public EWDPropriete[] getProperties()
  {
    return properties;
  }

  /**
   * Permet de modifier le contenu d'une propriété (de type chaine) d'un objet.<br>
   * Attention : cette méthode suppose que l'identifiant de la propriété passé en paramètre correspond bien au contenu de la propriété !
   *
   * @param _propriété
   *          Nom de la propriété pour laquelle on souhaite modifier le contenu
   * @param _chaine
   *          Nouveau contenu à affecter à la propriété
   */
  @Override
  protected void setPropString(final EWDPropriete _propriété, final String _chaine)
  {
    switch(_propriété)
    {
      case PROP_ACTIONCLIC:
        setClickAction(_chaine);
        break;
      case PROP_CHOIXREPONSE:
        setChoices(_chaine);
        break;
      case PROP_ICONE:
        setIcon(_chaine);
        break;
      case PROP_LIBELLEACTION:
        setTitle(_chaine);
        break;
      case PROP_LIBELLEQUESTION:
        setQuestionLabel(_chaine);
        break;
      default:
        super.setPropString(_propriété, _chaine);
        break;
    }
  }

  /**
   * Permet de modifier le contenu d'une propriété (de type WDObjet) d'un objet.<br>
   * Attention : cette méthode suppose que l'identifiant de la propriété passé en paramètre correspond bien au contenu de la propriété !
   *
   * @param _propriété
   *          Nom de la propriété pour laquelle on souhaite modifier le contenu
   * @param _valeur
   *          Nouveau contenu à affecter à la propriété
   */
  @Override
  public void setProp(final EWDPropriete _propriété, final WDObjet _valeur)
  {
    switch(_propriété)
    {
      case PROP_ACTIONCLIC:
        setClickAction(_valeur.getString());
        break;
      case PROP_CHOIXREPONSE:
        setChoices(_valeur.getString());
        break;
      case PROP_ICONE:
        setIcon(_valeur.getString());
        break;
      case PROP_LIBELLEACTION:
        setTitle(_valeur.getString());
        break;
      case PROP_LIBELLEQUESTION:
        setQuestionLabel(_valeur.getString());
        break;
      default:
        super.setProp(_propriété, _valeur);
        break;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setValeur(final WDObjet _wdAutre)
  {
    WDNotificationAction notif = _wdAutre.checkType(WDNotificationAction.class);
    if(notif != null)
    {
      title = notif.title;
      iconName = notif.iconName;
      clickAction = notif.clickAction;
      choices = notif.choices;
      questionLabel = notif.questionLabel;
    }
    else
      super.setValeur(_wdAutre);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WDObjet getProp(final EWDPropriete _propriété)
  {
    WDObjet result;
    switch(_propriété)
    {
      case PROP_ACTIONCLIC:
        result = new WDChaine(getClickAction());
        break;
      case PROP_CHOIXREPONSE:
        result = new WDChaine(getChoices());
        break;
      case PROP_ICONE:
        result = new WDChaine(getIcon());
        break;
      case PROP_LIBELLEACTION:
        result = new WDChaine(getTitle());
        break;
      case PROP_LIBELLEQUESTION:
        result = new WDChaine(getQuestionLabel());
        break;
      default:
        result = super.getProp(_propriété);
        break;
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void razVariable()
  {
    title = "";
    iconName = "";
    clickAction = "";
    choices = "";
    questionLabel = "";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WDObjet getClone()
  {
    return (WDNotificationAction) super.getClone();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void writeToParcel(final Parcel dest,
                            final int flags)
  {
    dest.writeString(title);
    dest.writeString(iconName);
    dest.writeString(clickAction);
    dest.writeString(choices);
    dest.writeString(questionLabel);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WDObjet getValeur()
  {
    WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[1], getNomType()));
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(strings[0], new String[0]);
  }

  /**
   * Initialise le label de la question posée à l'utilisateur lors de l'interaction qui suit le clic sur l'action.
   *
   * @param _value
   *          La nouvelle valeur.
   */
  public final void setQuestionLabel(final String _value)
  {
    questionLabel = _value;
  }

  /**
   * Récupère le label de la question posée à l'utilisateur lors de l'interaction qui suit le clic sur l'action.
   *
   * @return Le libellé associé à la question posée à l'utilisateur.
   */
  private String getQuestionLabel()
  {
    return questionLabel;
  }

  /**
   * Initialise la liste des choix possibles à proposer à l'utilisateur.
   *
   * @param _value
   *          La nouvelle valeur.
   */
  public final void setChoices(final String _value)
  {
    choices = _value;
  }

  /**
   * Récupère la liste des choix possibles à proposer à l'utilisateur.
   *
   * @return La liste des choix possibles.
   */
  private String getChoices()
  {
    return choices;
  }

  /**
   * Initialise le nom de l'action à mettre en oeuvre lors de l'interaction utilisateur avec à notification.
   *
   * @param _value
   *          La fonction à appeler lors du clic sur la notification.
   */
  private void setClickAction(final String _value)
  {
    clickAction = _value;
  }

  /**
   * Récupère le nom de l'action à mettre en oeuvre lors de l'interaction utilisateur avec à notification.
   *
   * @return Le nom de la fonction à mettre en oeuvre lors du clic sur la notification.
   */
  final String getClickAction()
  {
    return clickAction;
  }

  /**
   * Initialise l'allias de l'icone de l'action.
   *
   * @param _value
   *          La nouvelle valeur.
   */
  private void setIcon(final String _value)
  {
    iconName = _value;
  }

  /**
   * Initialise le title de l'action.
   *
   * @param _value
   *          La nouvelle valeur.
   */
  private void setTitle(final String _value)
  {
    title = _value;
  }

  /**
   * Obtient le title de l'action.
   *
   * @return Le libellé de l'action.
   */
  private String getTitle()
  {
    return title;
  }

  /**
   * Récupère l'allias de l'icone de l'action.
   */
  private String getIcon()
  {
    return iconName;
  }

  /**
   * Construit l'action de notification ; renvoie null s'il n'y a ni icône valide ni libellé.
   */
  final NotificationCompat.Action buildAction(final Intent _intent)
  {
    int icône = -1;
    NotificationCompat.Action action = null;
    if(!StringUtils.isEmpty(iconName))
      icône = ResourceCache.getDrawableId(iconName);

    if(icône <= 0)
      icône = AppManager.getInstance().getMainProject().getIdIconeApplication();
    if(icône > 0 && !StringUtils.isEmpty(title))
    {
      NotificationCompat.Action.Builder _action;
      final NotificationCompat.Action a = new NotificationCompat.Action(icône, title,
                                                               PendingIntent.getBroadcast(AppManager.getInstance().getContext(),
                                                                                          0,
                                                                                          _intent,
                                                                                          PendingIntent.FLAG_CANCEL_CURRENT | (StringUtils.isEmpty(choices) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_MUTABLE)));
      _action = new NotificationCompat.Action.Builder(a);
      if(!StringUtils.isEmpty(choices))
      {
        RemoteInput.Builder remotRIB = new RemoteInput.Builder(strings[2]);
        if(!StringUtils.isEmpty(questionLabel))
          remotRIB.setLabel(questionLabel);

        final String[] as = StringUtils.split(choices);
        final LinkedList<String> choixEditables = new LinkedList<String>();
        for(final String s : as)
          if(s.equals(freeFormToken))
            remotRIB.setAllowFreeFormInput(true);
          else
            choixEditables.add(s);

        remotRIB.setChoices(choixEditables.toArray(new String[choixEditables.size()]));
        _action.addRemoteInput(remotRIB.build());
      }
      action = _action.build();
    }
    return action;
  }

  public static final ActionParcelCreator CREATOR;

  private final static String freeFormToken;

  private final static String[] strings;

  public final static EWDPropriete[] properties;

  static
  {
    freeFormToken = decrypt(prepare(""));

    strings = new String[] {
      decrypt(prepare("")),
      decrypt(prepare("")),
      decrypt(prepare("")),
    };

    properties = new EWDPropriete[] { EWDPropriete.PROP_LIBELLEACTION, EWDPropriete.PROP_ICONE, EWDPropriete.PROP_ACTIONCLIC, EWDPropriete.PROP_CHOIXREPONSE,
      EWDPropriete.PROP_LIBELLEQUESTION, };

    CREATOR = new ActionParcelCreator(null);
  }

  private static String decrypt(final char[] _table)
  {
    int i = 0;
    int k = _table.length;
    while(k > i)
    {
      final char c = _table[i];
      _table[i] = (char) (c ^ (char) ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 33 : 40) : 59) : 60) : 32));
      i++;
    }
    return new String(_table).intern();
  }

  private static char[] prepare(final String _str)
  {
    final char[] table = _str.toCharArray();
    if(table.length == 1)
      table[0] = (char) ((int) table[0] ^ 33);
    return table;
  }

}
