/*
 * Static helpers that treat two numbers as equal when their difference is below a shared tolerance
 * of one millionth, with overloads for mixed int, long and double arguments.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Compares numbers with a fixed tolerance.
 */
public class SettingsReader {

   private static double tolerance = 1e-6;

   public static boolean nearlyEqual (double a, long b)
   {
      // The comparison is strict, so a difference of exactly 1e-6 counts as unequal.
      return Math.abs( a - b )  < tolerance ;

   }
   public static boolean nearlyEqual (double a, double b)
   {
      return Math.abs(a-b) < tolerance;

   }
   public static boolean nearlyEqual (long a, double b)
   {
      return Math.abs(a-b) < tolerance;

   }
   public static boolean nearlyEqual (double a, int b)
   {
      return Math.abs(a-b) < tolerance;

   }
   public static boolean nearlyEqual (int a, double b)
   {
      return Math.abs(a-b) < tolerance;

   }
}
