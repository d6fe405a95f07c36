/*
 * Empty abstract class that declares no members and cannot be instantiated directly.
 */
package com.netflix.msl.client.a;

abstract class AuthFailureError {
}
