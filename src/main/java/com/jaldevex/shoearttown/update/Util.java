/*
 * Update helpers that compute an MD5 hex digest of a file, read the versionCode from an APK file,
 * launch the system installer for an APK, and run a shell "pm install" with its output captured.
 * Each method is static and independent. UpdateManager uses getVersionCodeFromApk to inspect the
 * cached jq.apk.
 */
package com.jaldevex.shoearttown.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Util {

    /**
     * Returns null when the path is not a regular file or when hashing fails; otherwise returns a
     * lowercase 32-character hex string.
     */
    public static String getFileMD5(File updateFile) {
        if (!updateFile.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(updateFile);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 keeps the 16 digest bytes positive. %032x puts back the leading zeros that
        // BigInteger drops, so a digest starting with byte 0x00 still yields 32 hex characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String apkMD5 = String.format("%032x", bigInt);
        return apkMD5;
    }

    public static int getVersionCodeFromApk(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null for a file it cannot parse, so the dereference
            // throws and the catch reports 1.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 1;
        }
    }

    public static void install(Context context, File updateFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.jaldevex.shoearttown.fileProvider" ,updateFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             // Added after setFlags because setFlags replaces all flags; it lets the installer
             // read the content Uri.
             intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 静默安装
     */
    public static String silentInstall(String apkPath) {
        //静默安装的工作交给pm（PackageManager），是一个实体类，管理APK安装／卸载
        //通过构建方法创建一个ProcessBuilder进程对象，相当于Runtime.exec()
        ProcessBuilder pb = new ProcessBuilder("pm", "install", "-r", apkPath);
        // The result is the error-stream text, a fixed separator, then standard output. It stays
        // empty if starting or reading the process throws.
        InputStream in = null;
        InputStream err = null;
        Process process = null;
        String result = "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            process = pb.start();
            //执行命令
            err = process.getErrorStream();    //命令执行异常错误信息
            int c;
            while ((c = err.read()) != -1) {
                out.write(c);
            }
            //命令执行异常的错误信息存入out
            out.write("/n".getBytes());
            in = process.getInputStream();    //获取命令执行的输出信息
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            //命令执行的输出信息存入out
            byte[] outData = out.toByteArray();
            result = new String(outData);  //全部输出信息
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (err != null)
                    err.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Destroyed in finally so the pm process does not outlive the call, even when reading
            // fails.
            if (process != null)
                process.destroy();
        }
        return result;

    }
}
