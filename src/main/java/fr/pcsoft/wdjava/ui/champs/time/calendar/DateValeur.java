/*
 * Script-facing element for one calendar day, exposing its text colour, background, tooltip and
 * font attributes, all stored in the calendar rather than here. Getters read this date's entry in
 * the calendar's cacheStyles map, or libellesJours for the tooltip, and fall back to defaults when
 * it is absent. Setters go through setStyleValue, which creates and registers a DayCellStyle on
 * first use, sets the property, and repaints the calendar only when the model's isInRange accepts
 * the date. Reading or assigning the element's value raises an error instead.
 */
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
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontDescriptor2;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class DateValeur extends ElementUi
{
   /**
    * Message keys for getNomType and the value errors, built once at class load by passing each
    * string through toChars and then decrypt.
    */
   private static final String[] STRINGS={decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars(""))};
   final CalendarBase owner;
   /** Le calendrier du jour, sous le nom que lit son style (DayCellStyle). */
   final CalendarBase calendar;
   /**
    * Key into the calendar's cacheStyles and libellesJours maps; an instance reads and writes only
    * the entries for this date.
    */
   private CompactDate date=null;

   public WDBooleen getPoliceItalique()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      return fs!=null ? new WDBooleen(fs.isItalic()) : new WDBooleen(false);
   }

   /**
    * Returns null when the cache, this date's entry or the property is missing. Property ids used
    * in this class: 2 text colour, 3 background colour, 4 font.
    */
   private Object getStyleValue(int pStyleProp)
   {
      Style sse=owner.cacheStyles!=null ? (Style)owner.cacheStyles.get(date) : null;
      return sse!=null ? sse.resolveProperty(pStyleProp,false) : null;
   }

   public WDEntier4 getPoliceTaille()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      // The font size is stored in pixels and converted to points against the calendar; without a
      // stored font, the default font's size is reported.
      return fs!=null ? new WDEntier4(FontFactory.pixelsToPoints((float)fs.getSize(),owner)) : new WDEntier4(FontFactory.pixelsToPoints((float)FontImpl.getDefault().getSize(),owner));
   }

   public DateValeur(CalendarBase pCalendrier,CompactDate pDate)
   {
	  owner=pCalendrier;
	  calendar=pCalendrier;
      date=pDate;
   }

   /**
    * Each font setter follows one pattern. It edits the stored descriptor in place, or creates a
    * new FontDescriptor2 carrying only that attribute. It then stores the descriptor back, so a
    * missing style entry gets created.
    */
   public void setPoliceItalique(boolean pItalique)
   {
      FontDescriptor2 fs=(FontDescriptor2)getStyleValue(4);
      if(fs!=null)
      {
         fs.setItalic(pItalique);
      }
      else
      {
         fs=new FontDescriptor2("",0,false,pItalique,false,false,4);
      }
      // Stored even after an in-place edit, so that the repaint check in setStyleValue runs.
      setStyleValue(4,fs);
   }

   public WDEntier4 getCouleur()
   {
      ApplicationContext color=(ApplicationContext)getStyleValue(2);
      // The stored colour is returned with red and blue swapped by ColorUtils2; an unset colour
      // reports white.
      return color!=null ? new WDEntier4(ColorUtils2.swapRedBlue(color.getColor())) : new WDEntier4(Color.WHITE);
   }

   public void setPoliceTaille(int pTaille)
   {
      FontDescriptor2 fs=(FontDescriptor2)getStyleValue(4);
      // The size arrives in points and is stored in pixels, the reverse of the conversion in
      // getPoliceTaille.
      float taille=FontFactory.pointsToPixels(pTaille,owner);
      if(fs!=null)
      {
         fs.setSize(taille);
      }
      else
      {
         fs=new FontDescriptor2("",taille,false,false,false,false,32);
      }
      setStyleValue(4,fs);
   }

   private void setStyleValue(int pStyle,Object pValue)
   {
      Style sse=owner.cacheStyles!=null ? (Style)owner.cacheStyles.get(date) : null;
      if(sse==null)
      {
         // First write for this date: a DayCellStyle bound to this element is handed to
         // memoriserStyle, so later lookups by date find it.
         sse=new DayCellStyle(this);
         owner.memoriserStyle(date,(CellStyle)sse);
      }
      sse.setProperty(pStyle,pValue);
      // Dates the model's isInRange rejects are stored without a repaint.
      if(owner.getModeleDonnees().isInRange(date))
      {
    	  owner.repeindreChamp();
      }
   }

   @Override
   public WDEntier4 getCouleurFond()
   {
      ApplicationContext color=(ApplicationContext)getStyleValue(3);
      return color!=null ? new WDEntier4(ColorUtils2.swapRedBlue(color.getColor())) : new WDEntier4(Color.WHITE);
   }

   public WDChaine getBulle()
   {
      // When no label is stored for this date, the calendar's own tooltip is returned.
      String bulle=(owner.libellesJours!=null ? (String)owner.libellesJours.get(date) : null);
      return bulle!=null ? new WDChaine(bulle) : owner.getBulle();
   }
   public void setPoliceNom(String pNom)
   {
      FontDescriptor2 fs=(FontDescriptor2)getStyleValue(4);
      if(fs!=null)
      {
         fs.setName(pNom);
      }
      else
      {
         fs=new FontDescriptor2(pNom,0,false,false,false,false,1);
      }
      setStyleValue(4,fs);
   }

   @Override
   public String getNomType()
   {
      return MessageFormatter.getMessage(STRINGS[0],new String[] {});
   }
   public void setPoliceSoulignee(boolean pSouligne)
   {
      FontDescriptor2 fs=(FontDescriptor2)getStyleValue(4);
      if(fs!=null)
      {
         fs.setUnderline(pSouligne);
      }
      else
      {
         fs=new FontDescriptor2("",0,false,false,pSouligne,false,8);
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
      setStyleValue(3,ColorUtils2.toColorObject(pCouleur));
   }

   @Override
   public void setValeur(WDObjet pObjet)
   {
      // A day has no assignable value, so assigning raises an error built from message keys 1, 3
      // and 2.
      WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[1],getNomType())+"\n"+MessageFormatter.formatMessage(STRINGS[3],getName(),getNomType())+" "+MessageFormatter.formatMessage(STRINGS[2],new String[0]));
   }

   public WDBooleen getPoliceBarree()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      return fs!=null ? new WDBooleen(fs.isStrikeThrough()) : new WDBooleen(false);
   }

   @Override
   public void setBulle(String pLibelle)
   {
	 // The tooltip is kept by the calendar per date through memoriserLibelle, not in this object.
	 owner.memoriserLibelle(date,pLibelle);
   }

   public WDBooleen getPoliceGras()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      return fs!=null ? new WDBooleen(fs.isBold()) : new WDBooleen(false);
   }
   public void setPoliceBarree(boolean pBarree)
   {
      FontDescriptor2 fs=(FontDescriptor2)getStyleValue(4);
      if(fs!=null)
      {
         fs.setStrikeThrough(pBarree);
      }
      else
      {
         fs=new FontDescriptor2("",0,false,false,false,pBarree,16);
      }
      setStyleValue(4,fs);
   }
   public void setPoliceGras(boolean pGras)
   {
      FontDescriptor2 fs=(FontDescriptor2)getStyleValue(4);
      if(fs!=null)
      {
         fs.setBold(pGras);
      }
      else
      {
         fs=new FontDescriptor2("",0,pGras,false,false,false,2);
      }
      setStyleValue(4,fs);
   }
   @Override
   public WDObjet getValeur()
   {
      // The null return is reached only if raiseError returns.
      WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[4],getNomType())+"\n"+MessageFormatter.formatMessage(STRINGS[5],getNomType()));
      return null;
   }
   @Override
   public String getName()
   {
      // An empty name, which is also what the setValeur error message shows.
      return "";
   }
   public WDBooleen getPoliceSoulignee()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      return fs!=null ? new WDBooleen(fs.isUnderline()) : new WDBooleen(false);
   }

   public void setCouleur(int pCouleur)
   {
      setStyleValue(2,ColorUtils2.toColorObject(pCouleur));
   }

   public WDChaine getPoliceNom()
   {
      FontDescriptor fs=(FontDescriptor)getStyleValue(4);
      return fs!=null ? new WDChaine(fs.getName()) : new WDChaine(FontImpl.getDefault().getName());
   }

    // XOR with a key that cycles every five characters
    private static String decrypt(char[] chars)
    {
      // Changes the passed array in place; the resulting string is interned.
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
