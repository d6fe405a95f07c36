package com.netflix.mediaclient.a.c;

/**
 * Marks a screen that shows the outcome (status) of SDK calls to the user; NetflixActivity is one.
 */
public interface StatusListener {
}
