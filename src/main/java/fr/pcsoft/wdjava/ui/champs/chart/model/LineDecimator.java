/*
 * Reduces the samples between a start and an end index to a fixed number of representative indices
 * and caches them. setRange cuts the interior into buckets through setBucketRange and walks them
 * in order. In each bucket it keeps the sample forming the largest triangle with the previously
 * kept sample and the average point of the next bucket, which averageBucket computes. Samples come
 * from the subclass through sampleAt, packed with x in the high 32 bits and y in the low 32 bits.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.IntList;

public abstract class LineDecimator {

  private static final String LOG_TAG = decodeChars(toKeyChars(""));

  protected int totalSize = -1;
  private int start  = -1;
  private int end    = -1;
  private int resize = 0;
  private IntList cache;

  public final void setRange(int start, int end, int newSize) {
    // Recomputes only when start, end or the target size changes; a repeated call keeps the
    // earlier picks.
    if (this.start != start || this.end != end || this.resize != newSize) {
      this.start = start;
      this.end = end;
      this.resize = newSize;
      if (cache == null) {
        cache = new IntList(newSize);
      }
      else {
        cache.clear();
      }
      // The start index is the first entry. For newSize of 2 or less the loop below doesn't run,
      // so setBucketRange never divides by resize - 2 = 0.
      cache.push(start);
      long previousPoint = sampleAt(start);
      // Int pairs for bucket range calculation
      IntPair bucketRange = new IntPair(null);
      IntPair nextBucketRange = new IntPair(null);
      for (int i = 1; i < newSize - 1; i++) {
        setBucketRange(i, bucketRange);
        int minIndex = bucketRange.min;
        int maxIndex = bucketRange.max;
        setBucketRange(i + 1, nextBucketRange);
        long nextAverage = averageBucket(nextBucketRange);
        int maxArea = 0;
        int maxAreaIndex = 0;
        long pt2 = 0L;
        for (int j = minIndex; j <= maxIndex; j++) {
          long pt3 = sampleAt(j);
          int area =
            triangleArea((int) (previousPoint >> 32), (int) previousPoint,//P1(xi, yi)
                         (int) (pt3 >> 32), (int) pt3,//P2(xi+1, yi+1)
                         (int) (nextAverage >> 32), (int) nextAverage);//Point moyen des elements xi+2
          // The maxAreaIndex test takes the first candidate unconditionally, so a bucket whose
          // triangles all have area 0 still yields an index.
          if (area > maxArea || maxAreaIndex == 0) {
            maxAreaIndex = j;
            pt2 = pt3;
            maxArea = area;
          }
        }
        cache.push(maxAreaIndex);
        previousPoint = pt2;
      }
    }
  }

  /**
   * Gives twice the triangle's area, from the cross product of two edges; the factor of two
   * doesn't change which candidate wins.
   */
  private int triangleArea(int xi, int yi, int xi1, int yi1, int xi2, int yi2) {
    return Math.abs((xi - xi2) * (yi1 - yi) - (xi - xi1) * (yi2 - yi));
  }

  private long averageBucket(IntPair nextBucketRange) {
    int avgX = 0;
    int avgY = 0;
    int bucketSize = 0;
    for (int i = nextBucketRange.min; i <= nextBucketRange.max; ++i) {
      long pt3;
      try {
        pt3 = sampleAt(i);
      }
      catch (ArrayIndexOutOfBoundsException e) {
        DebugAssertLog.logError(LOG_TAG, e);
        break;
      }
      avgX += (int) (pt3 >> 32);
      avgY += (int) (pt3);
      ++bucketSize;
    }
    // If no sample was read, the divisor becomes 1 and the result is (0, 0) instead of a division
    // by zero.
    if (bucketSize == 0) {
      bucketSize = 1;
    }
    avgX = avgX / bucketSize;
    avgY = avgY / bucketSize;
    // The mask keeps a negative y from sign-extending over x: with y = -1 and no mask, the whole
    // long would be -1.
    return (long) avgX << 32 | (long) avgY & 0xFFFFFFFFL;
  }

  private void setBucketRange(int index, IntPair bucketRange) {
    if (index == 0) {
      bucketRange.setBounds(start, start);
    }
    else if (index == resize) {
      bucketRange.setBounds(end, end);
    }
    else {
      // Between start and end
      int availableSpace = (end - start + 1) - 2;
      int average = availableSpace / (resize - 2);
      int remainder = availableSpace % (resize - 2);
      bucketRange.min = start + 1 + (index - 1) * average;
      if ((index - 1) < remainder) {
        bucketRange.min += index - 1;
      }
      else {
        bucketRange.min += remainder;
      }
      bucketRange.max = bucketRange.min + average - 1;
      if ((index - 1) < remainder) {
        ++bucketRange.max;
      }
    }
  }

  public LineDecimator(int totalSize) {
    this.totalSize = totalSize;
  }

  public final int getCachedValue(int index) {
    return cache != null && index >= 0 && index < cache.size() ? cache.get(index) : -1;
  }

  protected abstract long sampleAt(int index);

  public void reset() {
    cache = null;
  }

  private static String decodeChars(final char[] cipher) {
    final int length = cipher.length;
    final char[] plain = cipher;
    for (int i = 0; length > i; ++i) {
      switch (i % 5) {
        case 0:
          plain[i] = (char) (plain[i] ^ (char) 25);
          break;
        case 1:
          plain[i] = (char) (plain[i] ^ (char) 126);
          break;
        case 2:
          plain[i] = (char) (plain[i] ^ (char) 75);
          break;
        case 3:
          plain[i] = (char) (plain[i] ^ (char) 72);
          break;
        case 4:
          plain[i] = (char) (plain[i] ^ (char) 88);
          break;
        default:
      }
    }
    return new String(plain).intern();
  }

  private static char[] toKeyChars(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ 88);
    }
    return chars;
  }

}
