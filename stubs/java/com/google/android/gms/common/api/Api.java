/*
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api). Not the real library:
 * it needs no Google Play services; it only names an API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
