package ru.pelraro.maps.data;

public final class R {
    private R() {
    }
}
