package com.netflix.msl.client.a;

import com.netflix.msl.io.NetworkDispatcher$NetworkCallback;

import java.util.HashSet;

class AuthFailureError$2 extends HashSet<NetworkDispatcher$NetworkCallback> {
    final AuthFailureError outer;

    AuthFailureError$2(AuthFailureError outer) {
        super();
        this.outer = outer;
        // Only starting element; adding Cache again leaves the set unchanged.
        add(NetworkDispatcher$NetworkCallback.Cache);
    }
}
