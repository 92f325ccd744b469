/*
 * Exposes one int id, assigned once in a static initializer.
 */
package app.resources;

public final class MenuIds {

  public static final int MENU;

  static {
    MENU = 2131689472;
  }
}
