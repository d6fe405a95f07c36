package com.netflix.msl.a;

import com.netflix.msl.MslException;
import com.netflix.msl.MslKeyExchangeException;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the MSL library's message context (the maker's library is not served): what one
 * outgoing message carries and how it is protected, as the msl client's message context gives it.
 */
public interface MessageContext {
    /** Why the library asks the context for user authentication data again; no reason is named here. */
    enum ReauthCode {
    }

    Map<String, com.netflix.msl.e.CryptoContext> getCryptoContexts();

    /** Writes the message's payload. */
    void write(MessageOutputStream output) throws IOException;

    MessageDebugContext getDebugContext();

    com.netflix.mediaclient.a.c.TransportConnection Cache();

    void updateServiceTokens(MessageServiceTokenBuilder serviceTokens, boolean handshake) throws MslException;

    /** The key request data sent with the message. */
    Set<com.netflix.msl.b.KeyRequestData> getKeyRequestData() throws MslKeyExchangeException;

    com.netflix.msl.f.UserAuthenticationData getUserAuthData(ReauthCode reason, boolean renewable, boolean required);

    String getRemoteEntityIdentity();

    boolean isNonReplayable();

    boolean isIntegrityProtected();

    boolean isEncrypted();

    boolean isEntityAuthDataRestrictedToRenewal();

    boolean isEntityAuthDataSentWithMasterToken();

    String getUserId();

    boolean NetworkDispatcher();
}
