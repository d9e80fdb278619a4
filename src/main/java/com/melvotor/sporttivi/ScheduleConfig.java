/*
 * Holds app-wide settings in static fields and fills them from a schedule config file that is
 * stored AES-encrypted on disk. loadSchedule decrypts the file with the KEY and VECTOR strings
 * from the activity's data model. It then copies top-level keys into the static fields and turns
 * each entry of the "list" array into a ScheduleSource. StreamDownloader uses the same encrypt and
 * decrypt pair to save downloaded .json files, so both sides depend on the same key and vector.
 * loadChannels and saveChannels round-trip a channel list as plain JSON, and StreamLauncher reads
 * the static fields directly when a stream is opened.
 */
package com.melvotor.sporttivi;

import com.melvotor.sporttivi.ui.ChannelItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleConfig {
    /**
     * Cleared at the start of each loadSchedule call and then appended with every caught exception
     * message, so it reflects only the latest load.
     */
    static String errorLog;
    /**
     * Number of successful stream launches between ads; with 5, StreamLauncher shows an ad after
     * launches 5, 10, 15 and so on.
     */
    static int adsInterval;
    static int playCount = 0;
    static boolean showAds = true;
    /**
     * Chooses StartAppAd when true and the activity's interstitial otherwise; set from is_startapp
     * and flipped on each openStream call while changeAds is true.
     */
    static boolean useStartApp = false;
    static boolean changeAds = false;
    public static boolean allowPlay = false;
    static String schedule = "";
    static String scheduleFootball = "";
    static String scheduleAll = "";
    static String helpDoc = "";
    static int versionCode;
    /**
     * Seconds that must pass since install before a stream may open; StreamLauncher requires
     * strictly more than this.
     */
    public static long minOffset;
    public static String unlockCode;
    static String updateMsg;
    static String updateLink;
    static String playStoreLink;
    static String playStoreLinkTv;
    static String officialLink;
    static String officialLinkTv;
    static {
        // These defaults stay in force for any optional key the config omits and for any number
        // that fails to parse.
        adsInterval = 5;
        versionCode = -1;
        updateMsg = "";
        minOffset = 0L;
        unlockCode = "";
        updateLink = "";
        playStoreLink = "";
        playStoreLinkTv = "";
        officialLink = "";
        officialLinkTv = "";
    }

    public ScheduleConfig() {
    }

    /**
     * Never throws on read, decrypt or JSON errors, which only add to errorLog. Fields are
     * overwritten in read order, so a missing required key leaves earlier fields updated and later
     * ones untouched.
     */
    static ArrayList<ScheduleSource> loadSchedule(String configFile, final MainActivity activity) {
        errorLog = "";
        ArrayList<ScheduleSource> finalList = new ArrayList();

        //Get config json file
        FileInputStream inputStream = null;
        File file = new File(configFile);
        // A failed read leaves this value, which the JSONObject constructor rejects with a caught
        // JSONException; either way the returned list is empty.
        String jsonData = "";
        try {
            String Key = activity.dataModel.getStrConfig("KEY");
            String Vector = activity.dataModel.getStrConfig("VECTOR");
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[(int)file.length()];
            int size = inputStream.read(buffer);
            jsonData = decrypt(Key, Vector, buffer);
            inputStream.close();
        } catch (FileNotFoundException e) {
            errorLog += e.getMessage();
        } catch (Exception e) {
            errorLog += e.getMessage();
        }

        ArrayList<ScheduleSource> list = new ArrayList<ScheduleSource>();


        // decrypt returns null on any cipher failure, which skips parsing entirely and returns an
        // empty list.
        if(jsonData != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                // These five keys are required; a missing one throws JSONException and stops every
                // later assignment, including the source list.
                String interval_ads = jsonObj.getString("interval_ads");
                schedule = jsonObj.getString("schedule");
                scheduleFootball = jsonObj.getString("schedule_footbal");
                scheduleAll = jsonObj.getString("schedule_all");
                helpDoc = jsonObj.getString("help_doc");
                // Only the text true, in any case, sets a flag; any other value clears it; an
                // absent key keeps the previous value.
                if(jsonObj.has("is_startapp")) {
                    String is_startapp = jsonObj.getString("is_startapp");
                    if(is_startapp.equalsIgnoreCase("true")) {
                        useStartApp = true;
                    } else {
                        useStartApp = false;
                    }
                }
                if(jsonObj.has("change_ads")) {
                    String use_ads = jsonObj.getString("change_ads");
                    if(use_ads.equalsIgnoreCase("true")) {
                        changeAds = true;
                    } else {
                        changeAds = false;
                    }
                }
                if(jsonObj.has("allow_play")) {
                    String allowPlayStr = jsonObj.getString("allow_play");
                    if(allowPlayStr.equalsIgnoreCase("true")) {
                        allowPlay = true;
                    } else {
                        allowPlay = false;
                    }
                }
                if(jsonObj.has("update_msg")) {
                    updateMsg = jsonObj.getString("update_msg");
                }
                if(jsonObj.has("update_link")) {
                    updateLink = jsonObj.getString("update_link");
                }
                String version_code = jsonObj.has("version_code") ? jsonObj.getString("version_code") : "";
                String min_offset = "";
                if(jsonObj.has("allow_play_min_ofset")) {
                    min_offset = jsonObj.getString("allow_play_min_ofset");
                }
                if(jsonObj.has("unlock_code")) {
                    unlockCode = jsonObj.getString("unlock_code");
                }
                if (jsonObj.has("ace_link_playstore_android")) {
                    playStoreLink = jsonObj.getString("ace_link_playstore_android");
                }
                if (jsonObj.has("ace_link_playstore_android_tv")) {
                    playStoreLinkTv = jsonObj.getString("ace_link_playstore_android_tv");
                }
                if (jsonObj.has("ace_link_official_android")) {
                    officialLink = jsonObj.getString("ace_link_official_android");
                }
                if (jsonObj.has("ace_link_official_android_tv")) {
                    officialLinkTv = jsonObj.getString("ace_link_official_android_tv");
                }
                // A value that is not a whole number, such as 5.0, is ignored and adsInterval
                // keeps its previous value.
                try {
                    adsInterval = Integer.parseInt(interval_ads);
                } catch (NumberFormatException e) {}
                try {
                    versionCode = Integer.parseInt(version_code);
                } catch (NumberFormatException e) {}
                try {
                    minOffset = Long.parseLong(min_offset);
                } catch (NumberFormatException e) {}

                // Each entry needs source, postfix and type, while tab falls back to defaultGroup.
                // A bad entry keeps the earlier entries and drops the rest.
                JSONArray programs = jsonObj.getJSONArray("list");
                int N = programs.length();
                for(int i=0; i<N; i++) {
                    JSONObject f = programs.getJSONObject(i);
                    String source = f.getString("source");
                    String tab = activity.defaultGroup;

                    if(f.has("tab"))
                        tab = f.getString("tab");

                    String postfix = f.getString("postfix");
                    String type = f.getString("type");
                    ScheduleSource ss = new ScheduleSource(source, tab, postfix, type);
                    ss.name = MainActivity.ownDir + ss.name;
                    list.add(ss);
                }
            } catch (JSONException e) {
                errorLog += e.getMessage();
            }
        } //end of jsonData

        return list;
    }

    /**
     * Read or parse failures return whatever items were collected up to that point.
     */
    public static Vector<ChannelItem> loadChannels(String fileName) {
        Vector<ChannelItem> items = new Vector<ChannelItem>();
        String data = "";
        try {
            data = ListDownloadTask.readStream(new FileInputStream(fileName));
        } catch (IOException e) {
            return items;
        } catch (Exception e) {
            return items;
        }
        JSONArray json = null;
        try {
            // Reads the array saveChannels writes; each object becomes a ChannelItem with flags
            // true and false and its key set from path.
            json = new JSONArray(data);
            int N = json.length();
            for(int i=0; i<N; i++) {
                JSONObject item = json.getJSONObject(i);
                String name = item.getString("name");
                String nameDisplay = item.getString("nameDisplay");
                String path = item.getString("path");
                ChannelItem chItem = new ChannelItem(name, nameDisplay, true, false);
                chItem.key = path;
                items.add(chItem);
            }
        } catch (JSONException e) {
            return items;
        }
        return items;
    }

    /**
     * Writes plain, unencrypted JSON with id as name, title as nameDisplay and key as path. An
     * item whose put fails is left out, and write errors are ignored.
     */
    public static void saveChannels(Vector<ChannelItem> items, String cacheFile) {
        JSONArray array = new JSONArray();
        for(int i=0; i<items.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", items.get(i).id);
                obj.put("nameDisplay", items.get(i).title);
                obj.put("path", items.get(i).key);
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String text = array.toString();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cacheFile);
            fos.write(text.getBytes());
            fos.close();
        } catch (IOException e) {
        }
    }

    /**
     * AES/CBC with PKCS5 padding. The UTF-8 bytes of Key must number 16, 24 or 32 and those of
     * Vector 16, or init throws and null is returned. Data is encoded with the default charset,
     * which decrypt reverses.
     */
    public static byte[] encrypt(String Key, String Vector, String Data) {
        try {
            IvParameterSpec iv = new IvParameterSpec(Vector.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(Key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] encrypted = cipher.doFinal(Data.getBytes());

            return encrypted;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same key and vector rules as encrypt. Any failure, such as a wrong key length or bad
     * padding, is printed and returns null.
     */
    public static String decrypt(String Key, String Vector, byte[] encrypted) {
        try {
            IvParameterSpec iv = new IvParameterSpec(Vector.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(Key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] original = cipher.doFinal(encrypted);

            return new String(original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
