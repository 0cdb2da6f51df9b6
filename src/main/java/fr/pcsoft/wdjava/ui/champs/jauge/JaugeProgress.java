/*
 * Progress contract for gauges: read and set the minimum, the maximum and the current value, with
 * an overload that takes the value in another range.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.ui.ContentCallback;

public interface JaugeProgress extends ContentCallback
{

  int getMaxProgress();

  int getMinProgress();

  int getProgressValue();

  void setMaxProgress(int _max);

  void setMinProgress(int _min);

  void setProgressValue(int _val);

  void setProgressValue(int _val,int _min,int _max);

}
