/*
 * Streams a response body into a named file inside a given folder and reports cumulative progress
 * after every chunk written. parseNetworkResponse hands straight to saveFile. saveFile creates the
 * folder when it is absent, copies the body in 2048-byte reads and returns the File. The body, the
 * input stream and the output stream are closed in the finally block whether or not the copy
 * succeeds.
 */
package com.ralveno.common.okhttp.callback;

import com.ralveno.common.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    /**
     * 目标文件存储的文件夹路径
     */
    private String destFileDir;
    /**
     * 目标文件存储的文件名
     */
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        try {
            is = response.body().byteStream();
            final long totalLength = response.body().contentLength();

            File dir = new File(destFileDir);
            // If the folder cannot be created, the FileOutputStream below throws, and that
            // exception leaves saveFile after the finally block has run.
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir, destFileName);
            // FileOutputStream truncates an existing file of the same name rather than appending
            // to it.
            fos = new FileOutputStream(file);
            long sum = 0;

            while ((len = is.read(buf)) != -1) {
                // A fresh final copy is taken for each chunk because the Runnable runs later and
                // cannot capture the changing sum. After reads of 2048 and then 1000 bytes it
                // holds 2048, then 3048.
                final long finalSum = sum + len;
                fos.write(buf, 0, len);
                // Progress goes through the delivery executor from OkHttpUtils rather than a
                // direct call, so inProgress runs wherever that executor runs it. The fraction is
                // bytes written so far divided by contentLength.
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable()
                {
                    @Override
                    public void run() {
                        inProgress(finalSum * 1.0f / totalLength, totalLength, id);
                    }
                });
                sum += len;
            }
            fos.flush();
            return file;

        } finally
        {
            // Close failures are swallowed so they cannot replace the returned file or an
            // exception already on its way out.
            try
            {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e)
            {
            }

            try
            {
                if (fos != null) fos.close();
            } catch (IOException e)
            {
            }

        }
    }
}
