// Stand-in for a runtime-permission library (not served under any name): the rationale dialog's "Yes",
// which asks the system for the denied permissions.
package i.a.a;

import android.content.DialogInterface;

import java.util.List;

public class b implements DialogInterface.OnClickListener {
  static final int REQUEST_CODE = 42;

  private final List<String> denied;
  private final PermissionFragment fragment;

  public b(List<String> denied, PermissionFragment fragment, String[] permissions, String message) {
    this.denied = denied;
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
  }
}
