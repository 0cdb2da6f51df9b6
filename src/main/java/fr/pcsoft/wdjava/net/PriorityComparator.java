/*
 * Orders Wi-Fi configurations by ascending priority; for example, priorities 3 and 7 compare as 3
 * - 7 = -4, so the configuration with priority 3 sorts first.
 */
package fr.pcsoft.wdjava.net;

import android.net.wifi.WifiConfiguration;

import java.util.Comparator;

final class PriorityComparator implements Comparator<WifiConfiguration>
	{
		@Override
		public int compare(WifiConfiguration p_conf1, WifiConfiguration p_conf2)
		{
			return p_conf1.priority - p_conf2.priority;
		}
	}
