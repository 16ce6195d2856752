/*
 * Location callback that pushes each location in a result into a LiveData on one of two view
 * models. When type is 0 the view model is cast to LocationViewModel and locationLiveData is set;
 * for any other type it is cast to MapFragmentViewModel and its loading LiveData is set. Each
 * setValue runs in its own try, so a failed location is skipped and the loop goes on.
 */
package app.ui2;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Iterator;

import ru.cyvezo.transport.activity.LocationViewModel;
import ru.cyvezo.transport.fragment.MapFragmentViewModel;

public final class LocationForwarder extends com.google.android.gms.location.LocationCallback {
    /**
     * Must match the view model's class: 0 needs a LocationViewModel, any other value a
     * MapFragmentViewModel, or every cast in the loop fails and is ignored.
     */
    public final int type;
    public final androidx.lifecycle.ViewModel viewModel;

    public LocationForwarder(androidx.lifecycle.ViewModel viewModel, int i) {
        this.type = i;
        this.viewModel = viewModel;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        int i = this.type;
        androidx.lifecycle.ViewModel model = this.viewModel;
        switch (i) {
            case 0:
                // Rejects a null result before the superclass is called.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "locationResult");
                super.onLocationResult(result);
                try {
                    Iterator<Location> it = result.getLocations().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else {
                            // LiveData.setValue must run on the main thread; a wrong thread or a
                            // failed cast is caught per item, and after the loop the LiveData
                            // holds the last location that was set.
                            try {
                                ((LocationViewModel) model).locationLiveData.setValue(it.next());
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "locationResult");
                super.onLocationResult(result);
                // Unlike the branch for type 0, no outer try surrounds this, so an exception from
                // getLocations or the iterator reaches the caller.
                Iterator<Location> it2 = result.getLocations().iterator();
                while (it2.hasNext()) {
                    try {
                        ((MapFragmentViewModel) model).loading.setValue(it2.next());
                    } catch (Exception ignored) {
                    }
                }
                return;
        }
    }
}
