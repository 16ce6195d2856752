package ru.brisarex.geo.data

enum class MapEventType {
    None,
    Move,
    MoveStart,
    MoveEnd,
    Rotate,
    RotateStart,
    RotateEnd,
    Zoom,
    ZoomStart,
    ZoomEnd,
    OnClusterClicked,
    OnMapClicked,
    OnMapLongClicked,
    OnMarkerClicked
}
