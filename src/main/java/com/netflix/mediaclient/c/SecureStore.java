package com.netflix.mediaclient.c;

import android.content.Context;

import com.netflix.mediaclient.util.Base64Text;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.StringUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecureStore extends SecureStoreBase {
    private JSONObject data;
    private Cipher cipher;

    SecureStore(Context ctx, com.netflix.mediaclient.service.configuration.esn.CacheDispatcher provider)
            throws JSONException {
        super(ctx, provider);
    }

    @Override
    protected final synchronized void persist() throws JSONException, IOException, GeneralSecurityException {
        // The whole map is encrypted and written under one preference key on every change.
        String encoded = Base64Text.encode(this.cipher.encrypt(this.data.toString().getBytes()));
        PreferenceUtils.Cache$Entry(this.context, "pref_secure_store", encoded);
    }

    @Override
    public final synchronized void store(String key, String value) {
        // A null key or value is ignored.
        if (!(key == null || value == null)) {
            try {
                String encoded = Base64Text.encode(value.getBytes());
                // Values are kept encoded in the map; the map is updated and saved only when this
                // check fails for the new and old value.
                if (!StringUtils.safeEquals(encoded, (String) this.data.opt(key))) {
                    this.data.put(key, encoded);
                    persist();
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    protected final synchronized String read(Context ctx) {
        String str = null;
        String stored = PreferenceUtils.Cache(ctx, "pref_secure_store", null);
        if (!StringUtils.isBlank(stored)) {
            try {
                str = new String(this.cipher.decrypt(Base64Text.decode(stored)), "UTF8");
            } catch (Throwable th) {
                // Unreadable store content is dropped.
                PreferenceUtils.remove(ctx, "pref_secure_store");
            }
        }
        // Null means nothing stored or unreadable content, which init() treats as an empty map.
        return str;
    }

    /**
     * Replaces the cipher and re-encrypts any held entries with it; a failed save leaves them only
     * in memory.
     */
    public final synchronized void initCipher() {
        try {
            Cipher created;
            try {
                // The cipher implementation is loaded reflectively.
                created = (Cipher) ((Class<?>) BuildConfig.CacheDispatcher((char) 0, 42, 0))
                        .getDeclaredConstructor(com.netflix.mediaclient.service.configuration.esn.CacheDispatcher.class)
                        .newInstance(this.esnProvider);
            } catch (Throwable e) {
                // Reflective construction wraps the constructor's own exception, so its cause is
                // thrown to surface that error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.cipher = created;
            // An empty map is not written.
            if (this.data.length() > 0) {
                try {
                    persist();
                } catch (Throwable th) {
                }
            }
        } catch (Throwable exception) {
            // Lets checked exceptions pass out without being declared.
            throw rethrow(exception);
        }
    }

    @Override
    public final synchronized String fetch(String key) {
        String str = null;
        if (key != null) {
            String str2 = (String) this.data.opt(key);
            if (str2 != null) {
                try {
                    str = new String(Base64Text.decode(str2), "UTF-8");
                } catch (Throwable th) {
                }
            }
        }
        return str;
    }

    @Override
    protected final void init() throws JSONException {
        try {
            Cipher created;
            try {
                // The cipher implementation is loaded reflectively.
                created = (Cipher) ((Class<?>) BuildConfig.CacheDispatcher((char) 0, 42, 0))
                        .getDeclaredConstructor(com.netflix.mediaclient.service.configuration.esn.CacheDispatcher.class)
                        .newInstance(this.esnProvider);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The cipher must be set before read(), which decrypts with it.
            this.cipher = created;
            String read = read(this.context);
            // Falls back to an empty map when nothing readable was stored.
            if (StringUtils.isNotBlank(read)) {
                this.data = new JSONObject(read);
            } else {
                this.data = new JSONObject();
            }
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    // Rethrows any throwable unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
