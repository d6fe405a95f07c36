/*
 * Orders cache entries by ascending timestamp, so DiskBasedCache evicts the oldest files first;
 * compare casts both raw arguments to EntryInfo.
 */
package com.netflix.mediaclient.util.b;

import java.util.Comparator;

class TimestampComparator
    implements Comparator
{

    final DiskBasedCache outer;

    /**
     * Returns -1, 0 or 1 by comparing rather than subtracting, which would overflow when narrowing
     * a long difference to int.
     */
    public int compareEntries(com.netflix.mediaclient.util.b.Cache.EntryInfo entryinfo, com.netflix.mediaclient.util.b.Cache.EntryInfo entryinfo1)
    {
        if (entryinfo.getTimestamp() == entryinfo1.getTimestamp())
        {
            return 0;
        }
        return entryinfo.getTimestamp() >= entryinfo1.getTimestamp() ? 1 : -1;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareEntries((com.netflix.mediaclient.util.b.Cache.EntryInfo)obj, (com.netflix.mediaclient.util.b.Cache.EntryInfo)obj1);
    }

    TimestampComparator(DiskBasedCache diskbasedcache)
    {
        super();
        outer = diskbasedcache;
    }
}
