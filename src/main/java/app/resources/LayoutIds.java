/*
 * Exposes two int ids, each assigned once in a static initializer.
 */
package app.resources;

public final class LayoutIds {

  public static final int FIRST_LAYOUT;

  public static final int SECOND_LAYOUT;

  static {
    FIRST_LAYOUT = 2131427330;
    SECOND_LAYOUT = 2131427345;
  }
}
