/*
 * Declares a cache of byte arrays: put stores bytes and returns a String, get answers through a
 * ReadCallback rather than a return value, initialize reports loaded entries to a LoadListener,
 * and EntryInfo describes one entry's file name, profile id, size and timestamp.
 */
package com.netflix.mediaclient.util.b;

public interface Cache
{
    public static interface EntryInfo
    {

        public abstract String getFileName();

        public abstract String getProfileId();

        public abstract long getSize();

        public abstract long getTimestamp();
    }

    public static interface LoadListener
    {

        public abstract void onLoaded(EntryInfo aentryinfo[]);
    }

    public static interface ReadCallback
    {

        public abstract void onComplete(String s, String s1, byte abyte0[], long l);
    }

    public static interface WriteCallback
    {

        public abstract void onWritten(String s);
    }


    public abstract String put(String s, byte abyte0[], String s1);

    public abstract EntryInfo[] getEntries();

    public abstract void get(String s, ReadCallback readcallback);

    public abstract void initialize(LoadListener loadlistener);

    public abstract void remove(String s);
}
