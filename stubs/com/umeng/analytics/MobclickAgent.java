// Stand-in for Umeng's analytics SDK (not served): keeps the page events it is told, in order; sends nothing.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
  public enum PageMode { AUTO }

  /** "start:<page>" and "end:<page>", in the order they were told. */
  public static final List<String> events = new ArrayList<>();

  public static PageMode pageMode;

  public static void onPageStart(String page) {
    events.add("start:" + page);
  }

  public static void onPageEnd(String page) {
    events.add("end:" + page);
  }

  public static void setPageCollectionMode(PageMode mode) {
    pageMode = mode;
  }
}
