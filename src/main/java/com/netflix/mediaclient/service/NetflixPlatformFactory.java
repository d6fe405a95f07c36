/*
 * Builds the platform's fixed set of agents from a client context and hands them, in creation
 * order, to a new ExecutorDeliveryPlatform. A logger platform and a connection factory are made
 * once from the context. The connection factory is shared by the request dispatch and msl agents.
 * One NullCryptoProviderFactory instance is shared by the configuration and msl agents. One
 * agent's class is found at runtime and constructed reflectively, and any failure there is
 * rethrown unchecked, unwrapped to its cause when it has one.
 */
package com.netflix.mediaclient.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.netflix.mediaclient.service.b.RequestAgent;
import com.netflix.mediaclient.service.b.RequestDispatchAgent;
import com.netflix.mediaclient.service.user.UserAgentImpl;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.List;

final class NetflixPlatformFactory {

    /**
     * An empty tag array, given only to the request dispatch agent.
     */
    private static final String[] NO_TAGS = new String[] {};

    private static final String[] NETWORK_TAGS = new String[] { "network"};
    private static final String[] CONFIG_TAGS = new String[] { "config" };
    private static final String[] MSL_USER_TAGS = new String[] { "msl", "user" };
    private static final String[] USER_TAGS = new String[] { "user" };

    private static final String[] MSL_TAGS = new String[] { "msl" };
    private static final String[] LOGGING_TAGS = new String[] { "msl" };

    private NetflixPlatformFactory() {
        // not allowed
    }

    /**
     * Synchronized on the class, so two calls never interleave building their agent lists. A null
     * context throws IllegalArgumentException before anything is built. Agents reach
     * ExecutorDeliveryPlatform in the order they are added here.
     */
    synchronized static ExecutorDeliveryPlatform create(PlatformClientContext platformClientContext) {
        // create services
        if(platformClientContext == null)
            throw new IllegalArgumentException("Application context can not be null!");

        List<Agent> agents = new ArrayList<Agent>();

        // common services
        final Context context = platformClientContext.getContext();
        final com.netflix.mediaclient.service.c.NetflixPlatform loggerPlatform = com.netflix.mediaclient.service.c.LoggerSetup.createPlatform(context);
        final com.netflix.mediaclient.net.DefaultConnectionFactory netConfig = new com.netflix.mediaclient.net.DefaultConnectionFactory(context);

        RequestAgent requestDispatchAgent = new RequestDispatchAgent(platformClientContext, NO_TAGS, netConfig);
        agents.add(requestDispatchAgent);

        // config agent to handle configuration 
        com.netflix.mediaclient.service.configuration.b.NullCryptoProviderFactory config = new com.netflix.mediaclient.service.configuration.b.NullCryptoProviderFactory();
        Agent configAgent = new com.netflix.mediaclient.service.configuration.ConfigurationAgentImpl(platformClientContext, NETWORK_TAGS, config);
        agents.add(configAgent);

        // msl agent
        Agent mslAgent = new com.netflix.mediaclient.service.msl.MslAgentImpl(platformClientContext, netConfig, config, CONFIG_TAGS);
        agents.add(mslAgent);

        Agent dispatcherListener = new UserAgentImpl(platformClientContext, MSL_TAGS);
        agents.add(dispatcherListener);

        // Receives the loggerPlatform created from the context at the top of this method.
        Agent loggingAgent = new com.netflix.mediaclient.service.c.LoggingAgentImpl(platformClientContext, loggerPlatform, LOGGING_TAGS);
        agents.add(loggingAgent);

        // agent class loaded by reflection
        Agent loadedAgent;
        try {
            // The helper's result is cast to Class. The class must declare a constructor taking a
            // PlatformClientContext and a String[], or getDeclaredConstructor throws
            // NoSuchMethodException into the catch below.
            Class<?> klass = (Class<?>) com.netflix.mediaclient.c.BuildConfig.CacheDispatcher((char)(View.resolveSize(0, 0) + 27047), 41 - TextUtils.getOffsetBefore("", 0), (ViewConfiguration.getScrollBarSize() >> 8) + 325);
            loadedAgent = (Agent)klass.getDeclaredConstructor(PlatformClientContext.class, String[].class).newInstance(platformClientContext, MSL_USER_TAGS);
        } catch (Throwable e) {
            // A constructor failure arrives as InvocationTargetException, so its cause is the
            // agent's own exception. Throwables without a cause, such as NoSuchMethodException,
            // are rethrown as they are. Either way create ends abruptly and no platform is built.
            Throwable inner = e.getCause();
            if(inner == null)
                throw sneakyThrow(e);
            else
                throw sneakyThrow(inner);
        }
        // Reached only when reflective construction succeeded, so the list never holds a null
        // agent.
        agents.add(loadedAgent);

        Agent userAgent = new com.netflix.mediaclient.service.user.GameUserManagerAgent(platformClientContext, USER_TAGS);
        agents.add(userAgent);

       // A zero-length array makes toArray allocate one sized to the list, here seven agents.
       return new ExecutorDeliveryPlatform(platformClientContext, agents.toArray(new Agent[0]), null);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable propagates unchanged. Callers can write "throw
        // sneakyThrow(e)" to satisfy the compiler, and the method never returns normally.
        throw (T) thrown;
    }
}
