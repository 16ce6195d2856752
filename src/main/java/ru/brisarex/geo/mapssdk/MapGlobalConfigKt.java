/*
 * Holds one static MapViewConfig, starting at MapViewConfig's DEFAULT, that the getter returns and
 * the setter replaces.
 */
package ru.brisarex.geo.mapssdk;

public final class MapGlobalConfigKt {

	private static MapViewConfig mapGlobalConfig = MapViewConfig.Companion.getDEFAULT();

	public static final MapViewConfig getMapGlobalConfig() {
		return mapGlobalConfig;
	}

	public static final void setMapGlobalConfig(final MapViewConfig mapGlobalConfig__) {
		MapGlobalConfigKt.mapGlobalConfig = mapGlobalConfig__;
	}
}
