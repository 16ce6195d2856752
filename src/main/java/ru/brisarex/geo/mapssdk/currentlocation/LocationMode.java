package ru.brisarex.geo.mapssdk.currentlocation;

/**
 * States of location data and camera following; each constant describes its meaning.
 */
public enum LocationMode {

    /**
     * Нет данных по текущему местоположению либо камера не следует за ним
     */
    NotActive,
    /**
     * Последние данные есть, камера сфокусирована на текущее местоположение
     */
    Active,
    /**
     * Последние данные о геолокации есть, но камера уже не следует за ними
     */
    Free,
}
