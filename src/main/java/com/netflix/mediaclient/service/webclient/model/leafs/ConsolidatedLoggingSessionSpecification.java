package com.netflix.mediaclient.service.webclient.model.leafs;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the configuration's "consolidated_logging_specification": how often the logging
 * session it names is turned off, and how many of its events are dropped.
 */
public class ConsolidatedLoggingSessionSpecification {
    @SerializedName("session")
    public String session;
    @SerializedName("disableChancePercentagePerUserSession")
    public int disableChancePercentagePerUserSession;
    @SerializedName("suppressPercentagePerEvent")
    public int suppressPercentagePerEvent;
}
