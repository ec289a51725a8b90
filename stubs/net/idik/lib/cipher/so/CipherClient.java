// Stand-in for the class that the cipher.so build plugin generates to hide the app's keys and addresses.
// It decodes nothing: each method returns a setting (a system property), and every address is built from
// one setting, catalogue.url, that points at the catalogue stand-in (stubs/catalogue) on this machine.
package net.idik.lib.cipher.so;

public class CipherClient {
  private static String catalogue() {
    return System.getProperty("catalogue.url", "http://localhost:8765");
  }

  public static String dp() {
    return System.getProperty("cipher.dp", "developer");
  }

  public static String um() {
    return System.getProperty("cipher.um", "umeng-key");
  }

  public static String ad2() {
    return System.getProperty("cipher.ad2", "banner-unit");
  }

  public static String ad3() {
    return System.getProperty("cipher.ad3", "interstitial-unit");
  }

  public static String pp() {
    return catalogue() + "/pp";
  }

  public static String recup() {
    return catalogue() + "/recup";
  }

  public static String imgup() {
    return catalogue() + "/imgup";
  }

  public static String res() {
    return catalogue() + "/res";
  }

  public static String imgs() {
    return catalogue() + "/imgs";
  }

  public static String recicons() {
    return catalogue() + "/recicons/";
  }
}
