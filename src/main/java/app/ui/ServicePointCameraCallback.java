/*
 * A map camera animation callback. When the animation finishes and a tag is present, it launches
 * ShowServicePointSheetJob in the MapFragment's lifecycle scope. A cancelled animation does
 * nothing.
 */
package app.ui;

import com.google.android.gms.maps.GoogleMap;

import app.host.session.DimensionUtils;
import androidx.lifecycle.LifecycleOwnerKt;
import ru.cyvezo.transport.api.models.map.MapTag;

public final class ServicePointCameraCallback implements GoogleMap.CancelableCallback {
   public final MapTag tag;
   public final MapFragment owner;

   public ServicePointCameraCallback(MapTag tag, MapFragment owner) {
      this.tag = tag;
      this.owner = owner;
   }

   @Override
   public final void onCancel() {
   }

   @Override
   public final void onFinish() {
      MapTag tag = this.tag;
      // A null tag skips showing the sheet entirely.
      if (tag != null) {
         MapFragment owner = this.owner;
         // The job is launched in the fragment's lifecycleScope through DimensionUtils.launch.
         DimensionUtils.launch(LifecycleOwnerKt.getLifecycleScope(owner), null, null, new ShowServicePointSheetJob(owner, tag, null), 3);
      }
   }
}
