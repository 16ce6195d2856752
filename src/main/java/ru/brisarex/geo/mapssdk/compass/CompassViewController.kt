package ru.brisarex.geo.mapssdk.compass

import ru.brisarex.geo.data.MapMode
import ru.brisarex.geo.data.Vector3
import ru.brisarex.geo.mapssdk.compass.handlers.map.CompassMapHandlerSelector
import ru.brisarex.geo.mapssdk.compass.handlers.sensor.CompassSensorHandlerSelector
import ru.brisarex.geo.mapssdk.compass.mode.CompassMode
import ru.brisarex.geo.mapssdk.compass.mode.ModeSwitcher
import ru.brisarex.geo.mapssdk.compass.mode.state.CompassControlsState
import ru.brisarex.geo.mapssdk.currentlocation.MyLocationBtnEvent
import ru.brisarex.geo.mapssdk.currentlocation.MyLocationBtnEventBus
import ru.brisarex.geo.mapssdk.eventbus.EventBus
import ru.brisarex.geo.mapssdk.map.MapViewDelegate
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent
import ru.brisarex.geo.mapssdk.map.event.Move
import ru.brisarex.geo.mapssdk.map.event.OnMapClicked
import ru.brisarex.geo.mapssdk.map.event.OnMapLongClicked

/**
 * Класс-контроллер компаса
 *
 * @param myLocationBtnEventBus шина событий нажатия на кнопку "моя геолокация"
 * @param modeSwitcher переключатель режимов компаса
 * @param compassMapHandlerSelector выбиратель обработчика событий карты для задействованного режима компаса
 * @param magnetometerEventBus [EventBus] с данными о магнитометре
 * @param sensorHandlerSelector выбиратель обработчика событий сенсоров для задействованного рехима компаса
 */
internal class CompassViewController(
    private val myLocationBtnEventBus: MyLocationBtnEventBus,
    private val modeSwitcher: ModeSwitcher,
    private val compassMapHandlerSelector: CompassMapHandlerSelector,
    private val magnetometerEventBus: EventBus<Vector3>,
    private val sensorHandlerSelector: CompassSensorHandlerSelector
) : CompassController {

    companion object {
        /**
         * Режим компаса по умолчанию
         */
        @get:JvmName("getDEFAULT_MODE\$mapssdk_common_prodRelease")
        internal val DEFAULT_MODE = CompassMode.LiveArrow
    }

    //  Интерфейс для работы с компасом
    private var viewDelegate: CompassViewDelegate? = null

    //  Делегат для доступа к состоянию карты
    private var mapViewDelegate: MapViewDelegate? = null

    //  Обработчик нажатия на кнопку "моя геолокация"
    private fun onCurrentLocationBtnClick(event: MyLocationBtnEvent): Unit {
        // The mode cycles only on an actual click and only while zoom and rotate are enabled;
        // other button events are ignored.
        if (mapViewDelegate?.isZoomRotateEnabled == true && event == MyLocationBtnEvent.ButtonClicked) {
            modeSwitcher.switchToNextMode().applyState(
                viewDelegate, mapViewDelegate, magnetometerEventBus
            ) { onSensorsEvent(it) }
        }
    }

    //  Обработчик событий от карты
    private fun onMapEvent(event: MapViewEvent) {
        // если пользователь сместил камеру или нажал на карту (обычным или долгим нажатием),
        // то переводим компас в парный режим
        if (event is Move || event is OnMapClicked || event is OnMapLongClicked ) {
            // Only user-initiated moves or taps drop the compass to Paired; programmatic camera
            // moves keep the current mode, and Paired is not re-applied when already active.
            if (event.userInitiated && modeSwitcher.getCurrentMode() != CompassMode.Paired) {
                modeSwitcher.resetToPairedMode()
                    .applyState(
                        viewDelegate, mapViewDelegate, magnetometerEventBus
                    ) { onSensorsEvent(it) }
            }
        }

        // Runs after any reset above, so the event goes to the handler of the mode now in effect.
        compassMapHandlerSelector.selectHandler(modeSwitcher.getCurrentMode())
            .handleEvent(event, viewDelegate, mapViewDelegate)
    }

    //  Обработчик событий сенсоров магнитометра о состоянии ориентации устройтва в пространстве
    private fun onSensorsEvent(bearingValues: Vector3) {
        // Readings equal to Vector3.EMPTY never reach a handler.
        if (bearingValues != Vector3.EMPTY) {
            sensorHandlerSelector.selectHandler(modeSwitcher.getCurrentMode())
                .handleEvent(bearingValues, viewDelegate, mapViewDelegate)
        }
    }

    //  Инициализация компаса
    override fun initialize(view: CompassViewDelegate, mapViewDelegate: MapViewDelegate) {
        this.viewDelegate = view
        this.mapViewDelegate = mapViewDelegate

        //  Подписываемся на события карты
        mapViewDelegate.subscribe(::onMapEvent)
        //  Подписываемся на события от шины событий к кнопке
        myLocationBtnEventBus.subscribe(::onCurrentLocationBtnClick)

        // Every initialize() starts from the default mode, whatever mode was active before.
        modeSwitcher.resetToDefaultMode().applyState(
            viewDelegate, mapViewDelegate, magnetometerEventBus
        ) { onSensorsEvent(it) }
    }

    //  Освобождение ресурсов
    override fun release() {
        // Kotlin bound references to the same method on the same instance compare equal, so this
        // matches the reference passed in initialize().
        mapViewDelegate?.unsubscribe(::onMapEvent)
        myLocationBtnEventBus.unsubscribe(::onCurrentLocationBtnClick)
        // After this, setMode() and sensor callbacks pass null delegates to applyState and the
        // handlers.
        viewDelegate = null
        mapViewDelegate = null
    }

    //  Устанока режима отображения компаса
    override fun setMode(mode: MapMode) {
        // Used as an expression, so the when must stay exhaustive over MapMode; Initial goes
        // through resetToDefaultMode rather than a fixed mode.
        when (mode) {
            MapMode.Free -> modeSwitcher.switchToParticularMode(CompassMode.Paired)
            MapMode.FollowLocation -> modeSwitcher.switchToParticularMode(CompassMode.LiveBackground)
            MapMode.FollowBearingAndLocation -> modeSwitcher.switchToParticularMode(CompassMode.LiveArrow)
            MapMode.Initial -> modeSwitcher.resetToDefaultMode()
        }.applyState(
            viewDelegate, mapViewDelegate, magnetometerEventBus
        ) { onSensorsEvent(it) }
    }
}
