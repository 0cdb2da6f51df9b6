/*
 * Constants for the search-history table: its URI path, table name, and window-name, query and
 * date columns, alongside the _ID and _COUNT columns from BaseColumns.
 */
package fr.pcsoft.wdjava.core.application;

import android.provider.BaseColumns;

public abstract interface SearchHistoryColumns
  extends BaseColumns
{
  public static final String PATH_SEARCH_HISTORY = "/wm_fmk_internal/search_history";
  public static final String TABLE_NAME = "search_history";
  public static final String COLUMN_WINDOW_NAME = "window_name";
  public static final String COLUMN_QUERY = "query";
  public static final String COLUMN_DATE = "date";
}
