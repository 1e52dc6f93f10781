/*
 * Downloads one URL into a local file over HttpURLConnection and reports progress, success or
 * failure to an optional listener. syncStart does the work on the calling thread, start runs the
 * same steps on a ThreadPool worker and returns at once, and stopTask disconnects the current
 * connection. The connection and both streams live in the task's fields so closeStreams and
 * stopTask can reach them, so one instance should run one download at a time.
 */
package com.nordenix.request.http;

import android.net.Uri;

import com.nordenix.request.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownload {

    public interface HttpDownloadListener {

        void onDownloadSuccess();

        void onDownloadProgress(int progress);

        void onDownloadFail();
    }

    /**
     * The file is targetPath + name joined as is, so targetPath needs its trailing separator, e.g.
     * /data/dl/ and a.bin. Without a name, it is the last segment of the URL's path.
     */
    public static class HttpDownloadTask {
        private String sourceUrl;
        private String targetPath;
        private String name;
        private HttpURLConnection con;
        private InputStream is;
        private OutputStream os;
        private HttpDownloadListener httpDownloadListener;

        /**
         * This constructor sets no listener, so callbacks are skipped until
         * setHttpDownloadListener is called.
         */
        public HttpDownloadTask(String sourceUrl, String targetPath, String name) {
            this.sourceUrl = sourceUrl;
            this.targetPath = targetPath;
            this.name = name;
        }

        public HttpDownloadTask(String sourceUrl, String targetPath, HttpDownloadListener httpDownloadListener) {
            this.sourceUrl = sourceUrl;
            this.targetPath = targetPath;
            this.name = Uri.parse(sourceUrl).getLastPathSegment();
            this.httpDownloadListener = httpDownloadListener;
        }

        public void syncStart() {
            try {
                // progress: bytes read so far, lastProgress: last reported percentage
                int progress = 0;
                int lastProgress = 0;
                // Creates targetPath as a directory; if that fails, the FileOutputStream below
                // throws and the failure path runs.
                File file = new File(targetPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                URL url = new URL(sourceUrl);
                con = (HttpURLConnection) url.openConnection();
                // getContentLength returns -1 when the server sends no length; then every percent
                // below is negative, never exceeds 0, and no progress is reported.
                int fileLength = con.getContentLength();
                is = con.getInputStream();
                // Copies in 4 KiB chunks until read returns -1 at the end of the stream.
                byte[] bs = new byte[1024 * 4];
                int len;
                os = new FileOutputStream(targetPath + name);
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                    progress += len;
                    // Truncated percentage of bytes so far, e.g. 4096 of 10000 bytes gives 40;
                    // only a rise is reported, so each value is sent once and skipped values are
                    // never sent.
                    int percent = (int) (((double) progress / fileLength) * 100);
                    if (percent > lastProgress) {
                        if (null != httpDownloadListener) {
                            httpDownloadListener.onDownloadProgress(percent);
                        }
                        lastProgress = percent;
                    }
                }

                // Both streams are closed before onDownloadSuccess, so the file is fully written
                // when the listener runs.
                os.close();
                is.close();
                if (null != httpDownloadListener) {
                    httpDownloadListener.onDownloadSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
                closeStreams();
                if (null != httpDownloadListener) {
                    httpDownloadListener.onDownloadFail();
                }
            } finally {
                if (null != con) {
                    con.disconnect();
                }
            }
        }

        /**
         * Same steps as syncStart but on a pool thread, so listener callbacks arrive on that
         * worker rather than the caller's thread.
         */
        public void start() {
            ThreadPool.create(new Runnable() {
                @Override
                public void run() {
                    try {
                        // progress: bytes read so far, lastProgress: last reported percentage
                        int progress = 0;
                        int lastProgress = 0;
                        File file = new File(targetPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        URL url = new URL(sourceUrl);
                        con = (HttpURLConnection) url.openConnection();
                        int fileLength = con.getContentLength();
                        is = con.getInputStream();
                        byte[] bs = new byte[1024 * 4];
                        int len;
                        os = new FileOutputStream(targetPath + name);
                        while ((len = is.read(bs)) != -1) {
                            os.write(bs, 0, len);
                            progress += len;
                            int percent = (int) (((double) progress / fileLength) * 100);
                            if (percent > lastProgress) {
                                if (null != httpDownloadListener) {
                                    httpDownloadListener.onDownloadProgress(percent);
                                }
                                lastProgress = percent;
                            }
                        }

                        os.close();
                        is.close();
                        if (null != httpDownloadListener) {
                            httpDownloadListener.onDownloadSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeStreams();
                        if (null != httpDownloadListener) {
                            httpDownloadListener.onDownloadFail();
                        }
                    } finally {
                        if (null != con) {
                            con.disconnect();
                        }
                    }
                }
            });
        }

        /**
         * Closes the streams that a failed download leaves open.
         */
        private void closeStreams() {
            try {
                if (null != os) {
                    os.close();
                }
                if (null != is) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Disconnects on a pool thread rather than the caller's, acting on whichever connection
         * the fields hold at that moment.
         */
        public void stopTask() {
            ThreadPool.create(new Runnable() {
                @Override
                public void run() {
                    con.disconnect();
                }
            });
        }

        public void setHttpDownloadListener(HttpDownloadListener httpDownloadListener) {
            this.httpDownloadListener = httpDownloadListener;
        }
    }
}
