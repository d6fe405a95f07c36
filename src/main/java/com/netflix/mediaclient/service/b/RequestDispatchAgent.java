package com.netflix.mediaclient.service.b;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.AgentReadyListener;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.webclient.UserCredentialRegistry;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Msl requests go to the msl agent and then the queue, buffered while that agent is not ready.
 * Volley requests are queued only once the configuration agent supplies a value.
 */
public final class RequestDispatchAgent extends com.netflix.mediaclient.service.BaseAgent implements RequestAgent {

	/**
	 * onReady passes each buffered request through handle again; onFailed drops them all.
	 */
	private AgentReadyListener readyListener = new AgentReadyListener() {

		@Override
		public void onReady(Agent agent) {
			// Under the agent's lock, as handle adds, so no request is added while the list is replayed.
			synchronized (RequestDispatchAgent.this) {
				for(final com.netflix.mediaclient.service.msl.e.MslRequest dataRequest : pendingRequests) {
					handle(dataRequest);
				}
				pendingRequests.clear();
			}
		}

		@Override
		public void onFailed() {

			synchronized (pendingRequests) {
				// Takes the list's own lock, the same one its add uses.
				pendingRequests.clear();
			}
		}

	};
	
	/**
	 * A synchronized list, because handle adds under the agent's lock while the ready listener
	 * reads and clears from its callback.
	 */
	private List<com.netflix.mediaclient.service.msl.e.MslRequest> pendingRequests = Collections.synchronizedList(new ArrayList<com.netflix.mediaclient.service.msl.e.MslRequest>());

    private final com.netflix.mediaclient.net.ConnectionFactory netConfig;
    private RequestQueue requestQueue;

    public RequestDispatchAgent(PlatformClientContext context, String[] tags, com.netflix.mediaclient.net.ConnectionFactory netConfig) {
        super(context, tags);
        this.netConfig = netConfig;
    }

    @Override
    public final String getName() {
        return "network";
    }

    /**
     * Null returns false; any type other than the two handled throws IllegalStateException.
     * Synchronized, so checking readiness and queueing one request never overlap with another
     * call.
     */
    @Override
    public final synchronized boolean handle(com.netflix.mediaclient.servicemgr.DataRequest dataRequest) {

        if(dataRequest == null)
            return false;

        if(dataRequest instanceof com.netflix.mediaclient.service.msl.e.MslRequest) {
            com.netflix.mediaclient.service.msl.e.MslRequest mslDataRequest = (com.netflix.mediaclient.service.msl.e.MslRequest)dataRequest;
            com.netflix.mediaclient.service.msl.MslAgent mslAgent = serviceProvider.getAgent(com.netflix.mediaclient.service.msl.MslAgent.class);

            // buffer requests until the msl agent is ready
            if(!mslAgent.isReady()) {
                // False here means held, not rejected; the request is replayed when
                // readyListener.onReady runs.
                pendingRequests.add(mslDataRequest);
                return false;
            }

            mslAgent.prepareRequest(mslDataRequest);
            // requestQueue is only assigned in onInitialize(), so this path needs that method
            // to have run.
            requestQueue.add(mslDataRequest);
            return true;
        } else if(dataRequest instanceof com.netflix.mediaclient.service.webclient.volley.WebApiRequest) {
            return handleVolleyRequest((com.netflix.mediaclient.service.webclient.volley.WebApiRequest)dataRequest);
        } else {
            throw new IllegalStateException("Not supported implementation of NetflixDataRequest:" + dataRequest.getClass().getSimpleName());
        }
    }

    private boolean handleVolleyRequest(com.netflix.mediaclient.service.webclient.volley.WebApiRequest request) {

        // inspect request body
        String logTag = request.getClass().getSimpleName();
        if(!StringUtils.isNotBlank(logTag)) {
            final Object requestBody = request.getRequestType();
            if(!(requestBody instanceof String) && requestBody != null) {
                requestBody.toString();
            }
        }

        // User agent
        UserAgent userAgent =  serviceProvider.getAgent(UserAgent.class);

        // add user credentials if the request has none yet
        if(!request.hasCredentials() && userAgent != null && userAgent.getUserCredentialRegistry() != null) {
            UserCredentialRegistry ucr = userAgent.getUserCredentialRegistry();
            request.setCredentials(new com.netflix.mediaclient.service.webclient.UserCredentialSnapshot(ucr));
        }

        // configuration agent
        ConfigurationAgent configAgent = serviceProvider.getAgent(ConfigurationAgent.class);

        // set retry policy
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10 * 1000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));

        // add callback
        request.setConfigurationAgent(configAgent);

        // The request is queued only if getWebClient() is non-null. Otherwise it returns false and
        // the request is neither queued nor buffered.
        ConfigurationAgent configurationAgent = serviceProvider.getAgent(ConfigurationAgent.class);
        boolean ready = false;
        if(configurationAgent.getWebClient() != null) {
            ready = true;
            request.setApi(configurationAgent.getWebClient());
        }

        if(!ready)
            return false;

        // queue request
        requestQueue.add(request);

        return true;
    }
	
	/**
	 * Registers for msl readiness before the queue exists. NoCache means the queue never serves
	 * responses from a cache.
	 */
	@Override
	protected final void onInitialize() {

		// handle pending msl requests once the msl agent is ready
		com.netflix.mediaclient.service.msl.MslAgent mslAgent = serviceProvider.getAgent(com.netflix.mediaclient.service.msl.MslAgent.class);
		mslAgent.addReadyListener(readyListener);

		serviceProvider.getAgent(ConfigurationAgent.class);
        requestQueue = netConfig.createRequestQueue(new NoCache(), new ListenerNetwork(appContext, new com.netflix.mediaclient.service.msl.e.EndpointHurlStack(appContext, netConfig, 10 * 1000)), 4, "msl");

		// start dispatching
        requestQueue.start();

        setStatus(com.netflix.mediaclient.android.app.NetflixStatusCodes.OK);
	}

}
