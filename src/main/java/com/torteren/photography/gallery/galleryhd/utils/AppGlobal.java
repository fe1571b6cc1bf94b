/*
 * Moves gallery files between folders with File.renameTo, records each move as a single-entry map
 * from original path to new path, and later moves files back using those maps. The mappings live
 * in the static lists and also as Gson JSON in the GalleryAppPreferences file, under
 * LOCK_PATH_STRING for locked media and TRASH_PATH_STRING for trash. moveFile reloads the right
 * list, renames each comma-separated path, saves the grown list and updates MediaStore.
 * moveFileToOriginalLocation reloads a list, finds each path by its moved location, renames it
 * back, saves the list without that entry and adds a MediaStore row again. The remaining methods
 * are static wrappers around SharedPreferences, Gson lists and one shared ProgressDialog.
 */
package com.torteren.photography.gallery.galleryhd.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppGlobal {

    /**
     * Each map holds exactly one entry, from the original path to the moved path. A restore drops
     * its mapping from arrHashMap and the same mapping from arrTrashHashMap.
     */
    public static ArrayList<HashMap<String, String>> arrHashMap = new ArrayList<HashMap<String, String>>();
    /**
     * moveFile replaces this list with the copy stored under TRASH_PATH_STRING before appending to
     * it, and writes it back after each trash move.
     */
    public static ArrayList<HashMap<String, String>> arrTrashHashMap = new ArrayList<HashMap<String, String>>();
    public static ArrayList<String> arrfavorite = new ArrayList<String>();
    public static ArrayList<String> arrSourceTrash = new ArrayList<String>();
    public static ArrayList<String> arrDestinationTrash = new ArrayList<String>();

    /**
     * Each preference helper below reassigns this rather than reusing it, so it only holds
     * whichever lookup ran last.
     */
    private static SharedPreferences sp;
    /**
     * Shared by showProgress, showProgressPercent and hideProgress; showing a new dialog
     * overwrites the reference, so hideProgress can only dismiss the latest one.
     */
    public static ProgressDialog pd;
    /**
     * moveFile assigns mMap a fresh map for each successful rename, and that map then stays in
     * arrHashMap.
     */
    public static HashMap<String, String> mMap, mapData;
    public static final String mypreference = "GalleryAppPreferences";
    public static int videosTotalCount, videoCount, imageCount, photosTotalCount, albumTotalCount;

    /**
     * moveFile sets the first two flags true before each attempted rename and false when a source
     * already sits at its target, so after a call they reflect the last path examined.
     */
    public static boolean
            isMovePathDiffer,
            isImageMovePathDiffer,
            isImageReadyToMove,
            isVideoReadyToMove;


    public static int
            progressStatus = 0;


    public static String jsonStr;
    public static Dialog dialog;




    /**
     * Has the same effect as setTagAns and setStringPreferences: it writes a string into
     * GalleryAppPreferences through apply.
     */
    public static void setTagValueStr(Context ctx, String key, String value) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(mypreference, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns null for a missing key, unlike getStringPreferences, which returns an empty string.
     */
    public static String getTagValueStr(Context ctx, String key) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(mypreference, ctx.MODE_PRIVATE);
        return sharedPref.getString(key, null);
    }

    public static void setTagAns(Context ctx,  String key,String value) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(mypreference, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getTagAns(Context ctx, String key) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(mypreference, ctx.MODE_PRIVATE);
        return sharedPref.getString(key, null);
    }



    /**
     * method for clear sharedPref
     **/
    public static void clearPreference(Context context, String key) {
        // After a key is removed, the list getters below return an empty list for it and
        // getStringPreferences returns an empty string.
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * method for set string preference
     **/

    public static void setStringPreferences(Context context, String key, String data) {
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, data);
        editor.apply();
    }

    /**
     * method for get String Preference
     **/

    public static String getStringPreferences(Context context, String key) {
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * method for set int Preference
     **/
    public static void setIntPreferences(Context context, String key, int value) {
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * method for get int Preference
     **/
    public static int getIntPreferences(Context context, String key) {
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        // A missing key reads as 0.
        return sp.getInt(key, 0);
    }

    /**
     * method for set boolean Preference
     **/
    public static void setBooleanPreferences(Context context, String key, boolean value) {
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * method for get boolean Preference
     **/
    public static boolean getBooleanPreferences(Context context, String key) {
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * method for set object Preference
     **/
    public static void setObjectPreferences(Context context, String key, ArrayList<Object> value) {
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String objString;
        Gson gson = new Gson();
        // If Gson throws, apply commits an empty edit, so the earlier value under the key stays as
        // it was.
        try {
            objString = gson.toJson(value);
            editor.putString(key, objString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * method for get object Preference
     **/
    public static ArrayList<Object> getObjectPreferences(Context context, String key) {
        ArrayList<Object> settingData;
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        String jsonData = sp.getString(key, "");
        Type type = new TypeToken<ArrayList<Object>>() {
        }.getType();
        Gson gson = new Gson();
        // A missing key gives an empty string, which Gson.fromJson turns into null, and that null
        // becomes a new empty list below. Because the element type is Object, Gson rebuilds
        // numbers as Double and nested objects as maps.
        settingData = gson.fromJson(jsonData, type);
        if (settingData == null) {
            settingData = new ArrayList<>();
        }
        return settingData;
    }

    /**
     * method for set list Preference
     **/

    public static void setArrayPreferences(Context context, String key, ArrayList<String> value) {
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String objString;
        Gson gson = new Gson();
        try {
            objString = gson.toJson(value);
            editor.putString(key, objString);

        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * method for get list Preference
     **/
    public static ArrayList<String> getArrayPreferences(Context context, String key) {
        ArrayList<String> settingData;
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        String jsonData = sp.getString(key, "");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        Gson gson = new Gson();
        // Stored text that is not a JSON array of strings makes Gson throw here instead of
        // returning an empty list.
        settingData = gson.fromJson(jsonData, type);
        if (settingData == null) {
            settingData = new ArrayList<>();
        }
        return settingData;
    }

    /**
     * method for set list Preference
     **/

    public static void setHashMapArrayPreferences(Context context, String key, ArrayList<HashMap<String, String>> value) {
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String objString;
        Gson gson = new Gson();
        try {
            objString = gson.toJson(value);
            editor.putString(key, objString);

        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * method for get list Preference
     **/
    public static ArrayList<HashMap<String, String>> getHashMapArrayPreferences(Context context, String key) {
        ArrayList<HashMap<String, String>> settingData;
        sp = context.getSharedPreferences(mypreference, context.MODE_PRIVATE);
        String jsonData = sp.getString(key, "");
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        Gson gson = new Gson();
        // For example, the stored text [{"/DCIM/a.jpg":"/h/a.jpg"}] yields a one-element list
        // whose map holds that single pair; a missing key yields an empty list, as above.
        settingData = gson.fromJson(jsonData, type);
        if (settingData == null) {
            settingData = new ArrayList<>();
        }
        return settingData;
    }


    /**
     * Shows a horizontal bar that cannot be cancelled, so hideProgress has to be called to close
     * it.
     */
    public static void showProgressPercent(Context c, String msg) {
        pd = new ProgressDialog(c);
        pd.setCancelable(false);
        pd.setMessage(msg);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.show();
    }

    public static void showProgress(Context c, String msg) {
        pd = new ProgressDialog(c);
        pd.setCancelable(false);
        pd.setMessage(msg);
        pd.setIndeterminate(true);
        pd.show();
    }

    /**
     * Does nothing when no dialog has been shown or the last one is already closed.
     */
    public static void hideProgress() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    public static int getTrashCount(Context c) {
        int trashcount = 0;
        // Scans the app's own folder under Android/data on primary external storage, one level
        // deep. Only files directly inside its subfolders whose names do not start with a dot are
        // counted; files at the top level and anything in deeper folders are ignored.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + c.getPackageName();
        if (new File(filePath).exists()) {
            File f = new File(filePath);
            File[] entries = f.listFiles();


            if (entries != null && entries.length > 0) {
                for (File diR : entries) {

                    // Sets the read and write bits on each top-level entry before checking it, and
                    // ignores whether that worked.
                    diR.setReadable(true);
                    diR.setWritable(true);

                    if (diR.isDirectory() && !diR.getName().startsWith(".")) {

                        File[] files = diR.listFiles();
                        if (files != null && files.length > 0) {

                            for (File innerFile : files) {
                                String path = innerFile.toString();
                                // files without an extension are not media
                                if (path.lastIndexOf(".") < 0) {
                                    continue;
                                }
                                // The extension starts at the last dot anywhere in the path. For
                                // /x/a.b/photo that gives .b/photo, which matches none of the
                                // endings below.
                                String extension = path.substring(path.lastIndexOf("."));
                                // The text is lower-cased before the checks, so PHOTO.JPG counts.
                                // Seven image endings and four video endings are accepted.
                                if (extension.toLowerCase().endsWith(".png") || extension.toLowerCase().endsWith(".jpg") ||
                                        extension.toLowerCase().endsWith(".jpeg") || extension.toLowerCase().endsWith(".webp") ||
                                        extension.toLowerCase().endsWith(".heic") || extension.toLowerCase().endsWith(".heif") ||
                                        extension.toLowerCase().endsWith(".gif") || extension.toLowerCase().endsWith(".mp4") ||

                                        extension.toLowerCase().endsWith(".3gp") || extension.toLowerCase().endsWith(".mkv") ||

                                        extension.toLowerCase().endsWith(".webm")) {
                                    trashcount++;
                                }
                            }
                        }
                    }
                }
            }
        }
        return trashcount;
    }


    /**
     * MediaType "image" or "video" records each move in the lock list and only removes the old
     * MediaStore row. "moveImage" or "moveVideo" records no lock mapping and instead replaces the
     * old row with a new one, except when isFrom is "trash". With isFrom "trash", each move is
     * also recorded in the trash list.
     */
    public static void moveFile(Context c, String outPutPath, String inputPath, String MediaType, String isFrom) {
        String[] arrpath;
        String fileName;
        try {
            // Sources are separated by commas, so a path that itself contains a comma is split
            // into two wrong paths.
            arrpath = inputPath.split(",");
            if (MediaType.equals("image") || MediaType.equals("video")) {
                File f = new File(outPutPath);
                // The result of mkdirs is not checked; if the folder cannot be made, each rename
                // below fails and that file is skipped.
                if (!f.exists()) {
                    boolean directoryCreate = f.mkdirs();
                }
                arrHashMap = getHashMapArrayPreferences(c, AppConstant.LOCK_PATH_STRING);
            }
            // Every call starts from the stored lists, so entries held only in memory are
            // replaced.
            if (isFrom.equals("trash")) {
                arrTrashHashMap = getHashMapArrayPreferences(c, AppConstant.TRASH_PATH_STRING);
            } else {
                arrHashMap = AppGlobal.getHashMapArrayPreferences(c, AppConstant.LOCK_PATH_STRING);
            }

            for (int i = 0; i < arrpath.length; i++) {

                String tempPath;
                String name = arrpath[i];
                // Takes everything after the last slash; a path with no slash is used whole,
                // because lastIndexOf gives -1 and the substring starts at 0.
                fileName = arrpath[i].substring(arrpath[i].lastIndexOf("/") + 1);

                // For example, outPutPath /sdcard/.h and source /sdcard/DCIM/a.jpg give
                // /sdcard/.h/a.jpg, whether or not outPutPath ends with a slash.
                if (outPutPath.endsWith("/")) {
                    tempPath = outPutPath + fileName;
                } else {
                    tempPath = outPutPath + "/" + fileName;
                }

                if (isFrom.equals("trash") && !arrpath[i].equals(tempPath)) {
                    HashMap<String, String> trashMap = new HashMap<>();
                    trashMap.put(arrpath[i], tempPath);
                    arrTrashHashMap.add(trashMap);
                    // The whole trash list is rewritten once per file, before the move and even if
                    // the rename later fails; a file already in the destination is left out.
                    AppGlobal.setHashMapArrayPreferences(c, AppConstant.TRASH_PATH_STRING, arrTrashHashMap);
                }

                Log.e("TAG", "Input Path => " + arrpath[i] + "\nOutput Path => " + tempPath + "\nName => " + fileName);

                // A source already at its target ends the whole call, so later paths are not
                // moved, although earlier ones already were.
                if (arrpath[i].equals(tempPath)) {
                    isMovePathDiffer = false;
                    isImageMovePathDiffer = false;
                    Toast.makeText(c, "You can not move file to same album\nplease select other album", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    isMovePathDiffer = true;
                    isImageMovePathDiffer = true;
                    // A failed rename (across storage volumes, say) leaves the file where it is,
                    // with no lock mapping stored and nothing deleted.
                    boolean isRenamed = new File(arrpath[i]).renameTo(new File(tempPath));
                    if (!isRenamed) {
                        continue;
                    }

                    // The list is saved after each successful rename, so if the process stops
                    // midway, the files already moved keep their mappings.
                    if (MediaType.equals("image") || MediaType.equals("video")) {
                        mMap = new HashMap<String, String>();
                        mMap.put(arrpath[i], tempPath);
                        arrHashMap.add(mMap);
                        AppGlobal.setHashMapArrayPreferences(c, AppConstant.LOCK_PATH_STRING, arrHashMap);

                    }
                    // After a successful rename the source no longer exists, so this normally
                    // returns false.
                    boolean b = new File(arrpath[i]).delete();

                    // Rows are matched where the DATA column equals the old path; for "image" and
                    // "video" no row is added for the new path.
                    if (MediaType.equals("image")) {
                        int mtmp = c.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media.DATA + "=?",
                                new String[]{arrpath[i]});
                    } else if (MediaType.equals("video")) {
                        int mtmp = c.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Video.Media.DATA + "=?",
                                new String[]{arrpath[i]});

                    } else if (MediaType.equals("moveImage")) {
                        // A plain move replaces the row with a new one that holds only the new
                        // path, while a move into trash only deletes the old row.
                        int mtmp = c.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media.DATA + "=?",
                                new String[]{arrpath[i]});
                        if (!isFrom.equals("trash")) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, tempPath);
                            c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }

                    } else if (MediaType.equals("moveVideo")) {

                        int mtmp = c.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Video.Media.DATA + "=?",
                                new String[]{arrpath[i]});
                        if (!isFrom.equals("trash")) {

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.DATA, tempPath);
                            c.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        }

                    }

                }
            }

        } catch (Exception e) {
            // Any exception ends the loop, leaving earlier files moved and later ones where they
            // were.
            Log.e("tag", e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Looks up each comma-separated path by its moved location (the map's value) and renames it
     * back to the original path (the map's key).
     */
    public static void moveFileToOriginalLocation(Context context, String selectedPaths, String isFrom) {
        String outputPath, inputPath;
        int pos = 0;
        boolean isfind;
        try {
            if (isFrom.equals("trash")) {
                // With isFrom "trash", the trash list is loaded into arrHashMap, so the static
                // lock list holds trash data until the next reload.
                arrHashMap = getHashMapArrayPreferences(context, AppConstant.TRASH_PATH_STRING);
            } else {
                arrHashMap = AppGlobal.getHashMapArrayPreferences(context, AppConstant.LOCK_PATH_STRING);
            }
            // Set before the moves, even if no path matches, so a MediaStore row that the system
            // refuses does not keep the lists from reloading.
            AppConstant.Unhide = true;
            String paths[] = selectedPaths.split(",");
            outputPath = null;
            inputPath = null;

            for (int arrIndex = 0; arrIndex < paths.length; arrIndex++) {
                isfind = false;

                // For each path this searches linearly: each single-entry map is read into
                // outputPath and inputPath, and the first map whose moved path equals the selected
                // path wins. If none matches, isfind stays false and the path is skipped.
                for (int i_arrlist = 0; i_arrlist < arrHashMap.size(); i_arrlist++) {
                    for (Map.Entry<String, String> entry : arrHashMap.get(i_arrlist).entrySet()) {
                        outputPath = entry.getKey();              // Original location
                        inputPath = entry.getValue();
                    }

                    if (paths[arrIndex].equals(inputPath)) {
                        isfind = true;
                        pos = i_arrlist;
                        break;
                    }
                }
                if (isfind) {
                    String name = inputPath.substring(inputPath.lastIndexOf("/") + 1).toLowerCase(Locale.ROOT);
                    boolean isRenamed = new File(inputPath).renameTo(new File(outputPath));
                    // A failed rename (its folder gone, say) keeps the file where it is, and its
                    // mapping.
                    if (!isRenamed) {
                        continue;
                    }
                    // The same mapping is dropped from the trash list, wherever it stands there.
                    HashMap<String, String> moved = arrHashMap.remove(pos);
                    if (arrTrashHashMap.size() > 0) {
                        arrTrashHashMap.remove(moved);
                    }
                    // The shortened list is saved straight after each rename, under the key it was
                    // loaded from.
                    if (isFrom.equals("trash")) {
                        AppGlobal.setHashMapArrayPreferences(context, AppConstant.TRASH_PATH_STRING, arrHashMap);
                    } else {
                        AppGlobal.setHashMapArrayPreferences(context, AppConstant.LOCK_PATH_STRING, arrHashMap);
                    }

                    boolean b = new File(inputPath).delete();

                    ContentValues values = new ContentValues();
                    // Images.Media.DATA and Video.Media.DATA name the same MediaColumns column, so
                    // one ContentValues serves both inserts. A file with any other ending gets no
                    // row.
                    values.put(MediaStore.Images.Media.DATA, outputPath);
                    // The checks ignore case and take the image types that getTrashCount counts.
                    if (name.endsWith(".png") || name.endsWith(".jpg")
                            || name.endsWith(".jpeg") || name.endsWith(".gif") || name.endsWith(".webp")
                            || name.endsWith(".heic") || name.endsWith(".heif")) {
                        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv")
                            || name.endsWith(".webm")) {

                        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
            }
        } catch (Exception e) {
            // As in moveFile, an exception stops the remaining paths, and files already restored
            // stay restored.
            Log.e("tag", e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Expects a JSON array of objects, such as [{"a":"b"},{"c":"d"}], and flattens it into one map
     * {a=b, c=d}. A key that appears again overwrites the earlier value, and a value that is not a
     * string comes back in its string form.
     */
    public static HashMap<String, String> convertToHashMap(String jsonString) {
        HashMap<String, String> result = new HashMap<>();

        // If parsing fails partway, for example at an element that is not an object, the pairs
        // read so far are returned.
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String key = (String) jsonObject.names().get(0);  //only the first key of each object is read
                String value = jsonObject.getString(key);
                result.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return result;
    }


}
