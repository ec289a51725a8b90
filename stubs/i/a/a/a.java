// Stand-in for a runtime-permission library (not served under any name): a request for a host fragment,
// whose field a is its headless PermissionFragment; a_2 are the results it posts.
package i.a.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class a {
  private static final String TAG = "permission-request";

  public final PermissionFragment a;

  public a(Fragment host) {
    FragmentManager manager = host.getChildFragmentManager();
    PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
    if (fragment == null) {
      fragment = new PermissionFragment();
      manager.beginTransaction().add(fragment, TAG).commitNow();
    }
    this.a = fragment;
  }

  public abstract static class a_2 {
    /** Every permission asked for is granted. */
    public static final class b extends a_2 {
      public static final b a = new b();
    }

    /** A permission was denied for good: only the app's settings page can grant it now. */
    public static final class c_2 extends a_2 {
    }
  }
}
