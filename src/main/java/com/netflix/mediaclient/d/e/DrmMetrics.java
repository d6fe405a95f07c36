/*
 * Collects the string names of DRM metrics in DrmMetrics.MetricKeys, a holder of constants that
 * cannot be instantiated; the interface itself only extends DrmEvents and declares no methods.
 * Names follow the pattern drm.mediadrm.<operation>.<ok or error>.<count, list or timing>, so an
 * operation's counters and error list share one prefix.
 */
package com.netflix.mediaclient.d.e;

public interface DrmMetrics extends DrmEvents {

    public final class MetricKeys {
        /**
         * Each session operation has an ok count, an error count and an error list;
         * open_session.ok.count and open_session.error.list, for example, belong to one operation.
         */
        public static final String CLOSE_SESSION_OK_COUNT = "drm.mediadrm.close_session.ok.count";
        public static final String CLOSE_SESSION_ERROR_COUNT = "drm.mediadrm.close_session.error.count";
        public static final String OPEN_SESSION_ERROR_LIST = "drm.mediadrm.open_session.error.list";
        public static final String OPEN_SESSION_ERROR_COUNT = "drm.mediadrm.open_session.error.count";
        public static final String OPEN_SESSION_OK_COUNT = "drm.mediadrm.open_session.ok.count";
        public static final String CLOSE_SESSION_ERROR_LIST = "drm.mediadrm.close_session.error.list";
        public static final String GET_KEY_REQUEST_ERROR_COUNT = "drm.mediadrm.get_key_request.error.count";
        /**
         * Session start and end times are in milliseconds, while the average timing keys below are
         * in microseconds, as their suffixes state.
         */
        public static final String SESSION_START_TIMES_MS = "drm.mediadrm.session_start_times_ms";
        public static final String SESSION_END_TIMES_MS = "drm.mediadrm.session_end_times_ms";
        public static final String GET_KEY_REQUEST_OK_COUNT = "drm.mediadrm.get_key_request.ok.count";
        public static final String PROVIDE_KEY_RESPONSE_OK_COUNT = "drm.mediadrm.provide_key_response.ok.count";
        /**
         * Timing exists only on the ok path of get_key_request and provide_key_response; their
         * errors have counts and lists but no timing.
         */
        public static final String GET_KEY_REQUEST_OK_AVERAGE_TIME_MICROS = "drm.mediadrm.get_key_request.ok.average_time_micros";
        public static final String PROVIDE_KEY_RESPONSE_ERROR_COUNT = "drm.mediadrm.provide_key_response.error.count";
        public static final String PROVIDE_KEY_RESPONSE_ERROR_LIST = "drm.mediadrm.provide_key_response.error.list";
        public static final String GET_KEY_REQUEST_ERROR_LIST = "drm.mediadrm.get_key_request.error.list";
        public static final String GET_PROVISION_REQUEST_ERROR_COUNT = "drm.mediadrm.get_provision_request.error.count";
        public static final String GET_PROVISION_REQUEST_ERROR_LIST = "drm.mediadrm.get_provision_request.error.list";
        public static final String PROVIDE_KEY_RESPONSE_OK_AVERAGE_TIME_MICROS = "drm.mediadrm.provide_key_response.ok.average_time_micros";
        public static final String PROVIDE_PROVISION_RESPONSE_OK_COUNT = "drm.mediadrm.provide_provision_response.ok.count";
        /**
         * Holds the same string as PROVIDE_KEY_RESPONSE_OK_COUNT, so both constants name one
         * metric and a lookup by either finds the same entry.
         */
        public static final String PROVIDE_KEY_RESPONSE_OK_COUNT_2 = "drm.mediadrm.provide_key_response.ok.count";
        public static final String PROVIDE_PROVISION_RESPONSE_ERROR_LIST = "drm.mediadrm.provide_provision_response.error.list";
        /**
         * The device unique id keys follow the same pattern: an ok count plus an error count and
         * an error list.
         */
        public static final String GET_DEVICE_UNIQUE_ID_ERROR_LIST = "drm.mediadrm.get_device_unique_id.error.list";
        public static final String GET_DEVICE_UNIQUE_ID_ERROR_COUNT = "drm.mediadrm.get_device_unique_id.error.count";
        public static final String PROVIDE_PROVISION_RESPONSE_ERROR_COUNT = "drm.mediadrm.provide_provision_response.error.count";
        /**
         * Key status keys use two prefixes: PENDING, OUTPUT_NOT_ALLOWED and USABLE sit under
         * key_status_change, while INTERNAL_ERROR and EXPIRED sit under key_status, so matching
         * one prefix finds only part of them.
         */
        public static final String KEY_STATUS_CHANGE_PENDING_COUNT = "drm.mediadrm.key_status_change.PENDING.count";
        public static final String KEY_STATUS_INTERNAL_ERROR_COUNT = "drm.mediadrm.key_status.INTERNAL_ERROR.count";
        public static final String KEY_STATUS_EXPIRED_COUNT = "drm.mediadrm.key_status.EXPIRED.count";
        public static final String KEY_STATUS_CHANGE_OUTPUT_NOT_ALLOWED_COUNT = "drm.mediadrm.key_status_change.OUTPUT_NOT_ALLOWED.count";
        /**
         * Event counters put the upper-case event name inside the key, one counter per event kind.
         */
        public static final String EVENT_SESSION_RECLAIMED_COUNT = "drm.mediadrm.event.SESSION_RECLAIMED.count";
        public static final String EVENT_PROVISION_REQUIRED_COUNT = "drm.mediadrm.event.PROVISION_REQUIRED.count";
        public static final String EVENT_VENDOR_DEFINED_COUNT = "drm.mediadrm.event.VENDOR_DEFINED.count";
        public static final String EVENT_KEY_EXPIRED_COUNT = "drm.mediadrm.event.KEY_EXPIRED.count";
        public static final String EVENT_KEY_NEEDED_COUNT = "drm.mediadrm.event.KEY_NEEDED.count";
        public static final String KEY_STATUS_CHANGE_USABLE_COUNT = "drm.mediadrm.key_status_change.USABLE.count";
        public static final String GET_DEVICE_UNIQUE_ID_OK_COUNT = "drm.mediadrm.get_device_unique_id.ok.count";

        /**
         * The private constructor keeps MetricKeys a pure holder of constants.
         */
        private MetricKeys() {
        }
    }
}
