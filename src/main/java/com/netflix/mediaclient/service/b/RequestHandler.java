package com.netflix.mediaclient.service.b;

/**
 * Returning false does not always mean rejection; RequestDispatchAgent returns false for requests
 * it buffers.
 */
public interface RequestHandler {
    /**
     * Handle Netflix data request
     * @param request The Netflix data request
     * @return true if the request is handled
     */
    boolean handle(com.netflix.mediaclient.servicemgr.DataRequest request);
}
