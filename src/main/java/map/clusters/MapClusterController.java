/*
 * Translates the app's cluster and location models into the map SDK's types and forwards them to
 * the wrapped map controller. addCluster converts every marker of a Cluster2 into a MarkerEntity
 * and then adds the whole list to the map as one Cluster with the model's radius and colours. Each
 * marker gets its coordinates through DimensionUtils.toMapLocation, a fixed vector drawable, and
 * an ImageAlignment chosen from its anchor. animateTo and moveCameraTo both end in
 * setCenterWithZoom on the same controller. The compass and my-location controllers are only held
 * in fields for callers to reach.
 */
package map.clusters;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import app.host.session.DimensionUtils;
import kotlin.collections.CollectionsKt;
import map.model.Anchor;
import map.model.Alignment;
import map.model.Center;
import map.model.Cluster2;
import map.model.DefaultImageSource;
import map.model.ImageSource;
import map.model.MapLocation2;
import map.model.MarkerEntity2;

import java.util.ArrayList;
import java.util.Iterator;

import ru.brisarex.geo.data.Cluster;
import ru.brisarex.geo.data.ImageAlignment;
import ru.brisarex.geo.data.MapLocation;
import ru.brisarex.geo.data.MarkerEntity;
import ru.brisarex.geo.data.ResourceSrc;
import ru.brisarex.geo.mapssdk.compass.CompassController;
import ru.brisarex.geo.mapssdk.currentlocation.MyLocationBtnController;
import ru.brisarex.geo.mapssdk.map.MapController;
import ru.cyvezo.transport.R;

public final class MapClusterController {

    /**
     * Receives every cluster and camera call made by this class, and is never null because the
     * constructor checks it.
     */
    public final MapController mapController;

    /**
     * The same controller, under the name the map screen's coroutines use.
     */
    public final MapController map;

    /**
     * May be null, since the constructor does not check it.
     */
    public final CompassController compassController;

    /**
     * Not null-checked either, and only held here for callers.
     */
    public final MyLocationBtnController myLocationButtonController;

    public MapClusterController(MapController mapController, MyLocationBtnController myLocationBtnController, CompassController compassController) {
        // Only the map controller is required, so a null here fails at construction rather than on
        // the first cluster or camera call.
        Intrinsics.checkNotNullParameter(mapController, "mapController");
        this.mapController = mapController;
        this.map = mapController;
        this.myLocationButtonController = myLocationBtnController;
        this.compassController = compassController;
    }

    /**
     * Builds the whole marker list before touching the map, so an unsupported image source or
     * anchor on any marker throws and leaves the cluster unadded. An empty marker list still adds
     * an empty cluster.
     */
    public final void addCluster(Cluster2 clusterModel) {
        MarkerEntity markerEntity;
        String clusterId = clusterModel.id;
        Iterable markers = clusterModel.markers;
        // Presizes the list to the marker count when markers is a Collection, and to 10 otherwise.
        ArrayList markerEntities = new ArrayList(CollectionsKt.collectionSizeOrDefault(markers, 10));
        Iterator iterator = markers.iterator();
        while (iterator.hasNext()) {
            MarkerEntity2 marker = (MarkerEntity2) iterator.next();
            Intrinsics.checkNotNullParameter(marker, "<this>");
            MapLocation locationDto = DimensionUtils.toMapLocation(marker.coordinates);
            ImageSource imageSource = marker.imageSrc;
            Intrinsics.checkNotNullParameter(imageSource, "<this>");
            // DefaultImageSource is the only image source handled; any other kind throws
            // NoWhenBranchMatchedException.
            if (!(imageSource instanceof DefaultImageSource)) {
                throw new NoWhenBranchMatchedException();
            }
            // Every marker gets this same drawable, whatever image source it names.
            ResourceSrc resourceSrc = new ResourceSrc(R.drawable.map_vector_marker);
            Anchor anchorType = marker.alignment;
            Intrinsics.checkNotNullParameter(anchorType, "<this>");
            // Anchors are matched by equals against the Alignment constants, and each constant
            // selects one fixed ImageAlignment singleton as listed below.
            if (Intrinsics.areEqual(anchorType, Alignment.TOP)) {
                ImageAlignment.Bottom bottomImageAlignment = ImageAlignment.Bottom.INSTANCE;
                markerEntity = new MarkerEntity(marker.id, locationDto, resourceSrc, bottomImageAlignment);
            } else if (anchorType instanceof Center) {
                Center center = (Center) anchorType;
                ImageAlignment.Center centerImageAlignment = new ImageAlignment.Center(center.offsetX, center.offsetY);
                markerEntity = new MarkerEntity(marker.id, locationDto, resourceSrc, centerImageAlignment);
            } else if (Intrinsics.areEqual(anchorType, Alignment.RIGHT)) {
                ImageAlignment.Left leftImageAlignment = ImageAlignment.Left.INSTANCE;
                markerEntity = new MarkerEntity(marker.id, locationDto, resourceSrc, leftImageAlignment);
            } else if (Intrinsics.areEqual(anchorType, Alignment.TOP_LEFT)) {
                ImageAlignment.Right rightImageAlignment = ImageAlignment.Right.INSTANCE;
                markerEntity = new MarkerEntity(marker.id, locationDto, resourceSrc, rightImageAlignment);
            } else if (Intrinsics.areEqual(anchorType, Alignment.TOP_RIGHT)) {
                ImageAlignment.Top topImageAlignment = ImageAlignment.Top.INSTANCE;
                markerEntity = new MarkerEntity(marker.id, locationDto, resourceSrc, topImageAlignment);
            } else if (Intrinsics.areEqual(anchorType, Alignment.BOTTOM)) {
                ImageAlignment.BottomLeft bottomLeftImageAlignment = ImageAlignment.BottomLeft.INSTANCE;
                markerEntity = new MarkerEntity(marker.id, locationDto, resourceSrc, bottomLeftImageAlignment);
            } else if (Intrinsics.areEqual(anchorType, Alignment.LEFT)) {
                ImageAlignment.BottomRight bottomRightImageAlignment = ImageAlignment.BottomRight.INSTANCE;
                markerEntity = new MarkerEntity(marker.id, locationDto, resourceSrc, bottomRightImageAlignment);
            } else if (Intrinsics.areEqual(anchorType, Alignment.BOTTOM_LEFT)) {
                ImageAlignment.TopLeft topLeftImageAlignment = ImageAlignment.TopLeft.INSTANCE;
                markerEntity = new MarkerEntity(marker.id, locationDto, resourceSrc, topLeftImageAlignment);
            } else {
                // An anchor matching none of the cases throws, which aborts the whole cluster.
                if (!Intrinsics.areEqual(anchorType, Alignment.BOTTOM_RIGHT)) {
                    throw new NoWhenBranchMatchedException();
                }
                ImageAlignment.TopRight topRightImageAlignment = ImageAlignment.TopRight.INSTANCE;
                markerEntity = new MarkerEntity(marker.id, locationDto, resourceSrc, topRightImageAlignment);
            }
            markerEntities.add(markerEntity);
        }
        // A single call adds the cluster, with radius and colours passed through unchanged.
        this.mapController.addCluster(new Cluster(clusterId, markerEntities, clusterModel.radius, clusterModel.textColor, clusterModel.backgroundColor));
    }

    /**
     * Flies the camera to mapLocation at zoom, animated when animate is set (a cluster tap zooms
     * in toward the cluster this way).
     */
    public final void animateTo(MapLocation2 mapLocation, float zoom, boolean animate) {
        moveCameraTo(mapLocation, zoom, animate);
    }

    /**
     * Converts the location with the same DimensionUtils mapping used for markers, so camera
     * targets and marker positions share one coordinate conversion. The zoom and the animate flag
     * go to the SDK untouched.
     */
    public final void moveCameraTo(MapLocation2 mapLocation, float assumeZoom, boolean aminate) {
        Intrinsics.checkNotNullParameter(mapLocation, "mapLocation");
        MapLocation clusterLocation = DimensionUtils.toMapLocation(mapLocation);
        this.mapController.setCenterWithZoom(clusterLocation, assumeZoom, aminate);
    }
}
