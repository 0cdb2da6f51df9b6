/*
 * Exposes a read-only version record to the runtime as the InfoVersion type. parse fills it from a
 * separated string, and getProp returns each field as a runtime value. Assigning any of its eight
 * properties raises an error, and so does asking for the object's own value through getValeur.
 * setValeur copies every field from another instance, and razVariable restores the defaults that
 * the constructor also sets.
 */
package fr.pcsoft.wdjava.core.application.liveupdate;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDTypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDTypeAvance;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.utils.StringUtils;

@WDTypeName (name="InfoVersion")
public class WDInfoVersion extends WDTypeAvance
{
	public final static ObjectAllocator<WDInfoVersion> CREATOR = new WDInfoVersionAllocator();
	
	// parse fills these fields by position in the order size flag, comment, date part, active
	// flag, force flag, version number, date value.
	private String  comment;
	private String  datePart;
	private String  versionNumber;
	private boolean activeFlag;
	private boolean forceFlag;
	private boolean sizeFlag;
	private long dateValue;

	// Index 0 is the read-only property error template, index 1 the type name text, and index 2
	// the error template for the missing value.
	private final static String messages[] = 
    {
				   decryptChars(toCharKey(""))
				  ,decryptChars(toCharKey(""))
					,decryptChars(toCharKey(""))
		};
	// The same eight properties that setProp rejects and getProp answers.
	private final static EWDPropriete properties[] = 
	  new EWDPropriete[]
    {
				   EWDPropriete.PROP_TAILLE
		      ,EWDPropriete.PROP_COMMENTAIRE
		      ,EWDPropriete.PROP_ACTIVE
		      ,EWDPropriete.PROP_NUMEROVERSION
		      ,EWDPropriete.PROP_FORCE
		      ,EWDPropriete.PROP_INTERDIT
		      ,EWDPropriete.PROP_PARTIEDATE
		      ,EWDPropriete.PROP_DATE
		};

	@Override
  public boolean isEvaluable()
	{
		return false;
	}
	
	public WDInfoVersion()
	{
		resetFields();
	}

	@Override
  public void setValeur(WDObjet pValeur)
	{
		WDInfoVersion w = pValeur.checkType(WDInfoVersion.class);
		// When checkType gives no InfoVersion, the superclass handles the assignment.
		if (w!=null)
		{
			this.sizeFlag      = w.sizeFlag;
			this.comment       = w.comment;
			this.datePart      = w.datePart;
			this.activeFlag    = w.activeFlag;
			this.forceFlag     = w.forceFlag;
			this.versionNumber = w.versionNumber;
			this.dateValue     = w.dateValue;
		}
		else
			super.setValeur(pValeur);
	}

	@Override
  protected int getIdentifiantType()
  {
	  return 2091;
  }

	@Override
  public void setProp(EWDPropriete pPropriete, WDObjet pValeurPropriete)
	{
		// Each listed property is read-only, so an assignment raises an error naming the property.
		// Other properties go to the superclass.
		switch (pPropriete)
		{
			case PROP_TAILLE:
			case PROP_COMMENTAIRE:
			case PROP_ACTIVE:
			case PROP_NUMEROVERSION:
			case PROP_FORCE:
			case PROP_INTERDIT:
			case PROP_PARTIEDATE:
			case PROP_DATE:
				WDErreurManager.raiseError(MessageFormatter.getMessage(messages[0],pPropriete.getNom()));
				break;
			default:
				super.setProp(pPropriete, pValeurPropriete);
		}
	}
	
	@Override
	public void release()
	{
	}

	private void resetFields()
	{
		this.sizeFlag      = false;
		this.comment       = "";
		this.datePart      = "";
		this.activeFlag    = false;
		this.forceFlag     = false;
		this.versionNumber = "";
		// dateValue stays -1 unless parse finds a seventh field.
		this.dateValue     = -1;
	}
	@Override
  public WDObjet getProp(EWDPropriete pPropriete)
	{
		switch (pPropriete)
		{
			case PROP_TAILLE:
				return new WDBooleen(this.sizeFlag);
			case PROP_COMMENTAIRE:
				return new WDChaine(this.comment);
			case PROP_ACTIVE:
				return new WDBooleen(this.activeFlag);
			case PROP_NUMEROVERSION:
				return new WDChaine(this.versionNumber);
			case PROP_FORCE:
				return new WDBooleen(this.forceFlag);
			// PROP_INTERDIT and PROP_PARTIEDATE both return the date part text.
			case PROP_INTERDIT:
			case PROP_PARTIEDATE:
				return new WDChaine(this.datePart);
			case PROP_DATE:
				return new WDEntier8(this.dateValue);
		}
		return super.getProp(pPropriete);
	}

	@Override
  public void razVariable()
	{
		resetFields();
	}

	public final static WDInfoVersion parse(String pTexte, String pSeparateur)
	{
		WDInfoVersion vi = new WDInfoVersion();
		String params[] = StringUtils.split(pTexte, pSeparateur);
		// At most seven fields are read; extra fields are ignored and missing ones keep the
		// resetFields defaults. For example, text with four fields sets size flag, comment, date
		// part and active flag, and leaves force flag false, version number empty and the date at
		// -1.
		for (int i=0,c=Math.min(7,params.length);i<c;i++)
		{
			switch (i)
			{
				case 0: vi.sizeFlag      = DataConverter.isNonZero(params[i]); break;
				case 1: vi.comment       = params[i];                          break;
				case 2: vi.datePart      = params[i];                          break;
				case 3: vi.activeFlag    = DataConverter.isNonZero(params[i]); break;
				case 4: vi.forceFlag     = DataConverter.isNonZero(params[i]); break;
				case 5: vi.versionNumber = params[i];                          break;
				case 6: vi.dateValue     = DataConverter.toLong(params[i]);    break;
			}
		}
		return vi;
	}
	@Override
  public WDObjet getValeur()
	{
		// Always raises an error, because the record has no single value; callers read its
		// properties instead.
		WDErreurManager.raiseError(MessageFormatter.getMessage(messages[2],getNomType()));
		return null;
	}

	@Override
	public EWDPropriete[] getListeProprietes()
	{
		return properties;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getText(messages[1]);
	}
	
	// décode une chaîne chiffrée par XOR
	private static String decryptChars(char[] encodedChars)
	{
		int length = encodedChars.length;
		for (int i = 0; length>i; i++)
		{
			char ch = encodedChars[i];
			char key;
			switch(i % 5)
			{
				case 0:
					key = 119;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 68;
					break;
			}
			encodedChars[i] = (char) (ch ^ key);
		}
		return new String(encodedChars).intern();
	}
	private static char[] toCharKey(String encoded)
	{
		char[] encodedChars = encoded.toCharArray();
		if(encodedChars.length == 1 ) {
		  encodedChars[0] ^= 68;
		}
		return encodedChars;
	}
}
