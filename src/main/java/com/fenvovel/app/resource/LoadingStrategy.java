/*
 * Resource loading strategies, each tied to a fixed integer code that value() returns; none uses
 * 99.
 */
package com.fenvovel.app.resource;

public enum LoadingStrategy {

    local(10),
    remote(20),
    localThenRemote(30),
    localUpdate(40),
    remoteUpdate(50),
    remoteThenLocal(60),
    none(99);

    private int value;

    LoadingStrategy(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
