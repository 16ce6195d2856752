package ru.brisarex.geo.mapssdk.currentlocation.marker;

/**
 * Shows or hides the current-position marker; implementations do the drawing.
 */
public interface MyLocationMarker {

    /**
     * Показывает маркер текущей позиции на карте.
     */
    void show();

    /**
     * Скрывает маркер текущей позиции с карты.
     */
    void hide();
}
