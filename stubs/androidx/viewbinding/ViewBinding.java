// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime of the Android build tools,
// not served by Maven Central): the one member that the bindings in nfgsdk/d implement.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
