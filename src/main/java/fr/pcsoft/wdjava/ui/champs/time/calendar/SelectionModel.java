/*
 * Holds the calendar's selected days as an insertion-ordered set of CompactDate, plus a maxCount
 * that also serves as the selection type. With maxCount 0 every add replaces the selection;
 * otherwise an add with pAjout true accumulates. Indexed reads are 1-based and can sort by date.
 * removeInvalid drops the dates that the calendar's bound check replaces.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashSet;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;

class SelectionModel
{
   public static final int MODE_NONE=0;
   public static final int MODE_SINGLE=1;
   public static final int MODE_MULTIPLE=2;

   private LinkedHashSet selectedDates;
   private int maxCount;
   final CalendarBase owner;
   /**
    * Replaces the selection with every day from pDate1 to pDate2 inclusive, in either direction.
    * Example: from the 3rd to the 1st adds the 3rd, 2nd and 1st in that order. Equal dates select
    * one day. With maxCount 0, each addDate clears, so only pDate2 remains.
    */
   public void selectRange(CompactDate pDate1,CompactDate pDate2)
   {
      selectedDates.clear();
      boolean inverser=pDate1.isAfter(pDate2);
      GregorianCalendar g=DataConverter.getFrenchCalendar();
      addDate(pDate1,true);
      // walk day by day from the first date towards the second one
      while(pDate1.equalsDate(pDate2)==false)
      {
         // The month becomes the zero-based index GregorianCalendar expects, and DAY_OF_YEAR
         // arithmetic rolls over month and year ends.
         g.set(pDate1.getYear(),DateTimeUtils.toZeroBasedIndex(pDate1.getMonth()),pDate1.getDay());
         g.add(GregorianCalendar.DAY_OF_YEAR,inverser ? -1 : 1);
         pDate1=new CompactDate(g);
         addDate(pDate1,true);
      }
   }

   public void addDate(CompactDate pDate,boolean pAjout)
   {
      // A duplicate date is ignored by the set and keeps its first position.
      if(maxCount==0 || pAjout==false)
      {
         selectedDates.clear();
      }
      selectedDates.add(pDate);
   }
   
   public void clear()
   {
      selectedDates.clear();
   }

   public void release()
   {
      if(selectedDates!=null)
      {
        selectedDates.clear();
        // After this the set is null, so release must be the last call on the model.
        selectedDates=null; 
      }
   }

   public CompactDate getDate(int pIndex,boolean pCalculIndex)
   {
      CompactDate cd=null;
      int taille=size();
      // Index 0 or beyond the size gives null. With pCalculIndex the dates are sorted by their
      // natural order, otherwise insertion order is kept. Example: dates added as the 10th then
      // the 2nd, index 1 gives the 2nd when sorted and the 10th when not.
      if(pIndex>0 && pIndex<=taille)
      {
         if(taille==1)
         {
            cd=getFirst();
         }
         else
         {
            CompactDate[] dates=new CompactDate[taille];
            selectedDates.toArray(dates);
            if(pCalculIndex)
            {
               Arrays.sort(dates);
            }
            cd=dates[pIndex-1];
         }
      }
      return cd;
   }
   public void removeInvalid()
   {
      CompactDate cd=null;
      Iterator it=selectedDates.iterator();
      while(it.hasNext())
      {
         cd=(CompactDate)it.next();
         // Compared by reference: any date for which verifBorneJour returns another object, even
         // an equal one, is removed through the iterator.
         if(cd!=owner.verifBorneJour(cd))
         {
            it.remove();
         }
      }
   }

   SelectionModel(CalendarBase pCalendrier)
   {
	  owner=pCalendrier;
      selectedDates=new LinkedHashSet();
      maxCount=1;
   }


   public boolean containsDate(CompactDate pDate)
   {
      return selectedDates.contains(pDate);
   }

   public boolean removeDate(CompactDate pDate)
   {
      return selectedDates.remove(pDate);
   }

   public int size()
   {
      return selectedDates.size();
   }

   public int getMaxCount()
   {
      return maxCount;
   }

   public CompactDate getFirst()
   {
      return selectedDates.size()>0?(CompactDate)selectedDates.iterator().next():null;  
   }
   
   public void setMaxCount(int pMaxCount)
   {
      maxCount=pMaxCount;
   }

   // Noms sous lesquels le calendrier (CalendarBase) appelle la sélection

   public int getSelectionType()
   {
      return getMaxCount();
   }

   public void setSelectionType(int pType)
   {
      setMaxCount(pType);
   }

   public CompactDate getSelectedDay(int pIndex,boolean pCalculIndex)
   {
      return getDate(pIndex,pCalculIndex);
   }

   public void select(CompactDate pDate,boolean pAjout)
   {
      addDate(pDate,pAjout);
   }

   public boolean isSelected(CompactDate pDate)
   {
      return containsDate(pDate);
   }

   public boolean removeSelection(CompactDate pDate)
   {
      return removeDate(pDate);
   }

   public CompactDate getFirstSelected()
   {
      return getFirst();
   }

   public int getSelectionCount()
   {
      return size();
   }

   public void clearSelection()
   {
      clear();
   }

   public void resetSelection()
   {
      clear();
   }

   public void dispose()
   {
      release();
   }

}
