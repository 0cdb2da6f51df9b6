package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.graphics.Color;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.DeviceModel;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorConverter;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;

class DateValeur extends ElementUi
{
   private static final String[] STRINGS={decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars(""))};
   final CalendarBase owner;
   private CompactDate date=null;

   @Override
   public WDBooleen getPoliceItalique()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      return fs!=null ? new WDBooleen(fs.isItalic()) : new WDBooleen(false);
   }

   private Object getStyleValue(int pStyleProp)
   {
      Style sse=owner.cacheStyles!=null ? (Style)owner.cacheStyles.get(date) : null;
      return sse!=null ? sse.resolveProperty(pStyleProp,false) : null;
   }

   @Override
   public WDEntier4 getPoliceTaille()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      return fs!=null ? new WDEntier4(FontFactory.pixelsToPoints((float)fs.getSize(),(DeviceModel)owner)) : new WDEntier4(FontFactory.pixelsToPoints((float)FontImpl.getDefault().getSize(),(DeviceModel)owner));
   }

   public DateValeur(CalendarBase pCalendrier,CompactDate pDate)
   {
	  owner=pCalendrier;
      date=pDate;
   }

   @Override
   public void setPoliceItalique(boolean pItalique)
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      if(fs!=null)
      {
         fs.setItalic(pItalique);
      }
      else
      {
         fs=new FontDescriptor("",0,false,pItalique,false,false,4);
      }
      setStyleValue(4,fs);
   }

   @Override
   public WDEntier4 getCouleur()
   {
      ApplicationContext color=(ApplicationContext)getStyleValue(2);
      return color!=null ? new WDEntier4(ColorConverter.swapRedBlue(color.getColor())) : new WDEntier4(Color.WHITE);
   }

   @Override
   public void setPoliceTaille(int pTaille)
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      float taille=FontFactory.pointsToPixels(pTaille,owner);
      if(fs!=null)
      {
         fs.setSize(taille);
      }
      else
      {
         fs=new FontDescriptor("",taille,false,false,false,false,32);
      }
      setStyleValue(4,fs);
   }

   private void setStyleValue(int pStyle,Object pValue)
   {
      Style sse=owner.cacheStyles!=null ? (Style)owner.cacheStyles.get(date) : null;
      if(sse==null)
      {
         sse=new DayCellStyle(this);
         owner._setDateStyle(date,sse);
      }
      sse.setProperty(pStyle,pValue);
      if(owner.getModeleDonnees().isInRange(date))
      {
    	  owner.repeindreChamp();
      }
   }

   @Override
   public WDEntier4 getCouleurFond()
   {
      ApplicationContext color=(ApplicationContext)getStyleValue(3);
      return color!=null ? new WDEntier4(ColorConverter.swapRedBlue(color.getColor())) : new WDEntier4(Color.WHITE);
   }

   @Override
   public WDChaine getBulle()
   {
      String bulle=(owner.libellesJours!=null ? (String)owner.libellesJours.get(date) : null);
      return bulle!=null ? new WDChaine(bulle) : owner.getBulle();
   }
   @Override
   public void setPoliceNom(String pNom)
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      if(fs!=null)
      {
         fs.setName(pNom);
      }
      else
      {
         fs=new FontDescriptor(pNom,0,false,false,false,false,1);
      }
      setStyleValue(4,fs);
   }

   @Override
   public String getNomType()
   {
      return MessageFormatter.getMessage(STRINGS[0],new String[] {});
   }
   @Override
   public void setPoliceSoulignee(boolean pSouligne)
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      if(fs!=null)
      {
         fs.setUnderline(pSouligne);
      }
      else
      {
         fs=new FontDescriptor("",0,false,false,pSouligne,false,8);
      }
      setStyleValue(4,fs);
   }

   @Override
   public boolean isEvaluable()
   {
      return false;
   }

   @Override
   public Application getElementProjet()
   {
      return owner.getElementProjet();
   }

   @Override
   public void setCouleurFond(int pCouleur)
   {
      setStyleValue(3,ColorConverter.toColorObject(pCouleur));
   }

   @Override
   public void setValeur(WDObjet pObjet)
   {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[1],getNomType())+"\n"+MessageFormatter.formatMessage(STRINGS[3],getName(),getNomType())+" "+MessageFormatter.formatMessage(STRINGS[2],new String[0]));
   }

   @Override
   public WDBooleen getPoliceBarree()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      return fs!=null ? new WDBooleen(fs.isStrikeThrough()) : new WDBooleen(false);
   }

   @Override
   public void setBulle(String pLibelle)
   {
	 owner.setBulle(date,pLibelle);
   }

   @Override
   public WDBooleen getPoliceGras()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      return fs!=null ? new WDBooleen(fs.isBold()) : new WDBooleen(false);
   }
   @Override
   public void setPoliceBarree(boolean pBarree)
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      if(fs!=null)
      {
         fs.setStrikeThrough(pBarree);
      }
      else
      {
         fs=new FontDescriptor("",0,false,false,false,pBarree,16);
      }
      setStyleValue(4,fs);
   }
   @Override
   public void setPoliceGras(boolean pGras)
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      if(fs!=null)
      {
         fs.setBold(pGras);
      }
      else
      {
         fs=new FontDescriptor("",0,pGras,false,false,false,2);
      }
      setStyleValue(4,fs);
   }
   @Override
   public WDObjet getValeur()
   {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[4],getNomType())+"\n"+MessageFormatter.formatMessage(STRINGS[5],getNomType()));
      return null;
   }
   @Override
   public String getName()
   {
      return "";
   }
   @Override
   public WDBooleen getPoliceSoulignee()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      return fs!=null ? new WDBooleen(fs.isUnderline()) : new WDBooleen(false);
   }

   @Override
   public void setCouleur(int pCouleur)
   {
      setStyleValue(2,ColorConverter.toColorObject(pCouleur));
   }

   @Override
   public WDChaine getPoliceNom()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      return fs!=null ? new WDChaine(fs.getName()) : new WDChaine(FontImpl.getDefault().getName());
   }

    // XOR with a key that cycles every five characters
    private static String decrypt(char[] chars)
    {
      for(int i=0,c=chars.length;c>i;i++) {
        int key;
        switch(i%5) {
          case 0: key=82; break;
          case 1: key=21; break;
          case 2: key=113; break;
          case 3: key=123; break;
          default: key=57;
        }
        chars[i]=(char)(chars[i]^key);
      }
      return new String(chars).intern();
    }

    private static char[] toChars(String s)
    {
      char[] c=s.toCharArray();
      if(c.length==1) {
        c[0]=(char)(0x39^c[0]); 
      }
       return c;
    }

}
