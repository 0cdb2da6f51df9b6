/*
 * Adds an Integer stored under PROP_INDEX to BasicStyle; it stays null until set and reset clears
 * it again, while other codes go to BasicStyle.
 */
package fr.pcsoft.wdjava.ui.style;

public class NumericStyle extends BasicStyle
{
  private Integer index;
  
  public NumericStyle()
  {
    this.index = null;
  }

  public void setProperty( int prop, Object value )
  {
    switch(prop)
    {
      case PROP_INDEX: 
        // A value that is not an Integer throws ClassCastException; null is accepted and reads
        // back as null.
        index = (Integer)value; 
        break;
        
      default: 
        super.setProperty(prop, value);
        break;
    }
  }
  
  @Override
  public Object getProperty(int prop)
  {
    Object out = null;
    
    switch(prop)
    {
      case PROP_INDEX: out = index; break;
      
      default: out = super.getProperty(prop); break;
    }
    
    return out;
  }
  
  public void reset() 
  {
    super.reset();
    
    index = null;
  }
}
