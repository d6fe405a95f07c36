/*
 * Wraps the "nfxpref" SharedPreferences file in static getters and setters, and separately checks
 * MSL entity-authentication and key-exchange schemes against a token set at construction. Each
 * static method first returns a fallback (the caller's default, or false) when the context is
 * null, then opens the file with mode 0 and catches any Throwable, so no exception reaches the
 * caller. Writers stage one value on a fresh editor and call apply(), which queues the write. The
 * scheme checks share only the token field, and checkScheme relies on isSchemePermitted, turning a
 * false result into an exception.
 */
package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.netflix.msl.MslEntityAuthException;

public final class PreferenceUtils
    implements com.netflix.msl.h.EntityAuthenticationCheck
{

    /**
     * The token is set once here and later compared with equals, so it must pass the
     * StringUtils.isBlank check before it is stored.
     */
    public PreferenceUtils(String s)
    {
        if(StringUtils.isBlank(s))
        {
            throw new IllegalArgumentException("ESN missing!");
        } else
        {
            token = s;
            return;
        }
    }

    /**
     * Returns the stored long, or l when context is null or the read throws. For example, with no
     * key "x" stored, getLong(ctx, "x", 5) returns 5. A value of another type under s makes
     * getLong throw ClassCastException, which is caught, so l comes back then too.
     */
    public static long getLong(Context context, String s, long l)
    {
        boolean flag;
        if(context != null)
            flag = true;
        else
            flag = false;
        if(!flag)
            return l;
        try
        {
            l = context.getSharedPreferences("nfxpref", 0).getLong(s, l);
        }
        catch(Throwable throwable)
        {
            return l;
        }
        return l;
    }

    public static void commit(final Context context)
    {
        try
        {
            (new Thread(new Runnable() {

                @Override
                public final void run()
                {
                    context.getSharedPreferences("nfxpref", 0).edit().commit();
                }

            })).run();
            return;
        }
        catch(Throwable throwable)
        {
            return;
        }
    }

    /**
     * True means only that the edit was queued by apply(). The disk write happens later, and its
     * failure is not reported here.
     */
    public static boolean putInt(Context context, String s, int i)
    {
        boolean flag;
        if(context != null)
            flag = true;
        else
            flag = false;
        if(!flag)
            return false;
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences("nfxpref", 0).edit();
            editor.putInt(s, i);
            editor.apply();
        }
        catch(Throwable throwable)
        {
            return false;
        }
        return true;
    }

    /**
     * Reads a string with the same fallback rules as getLong. A null context, a missing key or a
     * thrown exception all yield s1 unchanged.
     */
    public static String Cache(Context context, String s, String s1)
    {
        boolean flag;
        if(context != null)
            flag = true;
        else
            flag = false;
        if(!flag)
            return s1;
        try
        {
            s1 = context.getSharedPreferences("nfxpref", 0).getString(s, s1);
        }
        catch(Throwable throwable)
        {
            return s1;
        }
        return s1;
    }

    /**
     * Unlike the other writers, this one also returns false when getSharedPreferences or edit()
     * yields null. Removing a key that is absent still returns true.
     */
    public static boolean remove(Context context, String s)
    {
        boolean flag;
        if(context != null)
            flag = true;
        else
            flag = false;
        if(!flag)
            return false;
        try
        {
            SharedPreferences preferences = context.getSharedPreferences("nfxpref", 0);
            if(preferences == null)
                return false;
            SharedPreferences.Editor editor = preferences.edit();
            if(editor == null)
                return false;
            editor.remove(s);
            editor.apply();
        }
        catch(Throwable throwable)
        {
            return false;
        }
        return true;
    }

    public static boolean putBoolean(Context context, String s, boolean flag)
    {
        boolean flag1;
        // flag1 stays true once the null-context check passes, so the final return gives true
        // after the edit is queued.
        flag1 = true;
        if(context == null)
            flag1 = false;
        if(!flag1)
            return false;
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences("nfxpref", 0).edit();
            editor.putBoolean(s, flag);
            editor.apply();
        }
        catch(Throwable throwable)
        {
            return false;
        }
        return flag1;
    }

    /**
     * There is no default parameter. A null context, a missing key and a failed read all give
     * false, so callers cannot tell a stored false from an absent key.
     */
    public static boolean getBoolean(Context context, String s)
    {
        boolean flag;
        if(context != null)
            flag = true;
        else
            flag = false;
        if(!flag)
            return false;
        try
        {
            SharedPreferences preferences = context.getSharedPreferences("nfxpref", 0);
            flag = preferences.getBoolean(s, false);
        }
        catch(Throwable throwable)
        {
            return false;
        }
        return flag;
    }

    public static boolean putLong(Context context, String s, long l)
    {
        boolean flag;
        if(context != null)
            flag = true;
        else
            flag = false;
        if(!flag)
            return false;
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences("nfxpref", 0).edit();
            editor.putLong(s, l);
            editor.apply();
        }
        catch(Throwable throwable)
        {
            return false;
        }
        return true;
    }

    /**
     * Also rejects a null key. s1 may be null; on Android, putString with a null value acts like
     * remove(s), so that call clears the key and still returns true.
     */
    public static boolean Cache$Entry(Context context, String s, String s1)
    {
        boolean flag;
        if(context != null && s != null)
            flag = true;
        else
            flag = false;
        if(!flag)
            return false;
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences("nfxpref", 0).edit();
            editor.putString(s, s1);
            editor.apply();
        }
        catch(Throwable throwable)
        {
            return false;
        }
        return true;
    }

    @Override
    public final void checkScheme(String s, com.netflix.msl.d.EntityAuthenticationScheme executordelivery)
        throws MslEntityAuthException
    {
        // The exception message ends with the identity, a colon, and the scheme's getName(), so
        // the rejected pair is visible in logs.
        if(!isSchemePermitted(s, executordelivery))
            throw new MslEntityAuthException(com.netflix.msl.MslError.NetworkImageView$1$1, (new StringBuilder("Authentication Scheme for Device Type Not Supported ")).append(s).append(":").append(executordelivery.getName()).toString());
        else
            return;
    }

    @Override
    public final boolean isKeyExchangeSchemePermitted(String s, com.netflix.msl.b.KeyExchangeScheme defaultretrypolicy)
    {
        // Matches only when s equals the token and the scheme is KeyExchangeSchemes.WIDEVINE by
        // identity.
        if(!token.equals(s))
            return false;
        return defaultretrypolicy == com.netflix.msl.b.KeyExchangeSchemes.WIDEVINE;
    }

    @Override
    public final boolean isSchemePermitted(String s, com.netflix.msl.d.EntityAuthenticationScheme executordelivery)
    {
        // For EntityAuthenticationScheme.NONE the identity must equal the token.
        // EntityAuthenticationSchemes.WIDEVINE is accepted for any identity.
        if(executordelivery == com.netflix.msl.d.EntityAuthenticationScheme.NONE)
            return token.equals(s);
        return executordelivery == com.netflix.msl.d.EntityAuthenticationSchemes.WIDEVINE;
    }

    /**
     * This is the only instance state. The constructor guarantees it is neither null nor blank, so
     * token.equals(s) cannot throw, and a null s simply compares false.
     */
    private String token;
}
