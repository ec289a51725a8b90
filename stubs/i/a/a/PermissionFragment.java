// Stand-in for a runtime-permission library (not served under any name): the headless fragment that asks
// the system and posts the outcome to a0.
package i.a.a;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

public class PermissionFragment extends Fragment {
  public MutableLiveData<a.a_2> a0 = new MutableLiveData<>();

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != b.REQUEST_CODE) return;
    for (int i = 0; i < permissions.length; i++) {
      if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
        if (!shouldShowRequestPermissionRationale(permissions[i])) a0.setValue(new a.a_2.c_2());
        return;
      }
    }
    a0.setValue(a.a_2.b.a);
  }
}
