// Stand-in for androidx.viewbinding (not served here): the view binding type.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
