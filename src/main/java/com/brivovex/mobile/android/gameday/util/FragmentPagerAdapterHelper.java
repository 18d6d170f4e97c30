package com.brivovex.mobile.android.gameday.util;

/**
 * Simple util class to generate the android default id for fragments within FragmentPagerAdapter.
 */
public class FragmentPagerAdapterHelper {

  /**
   * The android framework defaults the fragment names for FragmentPagerAdapter
   * in the format of "android:switcher:{containerId}:{itemId}"
   * @param viewPagerId viewpager resource id
   * @param index index of the fragment
   * @return String, android default id
   */
  public static String makeFragmentName(int viewPagerId, int index) {
    // Must match the framework's tag exactly, or findFragmentByTag finds nothing. For example (5,
    // 2) gives "android:switcher:5:2".
    StringBuilder sb = new StringBuilder();
    sb.append("android:switcher:");
    sb.append(viewPagerId);
    sb.append(":");
    sb.append(index);
    return sb.toString();
  }
}
