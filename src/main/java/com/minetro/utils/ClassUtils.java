/*
 * Copies jar files bundled as raw resources or assets into the app's private "dex" directory,
 * loads classes from them and calls into them by reflection. getClassUtils lazily creates one
 * shared instance. arealist, login, play, stop and url act only after loadDexClass has set main
 * and mObject; before that they return null or "". init loads a different class and looks up one
 * method, but stores nothing.
 */
package com.minetro.utils;

import android.content.Context;
import android.os.Bundle;

import com.minetro.tools.ADLog;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 功能:反射加载类
 */
public class ClassUtils {
    /**
     * Created on the first getClassUtils call and reused afterwards.
     */
    private static ClassUtils mClassUtils;
    /**
     * main and mObject are set only by loadDexClass, and mObject stays null if the constructor
     * lookup or call fails.
     */
    private Class<?> main;
    private Object mObject;

    public static ClassUtils getClassUtils() {
        if (mClassUtils == null) {
            mClassUtils = new ClassUtils();
        }
        return mClassUtils;
    }

    /**
     * The jar is copied only when its file is absent, so an existing copy is reused even if the
     * bundled resource changes. On a failed copy the file is deleted so a later call tries again.
     */
    public void init(Context aContext, String aFileName, int resRaw) {
        File outputDir = aContext.getDir("dex", Context.MODE_PRIVATE);
        String outputFile = outputDir.getAbsolutePath() + File.separator + aFileName;
        File dexFile = new File(outputFile);
        try {
            if (!dexFile.exists()) {
                dexFile.createNewFile();
                FileUtils.copyFiles(aContext, aFileName, resRaw, dexFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dexFile.delete();
        }
        try {
            // The parent is the system class loader rather than the app's loader, so classes in
            // the jar do not resolve the app's own classes through it.
            ClassLoader parent = ClassLoader.getSystemClassLoader();
            DexClassLoader dexClassLoader = new DexClassLoader(outputFile, outputDir.getAbsolutePath(), null, parent);
            Class<?> clazz = dexClassLoader.loadClass("com.cloudmedia.tv.plug.ParserURLUtils");
            // The Method is found and made accessible only as a local, and it is dropped when init
            // returns.
            Method parserUrls = clazz.getMethod("parserUrls", String.class);
            parserUrls.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always uses the file name tuidan.jar. It builds com.tuidan.main through its Context
     * constructor, then calls login and arealist at once and discards their results. Any
     * reflective failure is printed and leaves the later wrapper calls returning their defaults.
     */
    public void loadDexClass(Context aContext, int resRaw) {
        File outputDir = aContext.getDir("dex", Context.MODE_PRIVATE);
        String outputFile = outputDir.getAbsolutePath() + File.separator + "tuidan.jar";
        File dexFile = new File(outputFile);
        try {
            if (!dexFile.exists()) {
                dexFile.createNewFile();
                FileUtils.copyFiles(aContext, "tuidan.jar", resRaw, dexFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dexFile.delete();
        }
        ClassLoader parent = ClassLoader.getSystemClassLoader();
        DexClassLoader dexClassLoader = new DexClassLoader(outputFile, outputDir.getAbsolutePath(), null, parent);
        try {
            main = dexClassLoader.loadClass("com.tuidan.main");
            Constructor<?> constructor = main.getConstructor(Context.class);
            mObject = constructor.newInstance(aContext);
            login();
            arealist();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the loaded object's Bundle. Returns null if nothing is loaded or the call throws.
     */
    public Bundle arealist() {
        try {
            if (main != null && mObject != null) {
                Method method = main.getMethod("arealist");
                return (Bundle) method.invoke(mObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Unlike the other wrappers, this returns "" rather than null when nothing is loaded or the
     * call fails.
     */
    public String login() {
        try {
            if (main != null && mObject != null) {
                Method method = main.getMethod("tdan_login");
                return (String) method.invoke(mObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * Passes suc through to the loaded play(String) and returns its String, or null when nothing
     * is loaded or it fails.
     */
    public String play(String suc) {
        try {
            if (main != null && mObject != null) {
                Method method = main.getMethod("play", String.class);
                return (String) method.invoke(mObject, suc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getLocalizedMessage());
        }
        return null;
    }

    public String stop() {
        try {
            if (main != null && mObject != null) {
                Method method = main.getMethod("stopPlay");
                return (String) method.invoke(mObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * The two fallbacks differ. When nothing is loaded the result is null. When the loaded call
     * returns null or throws, the result is suc itself, so url("a") gives back "a".
     */
    public String url(String suc) {
        try {
            if (main != null && mObject != null) {
                Method method = main.getMethod("url", String.class);
                String url = (String) method.invoke(mObject, suc);
                if (url != null) {
                    return url;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getLocalizedMessage());
        }
        return suc;
    }
}
