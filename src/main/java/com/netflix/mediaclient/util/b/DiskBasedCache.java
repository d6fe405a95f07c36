/*
 * Stores byte arrays as files under a root directory, with an in-memory map from file name to
 * FileSystemEntry and a running byte total. initialize fills the map and total by walking the
 * directory tree, including per-profile subdirectories; until then the map holds only entries
 * written by this instance. put goes through write, which first evicts the oldest entries when the
 * total would pass 0x500000 bytes (5 MiB) or usable disk space is too small. write returns the
 * file name that get and remove take as their key. The public methods are synchronized on the
 * instance, so callbacks run while its lock is held.
 */
package com.netflix.mediaclient.util.b;

import android.os.SystemClock;

import com.netflix.mediaclient.util.HexAndPackageUtils;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.mediaclient.util.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DiskBasedCache
    implements Cache
{
    /**
     * Wraps a stream and adds up the bytes each read returns, ignoring the -1 end-of-stream
     * result; get reads count right after opening, when it is still 0.
     */
    private static class CountingInputStream extends FilterInputStream
    {

        private int count;

        public final int read()
            throws IOException
        {
            int i = super.read();
            if (i != -1)
            {
                count = 1 + count;
            }
            return i;
        }

        public final int read(byte abyte0[], int i, int j)
            throws IOException
        {
            int k = super.read(abyte0, i, j);
            if (k != -1)
            {
                count = k + count;
            }
            return k;
        }

        private CountingInputStream(InputStream inputstream)
        {
            super(inputstream);
            count = 0;
        }

    }


    /**
     * Keyed by the bare file name without the profile directory, the same string put returns and
     * get and remove accept.
     */
    private final Map<String, Cache.EntryInfo> entries = new HashMap<String, Cache.EntryInfo>();
    private int largestEntrySize;
    private final int maxSize;
    /**
     * Sum of tracked file sizes in bytes; initialize rebuilds it, write and remove adjust it, and
     * deletions subtract only when the total is at least the file's size.
     */
    private long totalSize;
    private final File rootDirectory;

    private DiskBasedCache(File file)
    {
        totalSize = 0L;
        rootDirectory = file;
        maxSize = 0x500000;
    }

    /**
     * Leaves the map empty and the total at zero until initialize or put runs.
     */
    public DiskBasedCache(File file, boolean flag)
    {
        this(file);
    }

    /**
     * Registers a file found on disk, taking its profile id from the hex-encoded parent directory
     * name and adding its length to the total.
     */
    private void addExistingFile(File file)
    {
        String s = FileSystemEntry.profileIdFromFile(rootDirectory, file);
        Cache.EntryInfo obj = new FileSystemEntry(s, file);
        entries.put(file.getName(), obj);
        totalSize = totalSize + obj.getSize();
    }

    /**
     * Loops because one read may return fewer bytes than asked, and stops at end of stream; a
     * short file then throws IOException, which get treats as a broken entry.
     */
    private static byte[] readFully(InputStream inputstream, int i)
        throws IOException
    {
        byte abyte0[] = new byte[i];
        int j = 0;
        while (j < i)
        {
            int k = inputstream.read(abyte0, j, i - j);
            if (k == -1)
            {
                break;
            }
            j = j + k;
        }
        if (j != i)
        {
            throw new IOException((new StringBuilder("Expected ")).append(i).append(" bytes, read ").append(j).append(" bytes").toString());
        }
        return abyte0;
    }

    /**
     * s is the key hashed into a file name unless s2 names the file, s1 is the profile id choosing
     * the subdirectory, and a non-blank s2 also makes the write append.
     */
    private synchronized String write(String s, byte abyte0[], String s1, Cache.WriteCallback writecallback, String s2)
    {
        ThreadUtils.assertBackgroundThread();
        int i = abyte0.length;
        if (i > largestEntrySize)
        {
            largestEntrySize = i;
        }
        boolean flag;
        // Example: with 5,000,000 bytes tracked and a 300,000-byte entry, 5,300,000 exceeds
        // 5,242,880, so eviction starts.
        if (totalSize + (long)i > 0x500000L)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        boolean flag1 = flag;
        if (!flag)
        {
            // Also evict when the directory has less usable space than the new entry needs
            File file = rootDirectory;
            long l;
            if (file != null && file.exists() && file.isDirectory())
            {
                l = file.getUsableSpace();
            } else
            {
                file.exists();
                l = 0L;
            }
            // A missing or non-directory root counts as zero usable space, so any non-empty entry
            // triggers eviction.
            flag1 = (long)i > l;
        }
        if (flag1)
        {
            // Evict oldest entries first until the new entry fits
            SystemClock.elapsedRealtime();
            // Copying into a list lets the map be changed while iterating; sorting puts the oldest
            // timestamp first.
            List<Cache.EntryInfo> list = new ArrayList<Cache.EntryInfo>(entries.values());
            Collections.sort(list, new TimestampComparator(this));
            for (Cache.EntryInfo entryinfo : list)
            {
                File file1 = getFile(entryinfo.getProfileId(), entryinfo.getFileName());
                long l1 = file1.length();
                if (file1.delete())
                {
                    if (totalSize >= l1)
                    {
                        totalSize = totalSize - l1;
                    }
                } else
                {
                    file1.getName();
                }
                // The entry leaves the map even when its file could not be deleted, while only a
                // successful delete lowers the total.
                entries.remove(entryinfo.getFileName());
                // Continuing the example, evicting a 100,000-byte oldest entry leaves 4,900,000,
                // and 4,900,000 + 300,000 = 5,200,000 is below 5,242,880, so the loop stops.
                if (totalSize + (long)i < 0x500000L)
                {
                    break;
                }
            }
        }
        File file = rootDirectory;
        long l2;
        if (file != null && file.exists() && file.isDirectory())
        {
            l2 = file.getUsableSpace();
        } else
        {
            file.exists();
            l2 = 0L;
        }
        // Without an explicit name the file name comes from hashing the key, so writing the same
        // key again reuses and overwrites the same file.
        File file2 = getFile(s1, FileSystemEntry.safeFileName(s, s2));
        try
        {
            // Appends when an explicit name is given and truncates otherwise; closing in finally
            // releases the file even when the write throws.
            OutputStream outputstream = new BufferedOutputStream(new FileOutputStream(file2, StringUtils.isNotBlank(s2)));
            try
            {
                outputstream.write(abyte0);
                outputstream.flush();
            }
            finally
            {
                outputstream.close();
            }
            // Size and timestamp are read from the file after closing, so an appended file is
            // recorded at its full length.
            Cache.EntryInfo entryinfo1 = new FileSystemEntry(s1, file2);
            // A rewritten file replaces its entry, whose size no longer counts.
            Cache.EntryInfo replaced = entries.put(file2.getName(), entryinfo1);
            totalSize = totalSize + entryinfo1.getSize() - (replaced == null ? 0L : replaced.getSize());
            if (writecallback != null)
            {
                writecallback.onWritten(entryinfo1.getFileName());
            }
            return entryinfo1.getFileName();
        }
        catch (IOException ioexception)
        {
            // A failed write deletes the partial file and reports null to both callback and
            // caller; evictions already made stay, and no entry is added.
            if (!file2.delete())
            {
                file2.getAbsolutePath();
            }
            if (writecallback != null)
            {
                writecallback.onWritten(null);
            }
            return null;
        }
    }

    /**
     * Walks the tree depth first and returns how many regular files it registered; a directory
     * that cannot be listed contributes 0.
     */
    private int loadExistingFiles(File file)
    {
        File afile[] = file.listFiles();
        if (afile == null)
        {
            return 0;
        }
        int j = 0;
        int k = afile.length;
        for (int i = 0; i < k; i++)
        {
            File file1 = afile[i];
            if (file1 != null && file1.exists())
            {
                if (file1.isDirectory())
                {
                    j = j + loadExistingFiles(file1);
                } else
                {
                    addExistingFile(file1);
                    j = j + 1;
                }
            }
        }
        return j;
    }

    // Entries with a profile id live in a subdirectory named after the encoded profile id
    private File getFile(String s, String s1)
    {
        // The hex encoding of the profile id's bytes forms the directory name, which
        // profileIdFromFile decodes when files are reloaded.
        String s2;
        if (StringUtils.isBlank(s))
        {
            s2 = null;
        } else
        {
            s2 = HexAndPackageUtils.toHex(s.getBytes());
        }
        if (s2 == null)
        {
            return new File(rootDirectory, s1);
        }
        File file = new File(rootDirectory, s2);
        if (!file.exists())
        {
            try
            {
                file.mkdir();
                return new File(file, s1);
            }
            catch (Throwable throwable)
            {
                return new File(rootDirectory, s1);
            }
        }
        // When a non-directory already holds that name, the file falls back to the root, where
        // reloading assigns it no profile id.
        if (file.isDirectory())
        {
            return new File(file, s1);
        }
        return new File(rootDirectory, s1);
    }

    /**
     * Answers through the callback: with the data and the file's modification time on success, or
     * with null profile id, null data and 0 when the key is unknown or reading fails.
     */
    public final synchronized void get(String s, Cache.ReadCallback readcallback)
    {
        Cache.EntryInfo entryinfo = entries.get(s);
        if (entryinfo == null)
        {
            readcallback.onComplete(s, null, null, 0L);
            return;
        }
        File file = getFile(entryinfo.getProfileId(), s);
        CountingInputStream countinginputstream = null;
        try
        {
            countinginputstream = new CountingInputStream(new FileInputStream(file));
            // count is still 0 right after opening, so the whole file length is requested.
            byte abyte0[] = readFully(countinginputstream, (int)(file.length() - (long)countinginputstream.count));
            readcallback.onComplete(s, entryinfo.getProfileId(), abyte0, file.lastModified());
            return;
        }
        catch (IOException ioexception)
        {
            // An unreadable file is dropped from the map and disk, so later gets report it as
            // missing.
            remove(s);
        }
        finally
        {
            if (countinginputstream != null)
            {
                try
                {
                    countinginputstream.close();
                }
                catch (IOException ioexception1)
                {
                }
            }
        }
        readcallback.onComplete(s, null, null, 0L);
    }

    public final synchronized Cache.EntryInfo[] getEntries()
    {
        // Returns a fresh array, so later puts and removes do not change it.
        return entries.values().toArray(new Cache.EntryInfo[entries.size()]);
    }

    /**
     * A missing root is created and the listener gets null rather than an empty array; otherwise
     * the total is reset and rebuilt, and existing map entries are replaced by name rather than
     * cleared.
     */
    public final synchronized void initialize(Cache.LoadListener loadlistener)
    {
        if (!rootDirectory.exists())
        {
            rootDirectory.mkdirs();
            if (loadlistener != null)
            {
                loadlistener.onLoaded(null);
            }
            return;
        }
        totalSize = 0L;
        loadExistingFiles(rootDirectory);
        if (loadlistener != null)
        {
            Collection<Cache.EntryInfo> collection = entries.values();
            loadlistener.onLoaded(collection.toArray(new Cache.EntryInfo[collection.size()]));
        }
    }

    public final synchronized String put(String s, byte abyte0[], String s1)
    {
        // Returns the generated file name, the key for get and remove, or null if writing failed.
        return write(s, abyte0, s1, null, null);
    }

    public final synchronized void remove(String s)
    {
        // Unknown keys are ignored; the entry leaves the map even if deleting its file fails.
        Cache.EntryInfo entryinfo = entries.remove(s);
        if (entryinfo != null && getFile(entryinfo.getProfileId(), s).delete() && totalSize >= entryinfo.getSize())
        {
            totalSize = totalSize - entryinfo.getSize();
        }
    }

}
