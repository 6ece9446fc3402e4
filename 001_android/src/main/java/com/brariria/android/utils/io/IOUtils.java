/*
 * Static helpers for storage paths and for stream and file I/O. The path methods build folders
 * under the external storage root (uucLauncher/download and uucLauncher/imageCache), create them
 * on demand, and return null when external storage is not mounted. Stream work goes through copy,
 * which input2String and the context-based copyFile reuse, and closeStream gives every finally
 * block a null-tolerant close that logs instead of throwing. Apart from copy and input2String,
 * which throw IOException, these methods handle errors themselves by returning null or nothing, or
 * by logging.
 */
package com.brariria.android.utils.io;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;

/**
 * io utility
 */
public class IOUtils
{
	
    private static final String LOG_TAG = "IOUtilities";
    public static final String S_UUCLAUNCHER_FOLDER = "uucLauncher";
    private static final String DOWNLOAD_DIRECTORY = "download";
    private static final String IMAGECACHE_DIRECTORY = "imageCache";
    /**
     * The folder name is wrapped in separators, so joining it with a subfolder name gives a path
     * relative to the external root.
     */
    private static final String S_UUCLAUNCHER = File.separator+S_UUCLAUNCHER_FOLDER+File.separator;

    /**
     * Return true if the external storage is mounted
     */
    public static boolean isExternalStorageAvailable()
    {
        // Only the fully mounted state counts, so read-only external storage is treated as
        // unavailable.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        return false;
    }

    public static String getExternalDirctory()
    {
        if (isExternalStorageAvailable())
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        return null;
    }

    public static File getDownloadFileDictory()
    {
        String sdPath = getExternalDirctory();
        File file = null;
        if (sdPath != null)
        {
            // The result of mkdirs is not checked, so the File is returned even if the folder
            // could not be created.
            file = new File(sdPath, S_UUCLAUNCHER + DOWNLOAD_DIRECTORY + "/");
            if (!file.exists())
            {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * 获取外部存储根目录下的文件
     * 
     * @param folderPath
     */
    public static File getExternalFile(String folderPath)
    {
        // A null or empty path gives null; otherwise the path is resolved against the external
        // root without checking whether storage is mounted.
        if (folderPath != null && !folderPath.equals(""))
        {
            return new File(Environment.getExternalStorageDirectory(), folderPath);
        }
        return null;
    }

    public static void copy(InputStream in, OutputStream out) throws IOException
    {
        // A null stream makes copy return without doing anything. Otherwise it moves data through
        // a 4 KB buffer until read returns -1 and then flushes. Neither stream is closed, so the
        // caller still owns both.
        if (in == null || out == null)
            return;
        byte[] b = new byte[4096];
        int read;
        while ((read = in.read(b)) != -1)
        {
            out.write(b, 0, read);
        }
        out.flush();
    }

    /**
     * 图片缓存目录
     */
    public static File getImageCacheDictory()
    {
        String sdPath = getExternalDirctory();
        File file = null;
        if (sdPath != null)
        {
            file = new File(sdPath, S_UUCLAUNCHER + IMAGECACHE_DIRECTORY + "/");
            if (!file.exists())
            {
                file.mkdirs();
            }
        }
        return file;
    }

    public static String getImageCachePath()
    {
        String sdPath = getExternalDirctory();
        File file = null;
        if (sdPath != null)
        {
            // This builds the same folder as getImageCacheDictory but returns its absolute path as
            // a string.
            file = new File(sdPath, S_UUCLAUNCHER + IMAGECACHE_DIRECTORY + "/");
            if (!file.exists())
            {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    public static String input2String(InputStream in) throws IOException
    {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        copy(in, arrayOutputStream);

        // The collected bytes are decoded with the platform default charset.
        return arrayOutputStream.toString();
    }

    public static void closeStream(Closeable stream)
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                Log.e(LOG_TAG, "Could not close stream", e);
            }
        }
    }

    public static File getInternalDownloadDirectory(Context context)
    {
        // Returns the app-private files directory, or null when no context is given.
        return context == null ? null : context.getFilesDir();
    }

    /**
     * <p>
     *    Create file,if dst file is exist, then return itself<br/>
     *    if folder or file name is missing, then return null;
     * </p>
     * @param dstFolder  file folder want to save do
     *                  in.
     * @param fileName  A pathname string.
     * @return          the file, even if creating it failed,
     *                  or null if an argument is missing;
     */
    public static File createFile(File dstFolder, String fileName)
    {
        if (dstFolder == null || fileName == null || fileName.equals(""))
        {
            return null;
        }

        // An existing file is returned as it is, without truncation, and a failed createNewFile is
        // only logged.
        File tempFile = new File(dstFolder, fileName);
        if (!tempFile.exists())
        {
            try
            {
                tempFile.createNewFile();
            }
            catch (IOException e)
            {
                Log.e(LOG_TAG, " An I/O error occurs or the directory does not exist where the file should have been created");
            }
        }
        return tempFile;
    }

    /**
     * <p>
     *      Copy source file to final file, then delete the source file.
     * </p>
     * @param tempFile  source file.
     * @param target    final file.
     */
    public static void copyFile(File tempFile, File target)
    {
        if (tempFile == null || target == null)
            return;
        FileChannel in = null, out = null;
        try
        {
            in = new FileInputStream(tempFile).getChannel();
            out = new FileOutputStream(target).getChannel();
            // The whole source is transferred from position 0, and the source is deleted only
            // after the transfer returns without an exception. On an error the source file is
            // kept.
            in.transferTo(0, in.size(), out);
            //delete temp file;
            tempFile.delete();
        }
        catch (IOException ex)
        {
            Log.e(LOG_TAG, "File cannot be opened for writing.");
        }
        finally
        {
            closeStream(in);
            closeStream(out);
        }
    }

    public static void copyFile(Context context, String originalName, String targetName)
    {
        if (context == null || originalName == null || originalName.equals("") || targetName == null
            || targetName.equals(""))
            return;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try
        {
            inputStream = new BufferedInputStream(context.openFileInput(originalName), 16384);
            // MODE_APPEND means the copied bytes are added after any existing content of the
            // target. Both streams are buffered with 16384 bytes.
            outputStream = new BufferedOutputStream(context.openFileOutput(targetName, Context.MODE_PRIVATE
                | Context.MODE_APPEND), 16384);
            copy(inputStream, outputStream);
            outputStream.flush();
            // The original is deleted only after the copy and flush succeed. An IOException leaves
            // it in place.
            context.deleteFile(originalName);

        }
        catch (IOException e)
        {
            Log.w(LOG_TAG, "I/O error while copy file ");
        }
        finally
        {
            closeStream(inputStream);
            closeStream(outputStream);
        }
    }

    /**
     * <p>
     *      Transform a file to string.
     * </p>
     * @param destFile  this is a abstract object of internal file.
     * @return if file is null, then return null ,else return 
     *      file's content which its notion is string.
     */
    public static String file2String(File destFile)
    {
        if (destFile == null)
            return null;
        FileInputStream fileInputStream = null;
        try
        {
            fileInputStream = new FileInputStream(destFile);
            // The stream is closed in finally after the content is read. A null result means
            // either a null argument or a read failure.
            return input2String(fileInputStream);
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            closeStream(fileInputStream);
        }
    }
    
    public static void string2File(File destFile, String data)
    {
        if (destFile == null || data == null)
            return;
        // An existing file is deleted and recreated, so the new data replaces its content rather
        // than appending to it.
        if (destFile.exists())
        {
            destFile.delete();
        }
        FileOutputStream fileOutputStream = null;
        try
        {
            destFile.createNewFile();
            fileOutputStream = new FileOutputStream(destFile);
            // getBytes encodes with the platform default charset, and an IOException abandons the
            // write without any signal.
            fileOutputStream.write(data.getBytes());
            fileOutputStream.flush();
        }
        catch (IOException e)
        {
            return;
        }
        finally
        {
            closeStream(fileOutputStream);
        }
    }
    
    public static InputStream toBufferedInputStream(InputStream inputStream){
        return new BufferedInputStream(inputStream);
    }
    
    public static String exception2String(Exception e){
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        PrintWriter err = new PrintWriter(arrayOutputStream);
        e.printStackTrace(err);
        // Closing the PrintWriter flushes its buffered trace into the byte array; without this,
        // toString could miss part of the trace.
        err.close();
        try
        {
            // Closing a ByteArrayOutputStream has no effect on its content, and the empty catch
            // exists only for the checked exception.
            arrayOutputStream.close();  
        }
        catch (IOException e2)
        {
            
        }
        return arrayOutputStream.toString();
    }
}
