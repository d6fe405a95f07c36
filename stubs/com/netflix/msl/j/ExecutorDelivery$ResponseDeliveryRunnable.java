package com.netflix.msl.j;

/** Stand-in for the MSL library's user id token (the maker's library is not served); the msl client interface names it. */
public class ExecutorDelivery$ResponseDeliveryRunnable {
}
