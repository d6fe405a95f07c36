/*
 * Builds a hash set of encoder formats that holds MslEncoderFormat.Cache from construction onward,
 * alongside its creating AuthFailureError.
 */
package com.netflix.msl.client.a;

import com.netflix.msl.io.MslEncoderFormat;

import java.util.HashSet;

class AuthFailureError$2 extends HashSet<MslEncoderFormat> {
    final AuthFailureError outer;

    AuthFailureError$2(AuthFailureError outer) {
        super();
        this.outer = outer;
        add(MslEncoderFormat.Cache);
    }
}
