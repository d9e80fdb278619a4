/*
 * Downloads one URL into memory on its own thread and writes the bytes to a local path when the
 * transfer ends. URLs ending in .json are encrypted with KEY and VECTOR before saving, in the form
 * ScheduleConfig.loadSchedule decrypts. Other files are written as received. Failures are recorded
 * in errorMessage instead of being thrown, so callers check it after the thread finishes.
 */
package com.melvotor.sporttivi;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class StreamDownloader extends Thread {
    String url;
    String path;
    MainActivity activity;
    /**
     * Set from another thread to end the read loop early; volatile so the download thread sees the
     * change. Bytes read before the stop are still saved.
     */
    volatile boolean stopped;
    public String errorMessage;

    public StreamDownloader(String url, String fileName, MainActivity activity) {
        this.url = url;
        this.activity = activity;
        this.path = fileName;
        errorMessage = "";
        stopped = false;

    }

    @Override
    public void run() {
        InputStream in = null;
        HttpsURLConnection httpsConn = null;
        HttpURLConnection conn  = null;
        ByteArrayOutputStream out = null;
        // The scheme decides which of the two connection variables is assigned; the other stays
        // null.
        final boolean isHttps = url.startsWith("https://");
        final boolean isJson = url.endsWith(".json");
        try {
            URL address = new URL(url);
            if(isHttps) {
                httpsConn = (HttpsURLConnection) address.openConnection();
                httpsConn.setConnectTimeout(7000);
                httpsConn.connect();
            } else {
                conn = (HttpURLConnection) address.openConnection();
                conn.setConnectTimeout(7000);
                conn.connect();
            }
            // Only HTTP 200 leads to reading. Any other status leaves out null, so nothing is
            // written and errorMessage holds something like 404 Not Found.
            if ((!isHttps && conn.getResponseCode() == HttpURLConnection.HTTP_OK) || (isHttps && httpsConn.getResponseCode() == HttpURLConnection.HTTP_OK))
            {
                if(isHttps) {
                    in = httpsConn.getInputStream();
                } else {
                    in = conn.getInputStream();
                }

                // download the file
                out = new ByteArrayOutputStream();
                byte data[] = new byte[4096];
                int count;
                while ((count = in.read(data)) != -1 && !stopped) {
                    // allow canceling
                    out.write(data, 0, count);
                }
            }
            else {
                errorMessage = !isHttps ? conn.getResponseCode() + " " + conn.getResponseMessage() : httpsConn.getResponseCode() + " " + httpsConn.getResponseMessage();
            }
        } catch (Exception e) {
            errorMessage = e.getMessage();
        } finally {
            // Saving sits in finally, so it also runs after a stop or a mid-read exception,
            // writing the partial bytes; out is non-null only once a 200 response began reading.
            try {
                if (out != null) {
                    out.close();
                    if(isJson) {
                        String Key = activity.dataModel.getStrConfig("KEY");
                        String Vector = activity.dataModel.getStrConfig("VECTOR");
                        // out.toString() decodes with the default charset before encryption; a
                        // null result from encrypt means no file is written.
                        byte[] encJson = ScheduleConfig.encrypt(Key, Vector, out.toString());
                        if(encJson != null) {
                            try (FileOutputStream fos = new FileOutputStream(path)) {
                                fos.write(encJson);
                            }
                            String msg = ScheduleConfig.decrypt(Key, Vector, encJson);
                            msg.length();
                        }
                    } else {
                        try (FileOutputStream fos = new FileOutputStream(path)) {
                            fos.write(out.toByteArray());
                        }
                    }
                }
                if (in != null)
                    in.close();
            } catch (IOException e) {
                errorMessage = e.getMessage();
            }

            if (httpsConn != null)
                httpsConn.disconnect();

            if (conn != null)
                conn.disconnect();
        }
    }


}
