package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Collects edits on one editor. Nothing is written until apply() applies them.
 */
public final class PreferenceEditor
{

    public PreferenceEditor(Context context)
    {
        this.context = context;
        // A failure is swallowed and editor stays null. apply() then throws, and the remove and
        // put methods return false.
        initEditor();
    }

    private boolean initEditor()
    {
        try
        {
            preferences = context.getSharedPreferences("nfxpref", 0);
            editor = preferences.edit();
        }
        catch(Throwable throwable)
        {
            return false;
        }
        return true;
    }

    public final void apply()
    {
        editor.apply();
    }

    public final boolean remove(String s)
    {
        if(StringUtils.isBlank(s))
            return false;
        try
        {
            editor.remove(s);
        }
        catch(Throwable throwable)
        {
            return false;
        }
        return true;
    }

    public final boolean putFalse(String s)
    {
        if(StringUtils.isBlank(s))
            return false;
        try
        {
            editor.putBoolean(s, false);
        }
        catch(Throwable throwable)
        {
            return false;
        }
        return true;
    }

    private Context context;
    private android.content.SharedPreferences.Editor editor;
    private SharedPreferences preferences;
}
