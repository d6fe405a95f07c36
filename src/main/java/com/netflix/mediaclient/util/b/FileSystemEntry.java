/*
 * Describes one cached file by capturing its name, modification time and length when constructed,
 * plus its profile id; the static helpers map between profile ids and directory names and turn
 * cache keys into file names.
 */
package com.netflix.mediaclient.util.b;

import com.netflix.mediaclient.util.HexAndPackageUtils;
import com.netflix.mediaclient.util.StringUtils;

import java.io.File;

public final class FileSystemEntry
    implements Cache.EntryInfo
{

    private final String fileName;
    private String profileId;
    private final long size;
    private final long timestamp;

    FileSystemEntry(String s, File file)
    {
        fileName = file.getName();
        timestamp = file.lastModified();
        size = file.length();
        profileId = s;
    }

    /**
     * Returns null for files directly under the root, detected by the parent's name equalling the
     * root's; otherwise hex-decodes the parent directory name into the profile id.
     */
    static String profileIdFromFile(File file, File file1)
    {
        File file2 = file1.getParentFile();
        if (file2 != null)
        {
            if (file.getName().equals(file2.getName()))
            {
                return null;
            }
            String s = file2.getName();
            if (StringUtils.isNotBlank(s))
            {
                return new String(HexAndPackageUtils.fromHex(s));
            }
        }
        return null;
    }

    /**
     * A non-blank explicit name wins; otherwise the key splits at length/2 and the two halves'
     * hashCodes are joined, so "abcd" gives 3105 and 3169, hence "31053169", and an empty key
     * gives "00".
     */
    static String safeFileName(String s, String s1)
    {
        if (StringUtils.isNotBlank(s1))
        {
            return s1;
        } else
        {
        int i = s.length() / 2;
        String s2 = String.valueOf(s.substring(0, i).hashCode());
        return (new StringBuilder()).append(s2).append(String.valueOf(s.substring(i).hashCode())).toString();
        }
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final String getFileName()
    {
        return fileName;
    }

    public final long getSize()
    {
        return size;
    }

    public final String getProfileId()
    {
        return profileId;
    }

    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        char c = '\'';
        return stringbuilder.append("FileSystemEntryImpl{mFileName=").append(c).append(fileName).append(c).append(", mTs=").append(timestamp).append(", mSizeInBytes=").append(size).append(", mProfileId=").append(c).append(profileId).append(c).append('}').toString();
    }
}
