package com.cyravex.saba.dzmedic;

public class A {

    // Loads the native library that implements the methods below.
    static {
        System.loadLibrary("MyLibrary");
    }

    /**
     * Each native method needs a matching symbol in MyLibrary, or calling it throws
     * UnsatisfiedLinkError.
     */
    public native String a(String first, String second);
    public native String b();
    public native String b2();
    public native String p();
}
