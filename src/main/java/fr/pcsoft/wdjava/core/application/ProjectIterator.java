/*
 * Iterates first over the runtime's main project, if there is one, and then over its project list.
 * count is computed once in the constructor from those two sources.
 */
package fr.pcsoft.wdjava.core.application;

import java.util.Iterator;

final class ProjectIterator
  implements Iterator<WDProjet>
{
  private int position;
  private int count;
  final ApplicationRuntime runtime;
  
  public ProjectIterator(ApplicationRuntime runtime)
  {
    this.runtime = runtime;
    position = 0;
    count = 0;
    // Example: a main project plus a list of 2 gives count 3; with no main project and a null
    // list, count is 0 and hasNext is false at once.
    if (runtime.mainProject != null) {
      count += 1;
    }
    if (runtime.projects != null) {
      count += runtime.projects.size();
    }
  }
  
  @Override
  public boolean hasNext()
  {
    return position < count;
  }
  
  @Override
  public WDProjet next()
  {
    // With a main project, position 0 returns it, and a later position p reads projects[p - 1].
    // Without one, position p reads projects[p]. The finally block advances position on every
    // return.
    int index = position;
    try
    {
      if (runtime.mainProject != null)
      {
        if (position != 0) {
          index--;
        } else {
          return runtime.mainProject;
        }
      }
      else {
        return runtime.projects.get(index);
      }
    }
    finally
    {
      position += 1;
    }
    return runtime.projects.get(index);
  }
  
  @Override
  public void remove()
  {
    // Removal is not supported.
    throw new UnsupportedOperationException();
  }
}
