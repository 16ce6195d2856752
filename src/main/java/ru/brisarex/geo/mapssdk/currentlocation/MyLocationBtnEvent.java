package ru.brisarex.geo.mapssdk.currentlocation;

/**
 * Events carried by MyLocationBtnEventBus; None is its initial value.
 */
public enum MyLocationBtnEvent {

    /**
     * Нет события
     */
    None,
    /**
     * Первоначальная инициализация произошла
     */
    Initialized,
    /**
     * Клик по кнопке
     */
    ButtonClicked
}
